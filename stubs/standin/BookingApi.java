/*
 * Stand-in server endpoints of order info, booking, default coupon, booking notes, flash sales and
 * the order result; part of StandInServer. Order info is read from the catalogue's price rules
 * (price on weekdays, weekend_price on Saturday and Sunday); a booking is checked (product, date,
 * quantity within least/most, contact, travellers when ID cards are needed, coupon), priced, stored
 * in StandInServer.orders as unpaid with a 30-minute pay deadline (a zero amount is stored as paid,
 * with e-ticket codes for tickets), and answered with its order id. The order result answers
 * "100005" (still processing) to the first poll of each order. Extra flash sales: booking.json.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BookingApi {
    static final String A = "appapi.tripshop.example/app/", T = "trade.tripshop.example/app/";
    static final String BAD = "100001", PROCESSING = "100005";
    /** Lists of priced items in a catalogue product. */
    private static final String[] ITEMS = {"tickets", "rooms", "prices", "combos"};

    private BookingApi() {
    }

    /** A refusal the booking endpoints answer with its message. */
    static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private interface Booking {
        JsonObject book(StandInServer.Call call, String mobile) throws Refused;
    }

    static void register(StandInServer s) {
        JsonArray seckill = seckills(s);
        Map<String, Integer> polls = new ConcurrentHashMap<>();

        s.on(A + "scenic/getTicketOrder", call -> ticketInfo(s, call.param("price_id"), "ticket"));
        s.on(A + "scenic/getBuyGiftsOrder", call -> ticketInfo(s, call.param("buy_gifts_id"), "buy_gifts"));
        s.on(A + "scenic/getGroupTicketOrder", call -> ticketInfo(s, call.param("group_ticket_id"), "group_ticket"));
        s.on(A + "hotel/getHotelOrder", call -> hotelInfo(s, call));
        s.on(A + "/route/getRouteOrder", call -> routeInfo(s, call.param("price_id")));
        s.on(A + "scenery/getScenicHotelOrder", call -> {
            JsonObject[] pi = item(s, call.param("price_id"));
            return pi == null ? fail(BAD, "产品信息错误") : ok(scenicHotelInfo(pi[0], pi[1], today()));
        });
        s.on(A + "packet/getPacketGroupOrder", call -> packetGroupInfo(s, call.param("price_id")));
        s.on(A + "order/getSeckillPlayInfo", call -> seckillInfo(s, find(seckill, "play_id", call.param("play_id"))));
        s.on(A + "scenic/getPackageTicketOrder", call -> packageInfo(s, call.param("package_ticket_id")));
        s.on(A + "coupon/getDefaultCoupon", call -> defaultCoupon(s, call));
        s.on(A + "order/getBookingNotes", call -> notice(s, call, seckill));
        s.on(T + "order/result", call -> {
            String id = String.valueOf(call.param("order_id"));
            JsonObject order = s.orders.get(id);
            if (order == null) return fail(BAD, "订单不存在");
            if (polls.merge(id, 1, Integer::sum) == 1) return fail(PROCESSING, "订单正在处理中，请稍后在订单列表查看");
            JsonObject data = new JsonObject();
            data.addProperty("zero_order", str(order, "zero_order", "N"));
            String status = str(order, "status", "2");
            data.addProperty("status_order", "1".equals(status) ? "ToBeConfirmed" : "2".equals(status) ? "ToBePaid" : "Paid");
            return ok(data);
        });

        book(s, T + "scenic/ticket/submit", (call, m) -> ticketOrder(s, call, m, "ticket", 2));
        book(s, T + "scenic/buy_gift/submit", (call, m) -> ticketOrder(s, call, m, "buy_gifts", 0));
        book(s, T + "scenic/group_ticket/submit", (call, m) -> ticketOrder(s, call, m, "group_ticket", 3));
        book(s, T + "hotel/submit", (call, m) -> hotelOrder(s, call, m));
        book(s, T + "route/submit", (call, m) -> routeOrder(s, call, m));
        book(s, T + "scenic_hotel/submit", (call, m) -> scenicHotelOrder(s, call, m));
        book(s, T + "packet_group/submit", (call, m) -> packetGroupOrder(s, call, m));
        book(s, A + "order/createPackageTicketOrder", (call, m) -> packageOrder(s, call, m));
        Booking flash = (call, m) -> seckillOrder(s, call, m, find(seckill, "play_id", call.param("play_id")));
        for (String path : new String[]{"seckill/ticket/submit", "seckill/scenic/buy_gift/submit", "seckill/scenic/group_ticket/submit",
                "seckill/hotel/submit", "seckill/route/submit", "seckill/scenic_hotel/submit", "seckill/packet_group/submit"}) {
            book(s, T + path, flash);
        }
        book(s, T + "order/createSeckillOrder", (call, m) -> {
            JsonObject play = find(seckill, "play_id", call.param("product_id"));
            if (play == null) throw new Refused("秒杀活动不存在");
            return seckillOrder(s, call, m, play);
        });
    }

    /** Registers a booking endpoint: logged-in users only; answers {order_id} or the refusal. */
    private static void book(StandInServer s, String path, Booking booking) {
        s.on(path, call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            try {
                JsonObject order = booking.book(call, mobile);
                JsonObject data = new JsonObject();
                data.addProperty("order_id", order.get("order_id").getAsString());
                return ok(data);
            } catch (Refused r) {
                return fail(BAD, r.getMessage());
            }
        });
    }

    // ---- catalogue -------------------------------------------------------------------------------

    /** {product, item} of a price id, or null. */
    static JsonObject[] item(StandInServer s, String priceId) {
        if (priceId == null) return null;
        for (JsonElement p : s.products()) {
            for (String list : ITEMS) {
                JsonArray items = p.getAsJsonObject().getAsJsonArray(list);
                JsonObject item = items == null ? null : find(items, "price_id", priceId);
                if (item != null) return new JsonObject[]{p.getAsJsonObject(), item};
            }
        }
        return null;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** A date as the app writes it (yyyy-MM-dd, also without leading zeros), or null. */
    static LocalDate date(String text) {
        try {
            String[] p = text.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length()))));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The item's price on the day: weekend_price on Saturday and Sunday, else price. */
    static BigDecimal price(JsonObject item, LocalDate day) {
        return item.get(StandInServer.priceField(item, day)).getAsBigDecimal();
    }

    static String str(JsonObject o, String field, String otherwise) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : otherwise;
    }

    static String yuan(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ---- order info ------------------------------------------------------------------------------

    private static JsonObject limits(JsonObject info, JsonObject item) {
        info.addProperty("least_buy_quantity", str(item, "least", "1"));
        info.addProperty("most_buy_quantity", str(item, "most", "10"));
        info.addProperty("minus_amount", "0");
        info.addProperty("is_coupon", "Y");
        info.addProperty("coupon_status", "1");
        return info;
    }

    static JsonObject ticketInfo(StandInServer s, String priceId, String kind) {
        JsonObject[] pi = item(s, priceId);
        if (pi == null || !kind.equals(str(pi[1], "kind", ""))) return fail(BAD, "产品信息错误");
        JsonObject item = pi[1], info = limits(new JsonObject(), item);
        info.addProperty("price_name", item.get("name").getAsString());
        info.addProperty("is_need_id_card", str(item, "need_id_card", "N"));
        info.addProperty("is_need_ocv", "1");
        info.addProperty("is_allow_oo", "0");
        info.addProperty("is_group_purchase", "group_ticket".equals(kind) ? "Y" : "N");
        info.addProperty("show_travel_date", "0");
        info.addProperty("travel_start_date", today().toString());
        info.addProperty("travel_end_date", today().plusDays(90).toString());
        if (item.has("scenic")) {
            JsonArray list = new JsonArray();
            for (JsonElement name : item.getAsJsonArray("scenic")) {
                JsonObject t = new JsonObject();
                t.addProperty("ticket_id", priceId);
                t.addProperty("ticket_quantity", "1");
                t.addProperty("is_need_ocv", "1");
                t.addProperty("is_need_id_card", str(item, "need_id_card", "N"));
                t.addProperty("is_allow_oo", "0");
                t.addProperty("one_card_buy_quantity", "1");
                list.add(t);
            }
            info.add("list", list);
        }
        return ok(info);
    }

    static JsonObject hotelInfo(StandInServer s, StandInServer.Call call) {
        JsonObject[] pi = item(s, call.param("price_id"));
        if (pi == null || !pi[0].has("rooms")) return fail(BAD, "订单信息有误");
        JsonObject room = pi[1], info = limits(new JsonObject(), room);
        info.addProperty("hotel_name", pi[0].get("title").getAsString());
        info.addProperty("room_name", room.get("name").getAsString());
        info.addProperty("room_category", room.get("name").getAsString());
        info.addProperty("bed_type", str(room, "bed", ""));
        info.addProperty("breakfast", str(room, "breakfast", ""));
        info.addProperty("quantity", str(room, "stock", "0"));
        JsonObject show = limits(new JsonObject(), room);
        show.addProperty("room_id", room.get("price_id").getAsString());
        show.addProperty("room_name", room.get("name").getAsString());
        show.addProperty("bed_type", str(room, "bed", ""));
        show.addProperty("breakfast", str(room, "breakfast", ""));
        show.addProperty("area", str(room, "area", ""));
        show.addProperty("galsafen_price", room.get("price").getAsString());
        show.addProperty("market_price", str(room, "market_price", ""));
        show.addProperty("quantity", str(room, "stock", "0"));
        show.addProperty("open_buy", str(pi[0], "open_buy", "Y"));
        show.addProperty("cancel_instructions", "入住前一天18:00前可免费取消");
        info.add("roomlist", show);
        return ok(info);
    }

    static JsonObject routeInfo(StandInServer s, String priceId) {
        JsonObject[] pi = item(s, priceId);
        if (pi == null || !pi[0].has("prices")) return fail(BAD, "产品信息错误");
        JsonObject info = limits(new JsonObject(), pi[1]);
        info.addProperty("price_name", pi[1].get("name").getAsString());
        info.addProperty("is_sales_by_package", "N");
        info.addProperty("package_explain", "");
        info.addProperty("route_type", str(pi[0], "route_type", "around"));
        info.addProperty("is_need_id_card", str(pi[1], "need_id_card", "N"));
        info.addProperty("book_note_id", pi[0].get("id").getAsString());
        info.addProperty("id_card_info_per_num", "1");
        info.addProperty("route_protocol_url", "http://s.tripshop.example/protocol/route.html");
        return ok(info);
    }

    /** TicketPubOrderInfoEntity of a scenic + hotel combo: type "1" tickets and type "2" rooms. */
    static JsonObject scenicHotelInfo(JsonObject product, JsonObject combo, LocalDate day) {
        JsonObject info = limits(new JsonObject(), combo);
        info.addProperty("product_name", product.get("title").getAsString());
        info.addProperty("price_name", combo.get("name").getAsString());
        info.addProperty("price", price(combo, day).toPlainString());
        info.addProperty("in_date", day.toString());
        info.addProperty("suit_people", "2");
        int nights = combo.has("nights") ? combo.get("nights").getAsInt() : 1;
        info.addProperty("play_days", String.valueOf(nights + 1));
        JsonArray list = new JsonArray();
        for (String kind : new String[]{"scenic_tickets", "hotel_rooms"}) {
            JsonArray parts = product.getAsJsonArray(kind);
            for (int i = 0; parts != null && i < parts.size(); i++) {
                JsonObject part = parts.get(i).getAsJsonObject(), p = new JsonObject();
                p.addProperty("price_id", part.get("s_id").getAsString());
                p.addProperty("product_id", product.get("id").getAsString());
                p.addProperty("product_name", product.get("title").getAsString());
                p.addProperty("price_name", part.get("name").getAsString());
                p.addProperty("num", part.get("p_num").getAsString());
                p.addProperty("in_days", kind.startsWith("hotel") ? String.valueOf(nights) : "1");
                p.addProperty("type", kind.startsWith("hotel") ? "2" : "1");
                p.addProperty("is_need_ocv", "N");
                p.addProperty("is_need_id_card", str(combo, "need_id_card", "N"));
                list.add(p);
            }
        }
        info.add("product_list", list);
        return info;
    }

    static JsonObject packetGroupInfo(StandInServer s, String priceId) {
        JsonObject[] pi = item(s, priceId);
        if (pi == null || !"packet_group".equals(pi[0].get("type").getAsString())) return fail(BAD, "产品信息错误");
        JsonObject info = limits(new JsonObject(), pi[1]);
        info.addProperty("product_id", pi[0].get("id").getAsString());
        info.addProperty("product_name", pi[0].get("title").getAsString());
        info.addProperty("price_id", priceId);
        info.addProperty("price_name", pi[1].get("name").getAsString());
        info.addProperty("type", "packet_group");
        info.addProperty("is_main", "Y");
        info.addProperty("price_date", today().toString());
        info.addProperty("valid_end_date", today().plusDays(90).toString());
        info.addProperty("prepay_unit_price", "0");
        info.addProperty("sale_unit_price", price(pi[1], today()).toPlainString());
        return ok(info);
    }

    /** SeckillOrderEntity of a flash sale; a scenic + hotel sale also carries the combo's product_list. */
    static JsonObject seckillInfo(StandInServer s, JsonObject play) {
        if (play == null) return fail(BAD, "秒杀活动不存在");
        JsonObject[] pi = item(s, play.get("price_id").getAsString());
        JsonObject item = pi[1];
        JsonObject info = "scenic_hotel".equals(play.get("type").getAsString()) ? scenicHotelInfo(pi[0], item, today()) : new JsonObject();
        int left = play.get("stock").getAsInt() - booked(s, "play_id", play.get("play_id").getAsString(), null);
        info.addProperty("product_name", play.get("title").getAsString());
        info.addProperty("price", play.get("price").getAsString());
        info.addProperty("baby_price", str(item, "child_price", "0"));
        info.addProperty("least_buy_quantity", "1");
        info.addProperty("most_buy_quantity", String.valueOf(Math.max(0, Math.min(play.get("most").getAsInt(), left))));
        info.addProperty("book_note_id", pi[0].get("id").getAsString());
        info.addProperty("id_card_info_per_num", "1");
        info.addProperty("is_need_id_card", str(item, "need_id_card", "N"));
        info.addProperty("is_need_ocv", "N");
        info.addProperty("is_allow_oo", "N");
        info.addProperty("in_days", "1");
        info.addProperty("in_date", today().toString());
        info.addProperty("oute_date", today().plusDays(1).toString());
        info.addProperty("travel_date", today().toString());
        info.addProperty("room_name", str(item, "name", ""));
        info.addProperty("bed_type", str(item, "bed", ""));
        info.addProperty("breakfast", str(item, "breakfast", ""));
        info.addProperty("route_protocol_url", "http://s.tripshop.example/protocol/route.html");
        return ok(info);
    }

    static JsonObject packageInfo(StandInServer s, String id) {
        JsonObject product = s.product(id);
        if (product == null || !product.has("package_tickets")) return fail(BAD, "产品信息错误");
        JsonObject info = new JsonObject();
        info.addProperty("package_ticket_name", product.get("title").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("package_tickets")) {
            JsonObject t = e.getAsJsonObject(), row = new JsonObject();
            JsonObject scenic = s.product(t.get("scenic_id").getAsString());
            row.addProperty("scenic_id", t.get("scenic_id").getAsString());
            row.addProperty("scenic_name", scenic == null ? "" : scenic.get("title").getAsString());
            row.addProperty("ticket_address", scenic == null ? "" : scenic.get("address").getAsString());
            row.addProperty("ticket_id", t.get("ticket_id").getAsString());
            row.addProperty("ticket_name", t.get("name").getAsString());
            row.addProperty("ticket_price", t.get("price").getAsString());
            row.addProperty("is_show_travel_date", "0");
            row.addProperty("is_need_date", "Y");
            row.addProperty("travel_start_date", today().toString());
            row.addProperty("travel_end_date", today().plusDays(90).toString());
            row.addProperty("valid_description", "选定日期当天有效");
            row.addProperty("least_buy_quantity", "1");
            row.addProperty("most_buy_quantity", "10");
            row.addProperty("is_need_id_card", "N");
            row.addProperty("is_need_ocv", "N");
            list.add(row);
        }
        info.add("ticket_list", list);
        return ok(info);
    }

    /** The user's best unused coupon for the product type whose threshold the least order reaches. */
    static JsonObject defaultCoupon(StandInServer s, StandInServer.Call call) {
        String mobile = s.userOf(call);
        JsonObject[] pi = item(s, call.param("price_id"));
        if (mobile == null || pi == null) return ok(null);
        BigDecimal least = price(pi[1], today()).multiply(new BigDecimal(str(pi[1], "least", "1")));
        JsonObject best = null;
        JsonArray coupons = s.held(mobile, "coupons");
        synchronized (coupons) {
            for (JsonElement e : coupons) {
                JsonObject c = e.getAsJsonObject();
                if (usable(c, usetype(call.param("product_type")), least)
                        && (best == null || c.get("amount").getAsBigDecimal().compareTo(best.get("amount").getAsBigDecimal()) > 0)) {
                    best = c;
                }
            }
        }
        if (best == null) return ok(null);
        JsonObject c = new JsonObject();
        for (String f : new String[]{"id", "code", "title", "amount", "end_time"}) c.add(f, best.get(f));
        c.add("type", best.get("usetype"));
        c.add("star_time", best.get("start_time"));
        return ok(c);
    }

    /** The coupon usetype of the app's product_type (1 scenic, 2 hotel, 3/4/5 route, 6 scenic + hotel). */
    static String usetype(String productType) {
        return "4".equals(productType) || "5".equals(productType) ? "3" : productType;
    }

    static boolean usable(JsonObject c, String usetype, BigDecimal amount) {
        String type = c.get("usetype").getAsString();
        return "unused".equals(c.get("status").getAsString()) && ("0".equals(type) || type.equals(usetype))
                && !today().isAfter(LocalDate.parse(c.get("end_time").getAsString()))
                && c.get("min_price").getAsBigDecimal().compareTo(amount) <= 0;
    }

    static JsonObject notice(StandInServer s, StandInServer.Call call, JsonArray seckill) {
        String id = call.param("product_id"), type = call.param("type");
        JsonObject product;
        if ("seckill".equals(type)) {
            JsonObject play = find(seckill, "play_id", id);
            product = play == null ? null : s.product(play.get("product_id").getAsString());
        } else {
            JsonObject[] pi = item(s, "groupTicket".equals(type) ? id : call.param("price_id"));
            product = pi != null ? pi[0] : s.product(id);
        }
        if (product == null) return fail(BAD, "暂无预订须知");
        JsonObject n = new JsonObject();
        n.addProperty("id", product.get("id").getAsString());
        n.addProperty("scenic_id", product.get("id").getAsString());
        n.addProperty("price_id", String.valueOf(call.param("price_id")));
        n.addProperty("type", String.valueOf(type));
        n.addProperty("notice_description", product.get("notes").getAsString());
        n.addProperty("return_rules", product.get("notes").getAsString());
        n.addProperty("open_time", "08:00-18:00");
        n.addProperty("travel_time", "选定日期当天");
        n.addProperty("address", str(product, "address", ""));
        return ok(n);
    }

    // ---- booking ---------------------------------------------------------------------------------

    static int number(StandInServer.Call call, String name, int otherwise) throws Refused {
        String v = call.param(name);
        if (v == null || v.isEmpty()) return otherwise;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Refused("数量有误");
        }
    }

    /** A travel day that is today or later. */
    static LocalDate day(String text, String what) throws Refused {
        LocalDate d = text == null ? null : date(text);
        if (d == null) throw new Refused("请选择" + what);
        if (d.isBefore(today())) throw new Refused(what + "已过，请重新选择");
        return d;
    }

    static void within(int quantity, JsonObject item) throws Refused {
        int least = Integer.parseInt(str(item, "least", "1")), most = Integer.parseInt(str(item, "most", "99"));
        if (quantity < least) throw new Refused("购买数量不能少于" + least);
        if (quantity > most) throw new Refused("购买数量不能超过" + most);
    }

    static void contact(StandInServer.Call call) throws Refused {
        String name = call.param("contact_name"), mobile = call.param("contact_mobile");
        if (name == null || name.trim().isEmpty()) throw new Refused("请输入联系人");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Refused("请输入正确的联系手机");
    }

    /** The travellers sent (a JSON array of {name, id_code, ...}); each needs a name and an ID number. */
    static JsonArray travellers(StandInServer.Call call, int needed) throws Refused {
        String text = call.param("traveller");
        JsonArray list = new JsonArray();
        if (text != null && !text.isEmpty()) {
            try {
                list = JsonParser.parseString(text).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Refused("出游人信息有误");
            }
        }
        for (JsonElement t : list) {
            JsonObject p = t.isJsonObject() ? t.getAsJsonObject() : new JsonObject();
            if (!p.has("name") || !p.has("id_code") || p.get("id_code").getAsString().isEmpty()) throw new Refused("出游人信息有误");
        }
        if (needed > 0 && list.size() != needed) throw new Refused("请填写" + needed + "位出游人的身份证信息");
        return list;
    }

    /** The coupon sent as coupon_id / coupon_code, checked against the amount; null when none. */
    static JsonObject coupon(StandInServer s, StandInServer.Call call, String mobile, String usetype, BigDecimal amount) throws Refused {
        String id = call.param("coupon_id"), code = call.param("coupon_code");
        if ((id == null || id.isEmpty()) && (code == null || code.isEmpty())) return null;
        JsonArray coupons = s.held(mobile, "coupons");
        JsonObject c = id != null && !id.isEmpty() ? find(coupons, "id", id) : find(coupons, "code", code);
        if (c == null || !usable(c, usetype, amount)) throw new Refused("优惠券不可用");
        return c;
    }

    /** Units held by live orders (not cancelled or refunded) whose field has the value; for a night, only stays over it. */
    static int booked(StandInServer s, String field, String value, LocalDate night) {
        int n = 0;
        synchronized (s.orders) {
            for (JsonObject o : s.orders.values()) {
                String status = str(o, "status", "");
                if (!value.equals(str(o, field, "")) || "3".equals(status) || "6".equals(status)) continue;
                if (night != null) {
                    LocalDate in = date(str(o, "in_date", "")), out = date(str(o, "out_date", ""));
                    if (in == null || out == null || night.isBefore(in) || !night.isBefore(out)) continue;
                }
                n += Integer.parseInt(str(o, "quantity", "0"));
            }
        }
        return n;
    }

    /** Stores the order (amount less the coupon, which becomes used) and returns it. */
    static JsonObject store(StandInServer s, StandInServer.Call call, String mobile, int managerType, String orderType,
                            JsonObject product, String priceId, String title, int quantity, BigDecimal amount,
                            String usetype, JsonArray travellers) throws Refused {
        JsonObject coupon = coupon(s, call, mobile, usetype, amount);
        if (coupon != null) amount = amount.subtract(coupon.get("amount").getAsBigDecimal()).max(BigDecimal.ZERO);
        String id = s.nextId();
        long now = System.currentTimeMillis();
        boolean zero = amount.signum() == 0;
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("sn", "TS" + java.time.LocalDate.now().toString().replace("-", "") + id);
        o.addProperty("mobile", mobile);
        o.addProperty("order_type", orderType);
        o.addProperty("manager_type", managerType);
        o.addProperty("product_id", product.get("id").getAsString());
        o.addProperty("price_id", priceId);
        o.addProperty("title", title);
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("child_quantity", String.valueOf(call.param("child_quantity") == null ? "0" : call.param("child_quantity")));
        o.addProperty("travel_date", call.param("travel_date") != null ? call.param("travel_date") : call.param("buy_date"));
        o.addProperty("in_date", call.param("in_date") != null ? call.param("in_date") : call.param("buy_date"));
        o.addProperty("out_date", call.param("out_date"));
        o.addProperty("amount", yuan(amount));
        o.addProperty("coupon_id", coupon == null ? "" : coupon.get("id").getAsString());
        o.addProperty("contact_name", call.param("contact_name"));
        o.addProperty("contact_mobile", call.param("contact_mobile"));
        o.add("traveller", travellers == null ? new JsonArray() : travellers);
        if (call.param("special") != null) o.addProperty("special", call.param("special"));
        o.addProperty("status", zero ? "4" : "2");
        o.addProperty("zero_order", zero ? "Y" : "N");
        o.addProperty("create_time", now);
        o.addProperty("deadline", now + 30 * 60 * 1000L);
        o.addProperty("play_id", call.param("play_id") == null ? "" : call.param("play_id"));
        if (coupon != null) {
            synchronized (s.held(mobile, "coupons")) {
                coupon.addProperty("status", "used");
            }
        }
        if (zero && ("scenic".equals(orderType) || "groupTicket".equals(orderType) || "package_ticket".equals(orderType))) {
            JsonArray codes = s.held(mobile, "codes");
            synchronized (codes) {
                for (int i = 0; i < quantity; i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("code", String.format("%d%04d", Long.parseLong(id), i + 1));
                    c.addProperty("order_id", id);
                    c.addProperty("product_id", product.get("id").getAsString());
                    c.addProperty("title", title);
                    c.addProperty("status", "未使用");
                    codes.add(c);
                }
            }
        }
        s.orders.put(id, o);
        return o;
    }

    static JsonObject[] priced(StandInServer s, String priceId) throws Refused {
        JsonObject[] pi = item(s, priceId);
        if (pi == null) throw new Refused("产品信息错误");
        if ("N".equals(str(pi[0], "open_buy", "Y"))) throw new Refused("产品暂不开放购买");
        return pi;
    }

    static JsonObject ticketOrder(StandInServer s, StandInServer.Call call, String mobile, String kind, int type) throws Refused {
        JsonObject[] pi = priced(s, type == 2 ? call.param("price_id") : call.param("product_id"));
        if (!kind.equals(str(pi[1], "kind", ""))) throw new Refused("产品信息错误");
        int quantity = number(call, "quantity", 0);
        within(quantity, pi[1]);
        LocalDate day = day(call.param("travel_date"), "出游日期");
        contact(call);
        JsonArray travellers = travellers(call, "Y".equals(str(pi[1], "need_id_card", "N")) ? quantity : 0);
        BigDecimal amount = price(pi[1], day).multiply(BigDecimal.valueOf(quantity));
        return store(s, call, mobile, type, type == 3 ? "groupTicket" : "scenic", pi[0], pi[1].get("price_id").getAsString(),
                pi[1].get("name").getAsString(), quantity, amount, "1", travellers);
    }

    static JsonObject hotelOrder(StandInServer s, StandInServer.Call call, String mobile) throws Refused {
        JsonObject[] pi = priced(s, call.param("price_id"));
        if (!pi[0].has("rooms")) throw new Refused("产品信息错误");
        int rooms = number(call, "quantity", 0);
        within(rooms, pi[1]);
        LocalDate in = day(call.param("in_date"), "入住日期"), out = day(call.param("out_date"), "离店日期");
        if (!out.isAfter(in)) throw new Refused("离店日期须晚于入住日期");
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            if (rooms + booked(s, "price_id", pi[1].get("price_id").getAsString(), d) > pi[1].get("stock").getAsInt()) throw new Refused(d + "房间数量不足");
        }
        contact(call);
        BigDecimal amount = BigDecimal.ZERO;
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) amount = amount.add(price(pi[1], d));
        return store(s, call, mobile, 4, "hotel", pi[0], pi[1].get("price_id").getAsString(), pi[0].get("title").getAsString() + " " + pi[1].get("name").getAsString(),
                rooms, amount.multiply(BigDecimal.valueOf(rooms)), "2", travellers(call, 0));
    }

    static JsonObject routeOrder(StandInServer s, StandInServer.Call call, String mobile) throws Refused {
        JsonObject[] pi = priced(s, call.param("price_id"));
        if (!pi[0].has("prices")) throw new Refused("产品信息错误");
        int adults = number(call, "quantity", 0), children = number(call, "child_quantity", 0);
        within(adults, pi[1]);
        if (children < 0 || children > Integer.parseInt(str(pi[1], "most", "99"))) throw new Refused("儿童数量有误");
        if (children > 0 && !pi[1].has("child_price")) throw new Refused("该产品不售儿童票");
        LocalDate day = day(call.param("travel_date"), "出游日期");
        contact(call);
        JsonArray travellers = travellers(call, 0);
        BigDecimal amount = price(pi[1], day).multiply(BigDecimal.valueOf(adults));
        if (children > 0) amount = amount.add(pi[1].get("child_price").getAsBigDecimal().multiply(BigDecimal.valueOf(children)));
        if (travellers.size() > 0 && travellers.size() != adults + children) throw new Refused("出游人数量与购买数量不符");
        return store(s, call, mobile, 5, "route", pi[0], pi[1].get("price_id").getAsString(), pi[0].get("title").getAsString(),
                adults, amount, "3", travellers);
    }

    static JsonObject scenicHotelOrder(StandInServer s, StandInServer.Call call, String mobile) throws Refused {
        JsonObject[] pi = priced(s, call.param("price_id"));
        if (!pi[0].has("combos")) throw new Refused("产品信息错误");
        int quantity = number(call, "quantity", 0);
        within(quantity, pi[1]);
        LocalDate in = day(call.param("buy_date"), "入住日期");
        contact(call);
        JsonArray parts = new JsonArray();
        for (String kind : new String[]{"scenic", "hotel"}) {
            String text = call.param(kind);
            try {
                if (text != null) parts.addAll(JsonParser.parseString(text).getAsJsonArray());
            } catch (RuntimeException e) {
                throw new Refused("套餐内容有误");
            }
        }
        JsonArray stored = new JsonArray();
        String out = null;
        for (JsonElement e : parts) {
            JsonObject p = e.getAsJsonObject();
            boolean room = p.has("o_date");
            LocalDate d = day(p.has("i_date") ? p.get("i_date").getAsString() : null, room ? "入住日期" : "门票日期");
            JsonObject named = find(pi[0].getAsJsonArray(room ? "hotel_rooms" : "scenic_tickets"), "s_id", str(p, "s_id", ""));
            if (room) out = p.get("o_date").getAsString();
            stored.add(part(room, pi[0].get("title").getAsString(), named == null ? "" : named.get("name").getAsString(), str(p, "p_num", "1"), d.toString(), out));
        }
        JsonArray travellers = travellers(call, "Y".equals(str(pi[1], "need_id_card", "N")) ? quantity : 0);
        JsonObject o = store(s, call, mobile, 6, "scenic_hotel", pi[0], pi[1].get("price_id").getAsString(), pi[0].get("title").getAsString(),
                quantity, price(pi[1], in).multiply(BigDecimal.valueOf(quantity)), "6", travellers);
        if (out != null) o.addProperty("out_date", out);
        o.add("parts", stored);
        return o;
    }

    /** One part of a package order as booked: a ticket (kind "ticket", its travel date) or a room (kind "room", in and out dates). */
    static JsonObject part(boolean room, String place, String name, String quantity, String date, String out) {
        JsonObject part = new JsonObject();
        part.addProperty("kind", room ? "room" : "ticket");
        part.addProperty("place", place);
        part.addProperty("name", name);
        part.addProperty("quantity", quantity);
        part.addProperty(room ? "in_date" : "travel_date", date);
        if (room) part.addProperty("out_date", out);
        return part;
    }

    static JsonObject packetGroupOrder(StandInServer s, StandInServer.Call call, String mobile) throws Refused {
        JsonObject[] pi = priced(s, call.param("price_id"));
        if (!"packet_group".equals(pi[0].get("type").getAsString())) throw new Refused("产品信息错误");
        int quantity = number(call, "quantity", 0);
        within(quantity, pi[1]);
        LocalDate day = day(call.param("buy_date"), "购买日期");
        contact(call);
        JsonArray travellers = travellers(call, "Y".equals(str(pi[1], "need_id_card", "N")) ? quantity : 0);
        return store(s, call, mobile, 7, "packetGroup", pi[0], pi[1].get("price_id").getAsString(), pi[0].get("title").getAsString(),
                quantity, price(pi[1], day).multiply(BigDecimal.valueOf(quantity)), "7", travellers);
    }

    static JsonObject packageOrder(StandInServer s, StandInServer.Call call, String mobile) throws Refused {
        JsonObject product = s.product(call.param("product_id"));
        if (product == null || !product.has("package_tickets")) throw new Refused("产品信息错误");
        contact(call);
        JsonArray sent;
        try {
            sent = JsonParser.parseString(String.valueOf(call.param("ticket"))).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refused("门票信息有误");
        }
        BigDecimal amount = BigDecimal.ZERO;
        int total = 0;
        JsonArray travellers = new JsonArray(), parts = new JsonArray();
        LocalDate first = null;
        for (JsonElement e : product.getAsJsonArray("package_tickets")) {
            JsonObject t = e.getAsJsonObject(), row = find(sent, "ticket_id", t.get("ticket_id").getAsString());
            if (row == null) throw new Refused("请选择" + t.get("name").getAsString());
            LocalDate day = day(row.has("travel_date") ? row.get("travel_date").getAsString() : null, t.get("name").getAsString() + "的出游日期");
            int quantity = row.get("quantity").getAsInt();
            if (quantity < 1 || quantity > 10) throw new Refused(t.get("name").getAsString() + "数量有误");
            if (row.has("traveller") && row.get("traveller").isJsonArray()) travellers.addAll(row.getAsJsonArray("traveller"));
            amount = amount.add(t.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
            total += quantity;
            JsonObject scenic = s.product(t.get("scenic_id").getAsString());
            parts.add(part(false, scenic == null ? product.get("title").getAsString() : scenic.get("title").getAsString(), t.get("name").getAsString(),
                    String.valueOf(quantity), day.toString(), null));
            if (first == null || day.isBefore(first)) first = day;
        }
        JsonObject o = store(s, call, mobile, 3, "package_ticket", product, product.get("id").getAsString(), product.get("title").getAsString(),
                total, amount, "1", travellers);
        o.addProperty("travel_date", first.toString());
        o.add("parts", parts);
        return o;
    }

    static JsonObject seckillOrder(StandInServer s, StandInServer.Call call, String mobile, JsonObject play) throws Refused {
        if (play == null) throw new Refused("秒杀活动不存在");
        JsonObject[] pi = priced(s, play.get("price_id").getAsString());
        int quantity = number(call, "quantity", 0), children = number(call, "child_quantity", 0);
        String playId = play.get("play_id").getAsString();
        if (quantity < 1) throw new Refused("请选择数量");
        if (quantity > play.get("most").getAsInt()) throw new Refused("每人限购" + play.get("most").getAsString() + "份");
        if (booked(s, "play_id", playId, null) + quantity > play.get("stock").getAsInt()) throw new Refused("已抢光");
        contact(call);
        String type = play.get("type").getAsString();
        JsonArray travellers = travellers(call, "Y".equals(str(pi[1], "need_id_card", "N")) && !"route".equals(type) ? quantity : 0);
        BigDecimal amount = play.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity));
        if (children > 0) amount = amount.add(new BigDecimal(str(pi[1], "child_price", "0")).multiply(BigDecimal.valueOf(children)));
        int managerType = "hotel".equals(type) ? 4 : "route".equals(type) ? 5 : "scenic_hotel".equals(type) ? 6 : "packet_group".equals(type) ? 7
                : "group_ticket".equals(str(play, "kind", "")) ? 3 : "buy_gifts".equals(str(play, "kind", "")) ? 0 : 2;
        String orderType = managerType == 3 ? "groupTicket" : managerType == 7 ? "packetGroup" : managerType < 3 ? "scenic" : type;
        return store(s, call, mobile, managerType, orderType, pi[0], pi[1].get("price_id").getAsString(), play.get("title").getAsString(),
                quantity, amount, "-", travellers);
    }

    /** The catalogue's flash sales with those of booking.json. */
    static JsonArray seckills(StandInServer s) {
        JsonArray all = new JsonArray();
        all.addAll(s.seed.getAsJsonArray("seckill"));
        try {
            InputStream in = BookingApi.class.getResourceAsStream("booking.json");
            if (in == null) in = new FileInputStream(new File("stubs/standin/booking.json"));
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                all.addAll(JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("seckill"));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return all;
    }
}
