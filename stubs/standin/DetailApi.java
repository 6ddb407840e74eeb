/* Stand-in server endpoints of product details, price calendars, coupons of a product, favourites and the static/H5 pages; part of StandInServer. */
package standin;

final class DetailApi {
    private DetailApi() {
    }

    static void register(StandInServer s) {
    }
}
