/* Stand-in server endpoints of the home, weekend and personal tabs, landing pages, update, push and usage counting; part of StandInServer. */
package standin;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StandInServer s) {
    }
}
