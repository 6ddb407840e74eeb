/* Stand-in server endpoints of paying, after payment, order lists, order details, refunds, itinerary and contract; part of StandInServer. */
package standin;

final class PayApi {
    private PayApi() {
    }

    static void register(StandInServer s) {
    }
}
