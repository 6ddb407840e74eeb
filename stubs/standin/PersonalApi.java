/* Stand-in server endpoints of the personal pages: coupons, e-tickets, favourites list, travellers and wallet; part of StandInServer. */
package standin;

final class PersonalApi {
    private PersonalApi() {
    }

    static void register(StandInServer s) {
    }
}
