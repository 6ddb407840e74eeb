/* Stand-in server endpoints of order info, booking, default coupon, booking notes, flash sales and the order result; part of StandInServer. */
package standin;

final class BookingApi {
    private BookingApi() {
    }

    static void register(StandInServer s) {
    }
}
