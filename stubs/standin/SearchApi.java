/* Stand-in server endpoints of the search hosts: global and channel search, product lists, filter options, hotel search; part of StandInServer. */
package standin;

final class SearchApi {
    private SearchApi() {
    }

    static void register(StandInServer s) {
    }
}
