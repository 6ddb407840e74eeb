/*
 * Builds one order with a fresh id from nextId and the product's title from s.product. Quantity,
 * travel date, amount and contact name are fixed values. The order is stored in s.orders under its
 * id and returned, so a test can change it further.
 */
package standin;

import com.google.gson.JsonObject;

/** Orders in the shared order shape, put into the server's store as the booking endpoints would. */
public final class PayOrders {
    private PayOrders() {
    }

    /**
     * productId must name a product that has a title, since the title is read with getAsString.
     */
    public static JsonObject put(StandInServer s, String mobile, String type, String productId, String priceId, String status) {
        String id = s.nextId();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        // The sn is derived from the id: id "17" gives "SN17".
        o.addProperty("sn", "SN" + id);
        o.addProperty("mobile", mobile);
        o.addProperty("order_type", type);
        o.addProperty("product_id", productId);
        o.addProperty("price_id", priceId);
        o.addProperty("title", s.product(productId).get("title").getAsString());
        o.addProperty("quantity", "2");
        o.addProperty("travel_date", "2027-01-08");
        o.addProperty("amount", "80.00");
        o.addProperty("contact_name", "张三");
        o.addProperty("contact_mobile", mobile);
        o.addProperty("status", status);
        o.addProperty("create_time", System.currentTimeMillis());
        // The deadline is 1 800 000 ms, that is 30 minutes, after creation.
        o.addProperty("deadline", System.currentTimeMillis() + 1_800_000);
        s.orders.put(id, o);
        return o;
    }
}
