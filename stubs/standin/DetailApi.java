/* Stand-in server endpoints of product details, price calendars, coupons of a product, favourites and the static/H5 pages; part of StandInServer. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class DetailApi {
    private static final String A = "appapi.tripshop.example/app/";
    /** Host of the H5 and static pages the detail screens open (a host the QR scanner accepts). */
    static final String PAGES = "http://s.shop.example/h5/";

    private DetailApi() {
    }

    static void register(StandInServer s) {
        s.on(A + "scenic/getScenicShow", call -> StandInServer.ok(scenicShow(s, s.product(call.param("product_id")))));
        s.on(A + "hotel/getHotelShow", call -> StandInServer.ok(hotelShow(s, s.product(call.param("product_id")), call.param("in_date"))));
        s.on(A + "route/getRouteShow", call -> StandInServer.ok(routeShow(s, s.product(call.param("product_id")))));
        s.on(A + "scenery/getScenicHotelShow", call -> StandInServer.ok(scenicHotelShow(s.product(call.param("product_id")))));
        s.on(A + "scenery/getScenicKnow", call -> StandInServer.ok(ticketKnow(s, call.param("price_id"))));
        s.on(A + "hotel/getHDMHotelRoomPrice", call -> StandInServer.ok(comboRoom(s, call.param("price_id"))));
        s.on(A + "scenery/getDescribe", call -> {
            JsonObject p = s.product(call.param("product_id"));
            if (p == null) return StandInServer.fail("200001", "产品不存在");
            JsonObject o = new JsonObject();
            o.addProperty("product_describe", "<p>" + str(p, "intro") + "</p><p>" + str(p, "sub_title") + "</p>");
            return StandInServer.ok(o);
        });
        s.on(A + "share/getRelatedProduct", call -> StandInServer.ok(related(s, s.product(call.param("product_id")))));
        s.on(A + "common/getRelatedProduct", call -> StandInServer.ok(related(s, s.product(call.param("product_id")))));
        s.on(A + "share/getTopRelatedProduct", call -> StandInServer.ok(outside(s, s.product(call.param("product_id")))));
        s.on(A + "share/getDatePrice", call -> StandInServer.ok(datePrices(s, call)));
        s.on(A + "common/getHoliday", call -> StandInServer.ok(holidayPrices(s)));
        registerCoupons(s);
        registerFavorites(s);
        registerPages(s);
    }

    // ------------------------------------------------------------------ prices

    /** The product's priced items (tickets, rooms, combos or prices). */
    static List<JsonObject> items(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        if (p == null) return list;
        for (String key : new String[]{"tickets", "rooms", "combos", "prices"}) {
            if (p.has(key)) for (JsonElement e : p.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject item(JsonObject p, String priceId) {
        for (JsonObject i : items(p)) if (str(i, "price_id").equals(priceId)) return i;
        return null;
    }

    /** The product that holds the priced item, or null. */
    static JsonObject productOfItem(StandInServer s, String priceId) {
        for (JsonElement e : s.products()) if (item(e.getAsJsonObject(), priceId) != null) return e.getAsJsonObject();
        return null;
    }

    /** price on weekdays, weekend_price on Saturday and Sunday. */
    static double priceOn(JsonObject item, LocalDate day) {
        return item.get(StandInServer.priceField(item, day)).getAsDouble();
    }

    static String money(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** Rooms of a room type still free on the night of the day: stock less the rooms of live orders. */
    static int roomsLeft(StandInServer s, JsonObject room, LocalDate day) {
        int left = room.has("stock") ? room.get("stock").getAsInt() : 10;
        synchronized (s.orders) {
            for (JsonObject o : s.orders.values()) {
                if (!str(room, "price_id").equals(str(o, "price_id")) || "3".equals(str(o, "status")) || "6".equals(str(o, "status"))) continue;
                try {
                    LocalDate in = LocalDate.parse(str(o, "in_date")), out = LocalDate.parse(str(o, "out_date"));
                    if (!day.isBefore(in) && day.isBefore(out)) left -= Integer.parseInt(str(o, "quantity"));
                } catch (RuntimeException ignore) {
                }
            }
        }
        return Math.max(0, left);
    }

    /** URL_PRICES_CALENDAR: the priced item's price per date, from today for 60 days; hotel rooms per night of start_time..end_time. */
    static JsonArray datePrices(StandInServer s, StandInServer.Call call) {
        JsonObject p = s.product(call.param("product_id"));
        JsonObject item = item(p, call.param("price_id"));
        if (item == null && p != null && call.param("price_id") == null && !items(p).isEmpty()) item = items(p).get(0);
        JsonArray days = new JsonArray();
        if (item == null) {
            JsonObject none = new JsonObject();
            none.addProperty("date", "1970-1-1");
            none.addProperty("price", "0");
            days.add(none);
            return days;
        }
        LocalDate from = LocalDate.now(), to = from.plusDays(60);
        if ("hotel".equals(call.param("product_type")) && call.param("start_time") != null) {
            from = LocalDate.parse(call.param("start_time"));
            to = call.param("end_time") != null ? LocalDate.parse(call.param("end_time")) : from.plusDays(1);
        }
        for (LocalDate d = from; d.isBefore(to); d = d.plusDays(1)) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.toString());
            day.addProperty("price", money(priceOn(item, d)));
            day.addProperty("baby_price", item.has("child_price") ? item.get("child_price").getAsString() : "0");
            day.addProperty("number", String.valueOf(item.has("stock") ? roomsLeft(s, item, d) : item.get("most").getAsInt()));
            days.add(day);
        }
        return days;
    }

    /** URL_HOLIDAY_CALENDAR (the hotel screens' calendar): the catalogue's lowest room price per night, from today for 60 days. */
    static JsonArray holidayPrices(StandInServer s) {
        JsonArray days = new JsonArray();
        for (LocalDate d = LocalDate.now(); d.isBefore(LocalDate.now().plusDays(60)); d = d.plusDays(1)) {
            double low = Double.MAX_VALUE;
            for (JsonElement e : s.products()) {
                if (e.getAsJsonObject().has("rooms")) for (JsonObject r : items(e.getAsJsonObject())) low = Math.min(low, priceOn(r, d));
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", d.toString());
            day.addProperty("price", money(low));
            days.add(day);
        }
        return days;
    }

    // ------------------------------------------------------------------ details

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static JsonArray images(JsonObject p) {
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject i = new JsonObject();
            i.addProperty("url", e.getAsString());
            images.add(i);
        }
        return images;
    }

    static String map(JsonObject p) {
        return p.get("lng").getAsString() + "|" + p.get("lat").getAsString();
    }

    static boolean hasCouponRule(StandInServer s, String type) {
        for (JsonElement e : s.seed.getAsJsonArray("coupon_rules")) {
            String t = str(e.getAsJsonObject(), "product_type");
            if (t.equals(type) || t.equals("all")) return true;
        }
        return false;
    }

    /** The flash sales of the product, with what is left of each after the orders placed in it. */
    static JsonArray seckills(StandInServer s, JsonObject p) {
        JsonArray list = new JsonArray();
        long nowMs = System.currentTimeMillis();
        for (JsonElement e : s.seed.getAsJsonArray("seckill")) {
            JsonObject k = e.getAsJsonObject();
            if (!str(k, "product_id").equals(str(p, "id"))) continue;
            int left = k.get("stock").getAsInt();
            synchronized (s.orders) {
                for (JsonObject o : s.orders.values()) {
                    if (str(k, "play_id").equals(str(o, "play_id")) && !"3".equals(str(o, "status"))) left -= Integer.parseInt(str(o, "quantity"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(k, "play_id"));
            o.addProperty("title", str(k, "title"));
            o.addProperty("seckill_price", str(k, "price"));
            o.addProperty("market_price", str(k, "market_price"));
            o.addProperty("play_amount", String.valueOf(Math.max(0, left)));
            o.addProperty("start_time", String.valueOf(nowMs / 1000));
            o.addProperty("end_time", String.valueOf(nowMs / 1000 + k.get("hours").getAsLong() * 3600));
            o.addProperty("shelves_on_time", String.valueOf(nowMs / 1000));
            o.addProperty("shelves_off_time", String.valueOf(nowMs / 1000 + k.get("hours").getAsLong() * 3600));
            o.addProperty("travel_start_date", LocalDate.now().toString());
            o.addProperty("travel_end_date", LocalDate.now().plusDays(30).toString());
            o.addProperty("desc", "限时抢购，每人限购" + str(k, "most") + "份");
            o.addProperty("detail_url", PAGES + "seckill?play_id=" + str(k, "play_id"));
            o.addProperty("open_buy", "1");
            list.add(o);
        }
        return list;
    }

    static JsonObject scenicShow(StandInServer s, JsonObject p) {
        if (p == null || !"scenic".equals(str(p, "type"))) return null;
        String id = str(p, "id");
        LocalDate today = LocalDate.now();
        JsonObject o = new JsonObject();
        o.addProperty("name", str(p, "title"));
        o.addProperty("thumb", str(p, "thumb"));
        o.addProperty("position", str(p, "address"));
        o.addProperty("map", map(p));
        o.addProperty("description", str(p, "intro"));
        o.addProperty("now", now());
        o.addProperty("feature", "<p>" + str(p, "sub_title") + "</p>");
        o.addProperty("scenic_type", "scenic");
        o.addProperty("grade", "4.8");
        o.add("image", images(p));
        o.add("seckill", seckills(s, p));
        JsonArray gifts = new JsonArray(), tickets = new JsonArray(), groups = new JsonArray();
        long start = System.currentTimeMillis() / 1000 - 86400, end = start + 31 * 86400;
        for (JsonObject t : items(p)) {
            JsonObject r = new JsonObject();
            String price = money(priceOn(t, today));
            switch (str(t, "kind")) {
                case "buy_gifts":
                    r.addProperty("buy_gifts_id", str(t, "price_id"));
                    r.addProperty("name", str(t, "name"));
                    r.addProperty("ticket_describe", str(t, "name") + "，赠景区伴手礼一份");
                    r.addProperty("ticket_address", str(p, "address"));
                    r.addProperty("quantity", str(t, "most"));
                    r.addProperty("galsafen_price", price);
                    r.addProperty("market_price", str(t, "market_price"));
                    r.addProperty("is_need_date", "Y");
                    r.addProperty("buy_start_time", String.valueOf(start));
                    r.addProperty("buy_end_time", String.valueOf(end));
                    r.addProperty("open_buy", str(p, "open_buy"));
                    gifts.add(r);
                    break;
                case "group_ticket":
                    r.addProperty("group_ticket_id", str(t, "price_id"));
                    r.addProperty("name", str(t, "name"));
                    r.addProperty("galsafen_price", price);
                    r.addProperty("market_price", str(t, "market_price"));
                    r.addProperty("least_buy_quantity", str(t, "least"));
                    r.addProperty("most_buy_quantity", str(t, "most"));
                    r.addProperty("book_early_time", "需提前1天预订");
                    r.addProperty("ticket_description", t.has("scenic") ? String.join("、", strings(t.getAsJsonArray("scenic"))) : str(t, "name"));
                    r.addProperty("reserve_msg", "至少" + str(t, "least") + "张起订");
                    r.addProperty("open_buy", str(p, "open_buy"));
                    groups.add(r);
                    break;
                default:
                    r.addProperty("price_id", str(t, "price_id"));
                    r.addProperty("name", str(t, "name"));
                    r.addProperty("ticket_description", str(t, "name") + "，当日有效");
                    r.addProperty("ticket_address", str(p, "address"));
                    r.addProperty("minus", "0");
                    r.addProperty("coupon", hasCouponRule(s, "scenic") ? "Y" : "N");
                    r.addProperty("is_need_date", "Y");
                    r.addProperty("galsafen_price", price);
                    r.addProperty("market_price", str(t, "market_price"));
                    r.addProperty("book_early_time", "当天可订");
                    r.addProperty("open_buy", str(p, "open_buy"));
                    r.addProperty("refund_type", "随时退");
                    r.addProperty("order_limit", "每单最多" + str(t, "most") + "张");
                    r.addProperty("return_rules", str(p, "notes"));
                    tickets.add(r);
            }
        }
        o.add("buy_gifts", gifts);
        o.add("ticket", tickets);
        o.add("group_ticket", groups);
        JsonArray packages = new JsonArray();
        for (JsonElement e : s.products()) {
            JsonObject k = e.getAsJsonObject();
            if (!k.has("package_tickets") || StandInServer.find(k.getAsJsonArray("package_tickets"), "scenic_id", id) == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("package_ticket_id", str(k, "id"));
            r.addProperty("name", str(k, "title"));
            r.addProperty("ticket_description", str(k, "sub_title"));
            r.addProperty("galsafen_price", str(k, "price"));
            double market = 0;  // the parts bought one by one
            for (JsonElement part : k.getAsJsonArray("package_tickets")) {
                market += priceOn(BookingApi.item(s, str(part.getAsJsonObject(), "ticket_id"))[1], today);
            }
            r.addProperty("market_price", money(market));
            r.addProperty("open_buy", str(k, "open_buy"));
            packages.add(r);
        }
        o.add("package_ticket", packages);
        JsonObject notice = new JsonObject();
        notice.addProperty("scenic_notice", str(p, "notes"));
        notice.addProperty("tips", "咨询电话：" + str(p, "phone"));
        notice.addProperty("special_groups_policy", "1.2米以下儿童免票");
        o.add("booking_notice", notice);
        o.addProperty("traffic_info_url", PAGES + "scenic/traffic?id=" + id);
        o.addProperty("scenic_detail_url", PAGES + "scenic/detail?id=" + id);
        o.addProperty("scenic_notice_url", PAGES + "scenic/notice?id=" + id);
        return o;
    }

    static JsonObject room(StandInServer s, JsonObject hotel, JsonObject r, LocalDate day) {
        JsonObject o = new JsonObject();
        o.addProperty("room_id", str(r, "price_id"));
        o.addProperty("room_name", str(r, "name"));
        o.addProperty("bed_type", str(r, "bed"));
        o.addProperty("breakfast", str(r, "breakfast"));
        o.addProperty("area", str(r, "area"));
        o.addProperty("in_number", "2");
        o.addProperty("broadband", "免费WiFi");
        o.addProperty("cancel_instructions", "入住前一天18点前可免费取消");
        o.addProperty("galsafen_price", money(priceOn(r, day)));
        o.addProperty("market_price", str(r, "market_price"));
        o.addProperty("least_buy_quantity", str(r, "least"));
        o.addProperty("most_buy_quantity", str(r, "most"));
        o.addProperty("quantity", String.valueOf(roomsLeft(s, r, day)));
        o.addProperty("minus_amount", "0");
        o.addProperty("coupon_status", hasCouponRule(s, "hotel") ? "Y" : "N");
        o.addProperty("open_buy", str(hotel, "open_buy"));
        o.addProperty("status", "Y");
        o.addProperty("thumb", str(hotel, "thumb"));
        return o;
    }

    static JsonObject hotelShow(StandInServer s, JsonObject p, String inDate) {
        if (p == null || !"hotel".equals(str(p, "type"))) return null;
        LocalDate day = LocalDate.now();
        try {
            day = LocalDate.parse(inDate);
        } catch (RuntimeException ignore) {
        }
        JsonObject o = new JsonObject();
        o.addProperty("hotel_id", str(p, "id"));
        o.addProperty("hotel_name", str(p, "title"));
        o.addProperty("address", str(p, "address"));
        o.addProperty("grade", "4.6分");
        String level = str(p, "level");
        o.addProperty("level", level.startsWith("五") ? "5" : level.startsWith("四") ? "4" : level.startsWith("三") ? "3" : "2");
        o.addProperty("location", map(p));
        o.addProperty("traffic", "距" + str(p, "hotel_locate").replace("商圈:", "") + "步行5分钟");
        o.addProperty("introduction", str(p, "intro"));
        o.addProperty("hotel_policy", "<p>入住时间：14:00以后；离店时间：12:00以前</p><p>" + str(p, "notes") + "</p>");
        o.addProperty("hotel_policy_filter", "入住14:00以后，离店12:00以前");
        o.addProperty("now", now());
        o.add("images", images(p));
        o.add("subject", p.getAsJsonArray("subject"));
        JsonArray facilities = new JsonArray();
        String[] names = {"免费WiFi", "停车场", "餐厅", "行李寄存"};
        for (int i = 0; i < names.length; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("facilities_id", String.valueOf(i + 1));
            f.addProperty("facilities_name", names[i]);
            facilities.add(f);
        }
        o.add("facilities", facilities);
        JsonArray rooms = new JsonArray();
        for (JsonObject r : items(p)) rooms.add(room(s, p, r, day));
        o.add("roomlist", rooms);
        // Group purchase: the plain ticket of the nearest scenic spot of the same city.
        JsonArray group = new JsonArray();
        JsonObject scenic = nearest(s, p, "scenic");
        if (scenic != null) {
            for (JsonObject t : items(scenic)) {
                if (!"ticket".equals(str(t, "kind"))) continue;
                JsonObject g = new JsonObject();
                g.addProperty("scenic_id", str(scenic, "id"));
                g.addProperty("ticket_id", str(t, "price_id"));
                g.addProperty("room_name", str(t, "name"));
                g.addProperty("price", money(priceOn(t, day)));
                g.addProperty("travel_time", LocalDate.now() + "至" + LocalDate.now().plusDays(60));
                g.addProperty("order_limit", "每单最多" + str(t, "most") + "张");
                g.addProperty("return_rules", str(scenic, "notes"));
                group.add(g);
                break;
            }
        }
        o.add("group_purchase", group);
        o.add("seckill", seckills(s, p));
        return o;
    }

    static JsonObject routeShow(StandInServer s, JsonObject p) {
        if (p == null || !p.has("prices") || p.has("rooms")) return null;
        String id = str(p, "id");
        JsonObject o = new JsonObject();
        List<JsonObject> prices = items(p);
        JsonObject first = prices.isEmpty() ? null : prices.get(0);
        o.addProperty("route_name", str(p, "title"));
        o.addProperty("sub_title", str(p, "sub_title"));
        o.addProperty("route_type", p.has("route_type") ? str(p, "route_type") : "inland");
        o.addProperty("description", str(p, "intro"));
        o.addProperty("features", "<p>" + str(p, "sub_title") + "</p>");
        o.addProperty("img_url", str(p, "thumb"));
        o.addProperty("is_sales_by_package", "N");
        o.addProperty("package_explain", "");
        o.addProperty("galsafen_price", first == null ? "0" : money(priceOn(first, LocalDate.now())));
        o.addProperty("baby_price", first == null || !first.has("child_price") ? "0" : str(first, "child_price"));
        o.addProperty("price_id", first == null ? "" : str(first, "price_id"));
        o.addProperty("travel_date", first == null ? "" : LocalDate.now().toString());
        o.addProperty("location_city", str(p, "city"));
        o.addProperty("minus_amount", "0");
        o.addProperty("coupon_status", hasCouponRule(s, "route") ? "Y" : "N");
        o.addProperty("coupon_code_status", "N");
        o.addProperty("now", now());
        o.addProperty("open_buy", str(p, "open_buy"));
        o.addProperty("produce_code", "R" + id);
        o.addProperty("spend_time", p.has("play_day") ? str(p, "play_day") : "1");
        o.add("seckill", seckills(s, p));
        o.add("images", images(p));
        o.addProperty("route_detail_url", PAGES + "route/detail?id=" + id);
        o.addProperty("route_fee_detail_url", PAGES + "route/fee?id=" + id);
        o.addProperty("route_notice_detail_url", PAGES + "route/notice?id=" + id);
        return o;
    }

    static JsonObject scenicHotelShow(JsonObject p) {
        if (p == null || !p.has("combos")) return null;
        JsonObject o = new JsonObject();
        o.addProperty("scenic_hotel_name", str(p, "title"));
        o.addProperty("production_code", "SH" + str(p, "id"));
        double low = Double.MAX_VALUE;
        int nights = 1;
        JsonArray list = new JsonArray();
        for (JsonObject c : items(p)) {
            nights = c.has("nights") ? c.get("nights").getAsInt() : 1;
            double price = priceOn(c, LocalDate.now());
            low = Math.min(low, price);
            JsonObject b = new JsonObject();
            b.addProperty("price_id", str(c, "price_id"));
            b.addProperty("price_name", str(c, "name"));
            b.addProperty("min_price", money(price));
            b.addProperty("minus_amount", "0");
            b.addProperty("coupon_status", "N");
            b.addProperty("open_buy", str(p, "open_buy"));
            JsonArray parts = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("scenic_tickets")) {
                JsonObject t = e.getAsJsonObject(), i = new JsonObject();
                i.addProperty("type", "scenic");
                i.addProperty("price_id", str(t, "s_id"));
                i.addProperty("price_name", str(t, "name"));
                i.addProperty("num", str(t, "p_num"));
                parts.add(i);
            }
            for (JsonElement e : p.getAsJsonArray("hotel_rooms")) {
                JsonObject r = e.getAsJsonObject(), i = new JsonObject();
                i.addProperty("type", "hotel");
                i.addProperty("price_id", str(r, "s_id"));
                i.addProperty("price_name", str(p, "city") + "合作酒店");
                i.addProperty("room_name", str(r, "name"));
                i.addProperty("num", str(r, "p_num"));
                i.addProperty("time", String.valueOf(nights));
                parts.add(i);
            }
            b.add("items", parts);
            list.add(b);
        }
        o.addProperty("play_day", String.valueOf(nights + 1));
        o.addProperty("galsafen_price", list.size() == 0 ? "" : money(low));
        o.addProperty("scenery_feature_url", PAGES + "scenic_hotel/feature?id=" + str(p, "id"));
        o.add("images", images(p));
        o.add("product_list", list);
        return o;
    }

    /** SCENIC_HOTEL_TICKET: what to know about the tickets of a scenic+hotel combo (by the combo's price_id). */
    static JsonObject ticketKnow(StandInServer s, String priceId) {
        JsonObject p = productOfItem(s, priceId);
        if (p == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("open_time", "08:00-18:00");
        o.addProperty("ticket_address", str(p, "address"));
        o.addProperty("booking_limit", "每单最多" + str(item(p, priceId), "most") + "份");
        o.addProperty("expense_include", "含：" + str(item(p, priceId), "name"));
        o.addProperty("expense_exclude", "不含：餐饮及个人消费");
        o.addProperty("special_groups_policy", "1.2米以下儿童免票");
        return o;
    }

    /** SCENIC_HOTEL_ROOM: the room of a scenic+hotel product (by its hotel_rooms s_id). */
    static JsonObject comboRoom(StandInServer s, String sId) {
        for (JsonElement e : s.products()) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("hotel_rooms")) continue;
            JsonObject r = StandInServer.find(p.getAsJsonArray("hotel_rooms"), "s_id", sId);
            if (r == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("room_id", sId);
            o.addProperty("room_name", str(r, "name"));
            o.addProperty("bed_type", str(r, "name").contains("大床") ? "大床" : "双床");
            o.addProperty("breakfast", "双早");
            o.addProperty("in_number", "2");
            o.addProperty("area", "25㎡");
            o.addProperty("cancel_instructions", "套餐一经预订不可取消");
            o.addProperty("open_buy", str(p, "open_buy"));
            o.addProperty("status", "Y");
            return o;
        }
        return null;
    }

    // ------------------------------------------------------------------ nearby products

    static double km(JsonObject a, JsonObject b) {
        double dLat = Math.toRadians(b.get("lat").getAsDouble() - a.get("lat").getAsDouble());
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.get("lat").getAsDouble()))
                * Math.cos(Math.toRadians(b.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** The products of the type in the same city, nearest first. */
    static List<JsonObject> near(StandInServer s, JsonObject p, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.products()) {
            JsonObject q = e.getAsJsonObject();
            if (q != p && str(q, "type").equals(type) && str(q, "city").equals(str(p, "city"))) list.add(q);
        }
        list.sort((x, y) -> Double.compare(km(p, x), km(p, y)));
        return list;
    }

    static JsonObject nearest(StandInServer s, JsonObject p, String type) {
        List<JsonObject> list = near(s, p, type);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A product as the lists' ProductList rows read it. */
    static JsonObject productRow(StandInServer s, JsonObject q, JsonObject from) {
        JsonObject o = new JsonObject();
        double low = Double.MAX_VALUE, market = 0;
        for (JsonObject i : items(q)) {
            low = Math.min(low, priceOn(i, LocalDate.now()));
            if (i.has("market_price")) market = Math.max(market, i.get("market_price").getAsDouble());
        }
        o.addProperty("id", str(q, "id"));
        o.addProperty("type", str(q, "type"));
        o.addProperty("title", str(q, "title"));
        o.addProperty("sub_title", str(q, "sub_title"));
        o.addProperty("thumb", str(q, "thumb"));
        o.addProperty("deals", str(q, "deals"));
        o.addProperty("min_price", low == Double.MAX_VALUE ? str(q, "price") : money(low));
        o.addProperty("max_price", money(market));
        o.addProperty("map", map(q));
        o.addProperty("distance", String.format("%.1f", km(from, q)));
        o.addProperty("coupon_status", hasCouponRule(s, str(q, "type")) ? "Y" : "N");
        o.add("subject", q.getAsJsonArray("subject"));
        return o;
    }

    static JsonObject related(StandInServer s, JsonObject p) {
        if (p == null) return null;
        JsonObject o = new JsonObject();
        String[][] kinds = {{"near_hotel", "hotel"}, {"near_scenic", "scenic"}, {"near_route", "route"},
                {"near_scenic_hotel", "scenic_hotel"}, {"near_parent_child", "parent_child"}};
        for (String[] k : kinds) {
            JsonArray list = new JsonArray();
            for (JsonObject q : near(s, p, k[1])) if (list.size() < 10) list.add(productRow(s, q, p));
            o.add(k[0], list);
        }
        return o;
    }

    /** RELATED_OUTSIDE: the other kinds of products of the city, best sellers first, four at most. */
    static JsonArray outside(StandInServer s, JsonObject p) {
        JsonArray list = new JsonArray();
        if (p == null) return list;
        List<JsonObject> others = new ArrayList<>();
        for (String type : new String[]{"hotel", "route", "scenic_hotel", "scenic"}) {
            if (!type.equals(str(p, "type"))) others.addAll(near(s, p, type));
        }
        others.sort((x, y) -> Integer.compare(Integer.parseInt(str(y, "deals")), Integer.parseInt(str(x, "deals"))));
        for (JsonObject q : others) if (list.size() < 4) list.add(productRow(s, q, p));
        return list;
    }

    // ------------------------------------------------------------------ coupons

    static void registerCoupons(StandInServer s) {
        s.on(A + "coupon/getCouponRule", call -> {
            JsonArray rules = new JsonArray();
            if (s.product(call.param("product_id")) == null) return StandInServer.ok(rules);
            for (JsonElement e : s.seed.getAsJsonArray("coupon_rules")) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "product_type").equals(call.param("type")) || str(r, "product_type").equals("all")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("rule_id", str(r, "rule_id"));
                    o.addProperty("rule_title", str(r, "title"));
                    rules.add(o);
                }
            }
            return StandInServer.ok(rules);
        });
        s.on(A + "coupon/getCouponGroup", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonArray groups = new JsonArray();
            for (String id : ids(call.param("rule_id"))) {
                JsonObject r = StandInServer.find(s.seed.getAsJsonArray("coupon_rules"), "rule_id", id);
                if (r == null) continue;
                JsonObject g = new JsonObject(), item = new JsonObject();
                g.addProperty("rule_id", id);
                g.addProperty("rule_title", str(r, "title"));
                g.addProperty("is_get", StandInServer.find(s.held(mobile, "coupons"), "rule_id", id) != null ? "Y" : "N");
                item.addProperty("group_title", "满" + str(r, "min_price") + "元可用");
                item.addProperty("amount", str(r, "amount"));
                item.addProperty("quantity", "1");
                item.addProperty("start_time", LocalDate.now().toString());
                item.addProperty("end_time", LocalDate.now().plusDays(r.get("days").getAsInt()).toString());
                JsonArray list = new JsonArray();
                list.add(item);
                g.add("group_list", list);
                groups.add(g);
            }
            return StandInServer.ok(groups);
        });
        s.on(A + "coupon/getDrawCouponRule", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonObject r = StandInServer.find(s.seed.getAsJsonArray("coupon_rules"), "rule_id", call.param("rule_id"));
            if (r == null) return StandInServer.fail("200001", "优惠券不存在");
            JsonArray coupons = s.held(mobile, "coupons");
            synchronized (coupons) {
                if (StandInServer.find(coupons, "rule_id", str(r, "rule_id")) != null) return StandInServer.fail("200002", "亲，您已领取过啦，赶快使用吧");
                s.giveCoupon(mobile, r);
            }
            return StandInServer.fail(StandInServer.SUCCESS, "领取成功");
        });
    }

    // ------------------------------------------------------------------ favourites

    static void registerFavorites(StandInServer s) {
        s.on(A + "collection/getOneCollection", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonObject f = favorite(s.held(mobile, "favorites"), call.param("type"), call.param("product_id"));
            JsonObject res = StandInServer.fail(StandInServer.SUCCESS, "");
            res.addProperty("data", f == null ? "" : str(f, "id"));
            return res;
        });
        s.on(A + "collection/addOneCollection", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonObject p = s.product(call.param("product_id"));
            if (p == null || call.param("type") == null) return StandInServer.fail("200001", "产品不存在");
            JsonArray favorites = s.held(mobile, "favorites");
            JsonObject f;
            synchronized (favorites) {
                f = favorite(favorites, call.param("type"), call.param("product_id"));
                if (f == null) {
                    f = new JsonObject();
                    f.addProperty("id", s.nextId());
                    f.addProperty("type", call.param("type"));
                    f.addProperty("product_id", str(p, "id"));
                    favorites.add(f);
                }
            }
            JsonObject res = StandInServer.fail(StandInServer.SUCCESS, "收藏成功");
            res.addProperty("data", str(f, "id"));
            return res;
        });
        s.on(A + "collection/delCollection", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonArray favorites = s.held(mobile, "favorites");
            int removed = 0;
            synchronized (favorites) {
                for (String id : ids(call.param("ids"))) {
                    JsonObject f = StandInServer.find(favorites, "id", id);
                    if (f != null && favorites.remove(f)) removed++;
                }
            }
            return removed > 0 ? StandInServer.fail(StandInServer.SUCCESS, "取消收藏") : StandInServer.fail("200001", "收藏不存在");
        });
        s.on(A + "collection/getCollectionList", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonArray list = new JsonArray();
            JsonArray favorites = s.held(mobile, "favorites");
            synchronized (favorites) {
                for (JsonElement e : favorites) {
                    JsonObject f = e.getAsJsonObject();
                    if (call.param("type") == null || str(f, "type").equals(call.param("type"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(f, "id"));
                        o.addProperty("product_id", str(f, "product_id"));
                        list.add(o);
                    }
                }
            }
            return StandInServer.ok(list);
        });
    }

    static JsonObject favorite(JsonArray favorites, String type, String productId) {
        synchronized (favorites) {
            for (JsonElement e : favorites) {
                JsonObject f = e.getAsJsonObject();
                if (str(f, "product_id").equals(productId) && str(f, "type").equals(type)) return f;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ pages

    /**
     * The H5 and static pages: each answers with "html", a small web page made from the
     * catalogue; the flash-sale page's button calls the app's JS bridge (AppToOrder with play_id).
     */
    static void registerPages(StandInServer s) {
        String host = PAGES.substring("http://".length());
        for (String kind : new String[]{"scenic/detail", "scenic/notice", "scenic/traffic", "route/detail", "route/fee", "route/notice", "scenic_hotel/feature"}) {
            s.on(host + kind, call -> {
                JsonObject p = s.product(call.param("id"));
                if (p == null) return page("页面不存在", "<p>产品不存在</p>");
                String text = kind.endsWith("notice") ? str(p, "notes") : kind.endsWith("traffic") ? str(p, "address") + "，可乘公交或地铁到达"
                        : kind.endsWith("fee") ? "费用包含：行程所列交通、住宿及门票" : str(p, "intro");
                return page(str(p, "title"), "<h3>" + str(p, "title") + "</h3><p>" + text + "</p>");
            });
        }
        s.on(host + "seckill", call -> {
            JsonObject k = StandInServer.find(s.seed.getAsJsonArray("seckill"), "play_id", call.param("play_id"));
            if (k == null) return page("活动不存在", "<p>活动不存在</p>");
            String order = "{\"type\":\"" + str(k, "type") + "\",\"play_id\":\"" + str(k, "play_id") + "\"}";
            return page(str(k, "title"), "<h3>" + str(k, "title") + "</h3><p>秒杀价 ￥" + str(k, "price") + "（原价 ￥" + str(k, "market_price")
                    + "）</p><button onclick='window.GalsafenBridge.callHandler(\"AppToOrder\"," + order.replace("\"", "&quot;") + ",\"\")'>立即抢购</button>");
        });
    }

    static JsonObject page(String title, String body) {
        JsonObject o = StandInServer.fail(StandInServer.SUCCESS, "");
        o.addProperty("title", title);
        o.addProperty("html", "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>");
        return o;
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsString());
        return list;
    }

    /** A comma list or JSON array of ids ("3,7" or "[3, 7]"). */
    static List<String> ids(String text) {
        List<String> list = new ArrayList<>();
        if (text == null) return list;
        for (String id : text.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!id.isEmpty()) list.add(id);
        return list;
    }
}
