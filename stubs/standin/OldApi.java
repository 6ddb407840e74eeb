/*
 * Stand-in server endpoints of the older generation: the index.php?m=app&c=..&a=.. endpoints under
 * the hosts the old screens write (one endpoint per host + "/index.php", dispatched on c and a).
 * No envelope: each answer is the whole body in the shape the old Json* classes parse. Accounts,
 * sessions, coupons and orders are the shared store of StandInServer; the catalogue is seed.json.
 * Part of StandInServer.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OldApi {
    private static final String[] HOSTS = {"www.travelsite.example", "www.travel-shop.example", "www.tours.example",
            "www.app-host.example", "www.travelapp.example", "www.tour-shop.example", "www.galsafen.com",
            "www.hotels.example", "www.tourapp.example", "www.tours-app.example"};
    /** Old order list kinds and the order_type values of the shared store they show. */
    private static final Map<String, List<String>> KINDS = new LinkedHashMap<>();
    static {
        KINDS.put("dest", java.util.Arrays.asList("scenic", "group_ticket", "package_ticket", "packet_ticket"));
        KINDS.put("hotel", java.util.Arrays.asList("hotel"));
        KINDS.put("tours", java.util.Arrays.asList("route", "packet_group", "parent_child", "self_drive"));
    }
    private static final String[] STATUS = {"", "待确认", "待付款", "已取消", "已付款", "退款中", "已退款", "部分退款", "部分退款"};

    private final StandInServer s;
    /** Feedback texts received, in order. */
    final List<JsonObject> feedback = new ArrayList<>();

    private OldApi(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        OldApi api = new OldApi(s);
        for (String host : HOSTS) s.on(host + "/index.php", api::answer);
    }

    private JsonObject answer(StandInServer.Call call) {
        String c = call.param("c"), a = call.param("a");
        String route = (c == null ? "" : c) + "/" + (a == null ? "" : a).toLowerCase();
        switch (route) {
            case "member/login": return login(call);
            case "member/register": return register(call);
            case "member/info": return memberInfo(call);
            case "member/update_info": return updateInfo(call);
            case "member/forget_password_code": return passwordCode(call);
            case "member/forget_password_check": return passwordCheck(call);
            case "/get_feedback": return feedback(call);
            case "coupon/coupon": return coupons(call);
            case "order/dest_order": return orders(call, "dest");
            case "order/hotel_order": return orders(call, "hotel");
            case "order/tours_order": return orders(call, "tours");
            case "order/hotel_order_add": return hotelOrder(call);
            case "order/tours_order_add": return toursOrder(call);
            case "dest/city": return destCities();
            case "dest/dest": case "dest/dest_train": return dests(call);
            case "dest/dest_show": return destShow(call);
            case "dest/dest_booknotes": return destNotes(call);
            case "dest/dest_introduction": return introduction(call.param("destid"));
            case "dest/category": return destCategories();
            case "hotel/category": return hotelCategories();
            case "hotel/hotel": return hotels(call);
            case "hotel/hotel_show": return hotelShow(call);
            case "hotel/hotel_introduction": return introduction(call.param("hotelid"));
            case "tours/city": return tourCities();
            case "tours/tours": return tours(call);
            case "tours/tours_show": return toursShow(call, "toursShow");
            case "tours/tours_visit_show": return toursShow(call, "toursVisitShow");
            case "tours/tours_stroke": return stroke(call);
            case "tours/tours_feehelp": return one("feehelp", "fee_help", feeHelp(s.product(call.param("toursid"))));
            case "tours/tours_important": return one("important", "important", note(s.product(call.param("toursid"))));
            case "tours/tours_date": return dates(call, "tours_special_price");
            case "tours/tours_visit_date": return dates(call, "visit_special_price");
            case "tours/playday": return playDays();
            case "tours/category": return tourCategories();
            case "seckill/product": return flashSale();
            case "adv/list": return advList(call.param("subject"));
            default: return info("0", "未知接口 " + route);
        }
    }

    /** The ad list that rallelin.Activity_Adv reads from its jsonurl: a bare array of the products of a subject. */
    private JsonObject advList(String subject) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.products()) {
            JsonObject p = e.getAsJsonObject();
            if (subject != null && !p.getAsJsonArray("subject").toString().contains(subject)) continue;
            String items = p.has("tickets") ? "tickets" : p.has("rooms") ? "rooms" : p.has("prices") ? "prices" : p.has("combos") ? "combos" : null;
            if (items == null || list.size() == 10) continue;
            JsonObject a = new JsonObject();
            a.addProperty("id", str(p, "id"));
            a.addProperty("type", str(p, "type"));
            a.addProperty("title", str(p, "title"));
            a.addProperty("thumb", str(p, "thumb"));
            a.addProperty("description", str(p, "sub_title"));
            a.addProperty("galsafen_price", money(lowest(p, items)));
            a.addProperty("market_price", money(p.getAsJsonArray(items).get(0).getAsJsonObject().get("market_price").getAsDouble()));
            list.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("raw", list);
        return o;
    }

    // ------------------------------------------------------------------ accounts

    private static JsonObject info(String status, String text) {
        JsonObject inner = new JsonObject();
        inner.addProperty("info", text);
        inner.addProperty("status", status);
        JsonObject o = new JsonObject();
        o.add("info", inner);
        return o;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject member(String mobile, String token) {
        JsonObject user = s.users.get(mobile);
        JsonObject m = new JsonObject();
        m.addProperty("userid", token);
        m.addProperty("username", mobile);
        m.addProperty("mobile", str(user, "phone"));
        m.addProperty("email", str(user, "email"));
        m.addProperty("nickname", str(user, "nickName"));
        return m;
    }

    private JsonObject login(StandInServer.Call call) {
        String name = call.param("username"), password = call.param("password");
        JsonObject user = name == null ? null : s.users.get(name);
        JsonObject list = new JsonObject();
        if (user == null || !str(user, "password").equals(password)) {
            list.addProperty("status", "0");
            list.addProperty("info", "用户名或密码错误");
        } else {
            list.addProperty("status", "1");
            list.addProperty("info", "登录成功");
            list.add("infoArray", member(name, s.login(name)));
        }
        JsonObject o = new JsonObject();
        o.add("loginList", list);
        return o;
    }

    private JsonObject register(StandInServer.Call call) {
        String name = call.param("username"), password = call.param("password");
        JsonObject result = new JsonObject();
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            result.addProperty("status", "0");
            result.addProperty("info", "用户名和密码不能为空");
        } else if (s.users.containsKey(name)) {
            result.addProperty("status", "0");
            result.addProperty("info", "该用户名已注册");
        } else {
            JsonObject user = new JsonObject();
            user.addProperty("phone", name);
            user.addProperty("password", password);
            user.addProperty("nickName", name);
            s.users.put(name, user);
            int amount = 0;
            for (JsonElement id : s.seed.getAsJsonArray("register_coupons")) {
                JsonObject rule = StandInServer.find(s.seed.getAsJsonArray("coupon_rules"), "rule_id", id.getAsString());
                if (rule != null) amount += s.giveCoupon(name, rule).get("amount").getAsInt();
            }
            result.addProperty("status", "1");
            result.addProperty("info", "注册成功，已送您" + amount + "元优惠券");
            result.addProperty("userid", s.login(name));
        }
        JsonObject o = new JsonObject();
        o.add("memberList", result);
        return o;
    }

    private JsonObject memberInfo(StandInServer.Call call) {
        String mobile = s.mobileOf(call.param("userid"));
        JsonObject o = new JsonObject();
        if (mobile != null) o.add("memberList", member(mobile, call.param("userid")));
        return o;
    }

    private JsonObject updateInfo(StandInServer.Call call) {
        String mobile = s.mobileOf(call.param("userid"));
        JsonObject result = new JsonObject();
        if (mobile == null) {
            result.addProperty("status", "0");
            result.addProperty("info", "用户未登录");
        } else {
            JsonObject user = s.users.get(mobile);
            user.addProperty("nickName", call.param("nickname"));
            user.addProperty("email", call.param("email"));
            if (call.param("mobile") != null) user.addProperty("phone", call.param("mobile"));
            result.addProperty("status", "1");
            result.addProperty("info", "修改成功");
        }
        JsonObject o = new JsonObject();
        o.add("update_info", result);
        return o;
    }

    private JsonObject passwordCode(StandInServer.Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || !s.users.containsKey(mobile)) return info("0", "该手机号尚未注册");
        s.sendSms(mobile, "forget_password");
        return info("1", "验证码已发送");
    }

    private JsonObject passwordCheck(StandInServer.Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || !s.users.containsKey(mobile)) return info("0", "该手机号尚未注册");
        if (!s.smsMatches(mobile, "forget_password", call.param("code"))) return info("0", "验证码错误");
        s.users.get(mobile).addProperty("password", call.param("password"));
        return info("1", "密码已重置，请重新登录");
    }

    private JsonObject feedback(StandInServer.Call call) {
        if (call.param("content") == null || call.param("content").isEmpty()) return info("0", "反馈内容不能为空");
        synchronized (feedback) {
            feedback.add(call.params.deepCopy());
        }
        return info("1", "感谢您的反馈");
    }

    // ------------------------------------------------------------------ coupons and orders

    private JsonObject coupons(StandInServer.Call call) {
        String mobile = s.mobileOf(call.param("userid"));
        String usetype = call.param("usetype");
        JsonArray list = new JsonArray();
        if (mobile != null) {
            JsonArray held = s.held(mobile, "coupons");
            synchronized (held) {
                for (JsonElement e : held) {
                    JsonObject c = e.getAsJsonObject();
                    if (!"unused".equals(str(c, "status"))) continue;
                    if (usetype != null && !usetype.equals(str(c, "usetype")) && !"0".equals(str(c, "usetype"))) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("code", str(c, "code"));
                    item.addProperty("title", str(c, "title"));
                    item.addProperty("amount", str(c, "amount"));
                    list.add(item);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("couponList", list);
        return o;
    }

    /** The tourist text the old order list cuts up: "0:{...},1:{...}" with four fields each. */
    static String touristText(JsonArray travellers) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; travellers != null && i < travellers.size(); i++) {
            JsonObject t = travellers.get(i).getAsJsonObject();
            JsonObject four = new JsonObject();
            four.addProperty("name", str(t, "name"));
            four.addProperty("mobile", str(t, "mobile"));
            four.addProperty("id_code", str(t, "id_code"));
            four.addProperty("id_type", "身份证");
            if (i > 0) text.append(',');
            text.append(i).append(':').append(four);
        }
        return text.toString();
    }

    private JsonObject orders(StandInServer.Call call, String kind) {
        String mobile = s.mobileOf(call.param("userid"));
        String only = call.param("orderid");
        JsonArray list = new JsonArray();
        if (mobile != null) {
            synchronized (s.orders) {
                for (JsonObject order : s.orders.values()) {
                    if (!mobile.equals(str(order, "mobile")) || !KINDS.get(kind).contains(str(order, "order_type"))) continue;
                    if (only != null && !only.equals(str(order, "order_id"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("order_id", str(order, "order_id"));
                    o.addProperty("id", str(order, "order_id"));
                    o.addProperty(kind.equals("dest") ? "dest_name" : kind.equals("hotel") ? "hotel_name" : "tours_name", str(order, "title"));
                    o.addProperty("total", str(order, "amount"));
                    int status = Integer.parseInt(str(order, "status").isEmpty() ? "0" : str(order, "status"));
                    o.addProperty("status", status < STATUS.length ? STATUS[status] : "");
                    o.addProperty("to_date", str(order, "travel_date"));
                    o.addProperty("in_date", str(order, "in_date"));
                    o.addProperty("out_date", str(order, "out_date"));
                    o.addProperty("contact_name", str(order, "contact_name"));
                    o.addProperty("contact_mobile", str(order, "contact_mobile"));
                    o.addProperty("tourist", touristText(order.getAsJsonArray("traveller")));
                    list.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("num", String.valueOf(list.size()));
        return o;
    }

    /** Stores an order as the booking endpoints do and answers {"info":{status, info, order_id, total}}. */
    private JsonObject store(String mobile, String type, JsonObject product, String priceId, String title, int quantity,
                             int children, double amount, StandInServer.Call call, JsonArray travellers) {
        JsonObject order = new JsonObject();
        String id = s.nextId();
        order.addProperty("order_id", id);
        order.addProperty("sn", "SN" + id);
        order.addProperty("mobile", mobile);
        order.addProperty("order_type", type);
        order.addProperty("product_id", str(product, "id"));
        order.addProperty("price_id", priceId);
        order.addProperty("title", title);
        order.addProperty("quantity", quantity);
        order.addProperty("child_quantity", children);
        order.addProperty("travel_date", call.param("to_date") == null ? "" : call.param("to_date"));
        order.addProperty("in_date", call.param("in_date") == null ? "" : call.param("in_date"));
        order.addProperty("out_date", call.param("out_date") == null ? "" : call.param("out_date"));
        String total = String.format("%.2f", amount);
        order.addProperty("amount", total);
        order.addProperty("coupon_id", call.param("coupon_id") == null ? "" : call.param("coupon_id"));
        order.addProperty("contact_name", call.param(call.param("realname") != null ? "realname" : "contact_name"));
        order.addProperty("contact_mobile", call.param(call.param("mobile") != null ? "mobile" : "contact_mobile"));
        order.add("traveller", travellers);
        if (call.param("invoice[title]") != null) order.addProperty("invoice_title", call.param("invoice[title]"));
        order.addProperty("status", "2");
        order.addProperty("zero_order", amount <= 0 ? "Y" : "N");
        order.addProperty("create_time", System.currentTimeMillis());
        order.addProperty("deadline", System.currentTimeMillis() + 30 * 60_000L);
        s.orders.put(id, order);
        JsonObject o = info("1", "下单成功");
        o.getAsJsonObject("info").addProperty("order_id", id);
        o.getAsJsonObject("info").addProperty("total", total);
        return o;
    }

    /** Uses the user's unused coupon with the code (marks it used) and returns its amount, 0 without one. */
    private double useCoupon(String mobile, String code) {
        if (code == null || code.isEmpty()) return 0;
        JsonArray held = s.held(mobile, "coupons");
        synchronized (held) {
            JsonObject c = StandInServer.find(held, "code", code);
            if (c == null || !"unused".equals(str(c, "status"))) return 0;
            c.addProperty("status", "used");
            return c.get("amount").getAsDouble();
        }
    }

    private JsonObject hotelOrder(StandInServer.Call call) {
        String mobile = s.mobileOf(call.param("user_id"));
        if (mobile == null) return info("0", "用户未登录");
        JsonObject hotel = s.product(call.param("hotel_id"));
        JsonObject room = hotel == null ? null : StandInServer.find(hotel.getAsJsonArray("rooms"), "price_id", call.param("room_id"));
        if (room == null) return info("0", "该房型已下架");
        int rooms = Integer.parseInt(call.param("room_number"));
        LocalDate in = LocalDate.parse(call.param("in_date")), out = LocalDate.parse(call.param("out_date"));
        double amount = 0;
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) amount += price(room, d) * rooms;
        JsonArray guests = new JsonArray();
        for (int i = 0; call.param("in_man[]" + i) != null; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("name", call.param("in_man[]" + i));
            guests.add(g);
        }
        return store(mobile, "hotel", hotel, str(room, "price_id"), str(hotel, "title") + " " + str(room, "name"), rooms, 0,
                amount, call, guests);
    }

    private JsonObject toursOrder(StandInServer.Call call) {
        String mobile = s.mobileOf(call.param("user_id"));
        if (mobile == null) return info("0", "用户未登录");
        JsonObject route = s.product(call.param("tours_id"));
        if (route == null) return info("0", "该线路已下架");
        JsonArray prices = route.getAsJsonArray("prices");
        JsonObject price = call.param("visit_id") == null ? prices.get(0).getAsJsonObject()
                : StandInServer.find(prices, "price_id", call.param("visit_id"));
        if (price == null) return info("0", "该产品已下架");
        int adults = Integer.parseInt(call.param("person_number"));
        int children = call.param("baby_number") == null ? 0 : Integer.parseInt(call.param("baby_number"));
        LocalDate day = LocalDate.parse(call.param("to_date").replaceAll("-(\\d)(?!\\d)", "-0$1"));
        double amount = price(price, day) * adults + price.get("child_price").getAsDouble() * children;
        amount = Math.max(0, amount - useCoupon(mobile, call.param("coupon_id")));
        JsonArray tourists = new JsonArray();
        for (int i = 1; call.param("tourist[" + i + "][name]") != null; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("name", call.param("tourist[" + i + "][name]"));
            t.addProperty("mobile", call.param("tourist[" + i + "][mobile]"));
            t.addProperty("id_code", call.param("tourist[" + i + "][id_code]"));
            t.addProperty("adult", i <= adults);
            tourists.add(t);
        }
        return store(mobile, "route", route, str(price, "price_id"), str(route, "title") + " " + str(price, "name"), adults,
                children, amount, call, tourists);
    }

    // ------------------------------------------------------------------ catalogue

    /** The weekday or weekend price of a priced item on a day. */
    static double price(JsonObject item, LocalDate day) {
        return item.get(StandInServer.priceField(item, day)).getAsDouble();
    }

    private static String money(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static double lowest(JsonObject product, String items) {
        double low = Double.MAX_VALUE;
        for (JsonElement e : product.getAsJsonArray(items)) low = Math.min(low, e.getAsJsonObject().get("price").getAsDouble());
        return low == Double.MAX_VALUE ? 0 : low;
    }

    private List<JsonObject> ofType(String... types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.products()) {
            for (String t : types) if (t.equals(str(e.getAsJsonObject(), "type"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Keyword in the title, and the lowest price within min_price..max_price when given. */
    private static boolean matches(JsonObject p, StandInServer.Call call, double low) {
        String keyword = call.param("keyword");
        if (keyword != null && !keyword.isEmpty()) {
            try {
                keyword = java.net.URLDecoder.decode(keyword, "UTF-8");
            } catch (Exception ignored) {
            }
            if (!str(p, "title").contains(keyword) && !str(p, "destination").contains(keyword)) return false;
        }
        if (call.param("min_price") != null && low < Double.parseDouble(call.param("min_price"))) return false;
        return call.param("max_price") == null || low <= Double.parseDouble(call.param("max_price"));
    }

    private JsonObject cities(List<JsonObject> products) {
        Map<String, String> cities = new LinkedHashMap<>();
        for (JsonObject p : products) cities.put(str(p, "city_code"), str(p, "city"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> c : cities.entrySet()) {
            JsonObject city = new JsonObject();
            city.addProperty("cityid", c.getKey());
            city.addProperty("cityname", c.getValue());
            list.add(city);
        }
        JsonObject o = new JsonObject();
        o.add("cityList", list);
        return o;
    }

    private JsonObject destCities() {
        return cities(ofType("scenic", "hotel"));
    }

    private JsonObject dests(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject p : ofType("scenic")) {
            double low = lowest(p, "tickets");
            if (call.param("city") != null && !call.param("city").isEmpty() && !call.param("city").equals(str(p, "city_code"))) continue;
            if (call.param("category") != null && !p.getAsJsonArray("subject").toString().contains(call.param("category"))) continue;
            if (!matches(p, call, low)) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", str(p, "id"));
            d.addProperty("title", str(p, "title"));
            d.addProperty("thumb", str(p, "thumb"));
            d.addProperty("description", str(p, "sub_title"));
            d.addProperty("destination", str(p, "address"));
            d.addProperty("galsafen_price", money(low));
            d.addProperty("market_price", money(p.getAsJsonArray("tickets").get(0).getAsJsonObject().get("market_price").getAsDouble()));
            d.addProperty("map", p.get("lat").getAsString() + "|" + p.get("lng").getAsString());
            list.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("destList", list);
        return o;
    }

    /** Scenic categories: "0" for all, then the scenic spots' subjects (the id that c=dest&a=dest's category matches). */
    private JsonObject destCategories() {
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("name", "不限");
        list.add(all);
        return subjectCategories(ofType("scenic"), list, "info");
    }

    private JsonObject destShow(StandInServer.Call call) {
        JsonObject p = s.product(call.param("destid"));
        JsonArray shows = new JsonArray();
        if (p != null) {
            JsonObject d = new JsonObject();
            d.addProperty("title", str(p, "title"));
            d.addProperty("position", str(p, "address"));
            d.add("images", p.get("images"));
            JsonArray tickets = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("tickets")) {
                JsonObject t = new JsonObject();
                t.addProperty("id", str(e.getAsJsonObject(), "price_id"));
                t.addProperty("ticket_name", str(e.getAsJsonObject(), "name"));
                t.addProperty("galsafen_price", money(price(e.getAsJsonObject(), LocalDate.now())));
                t.addProperty("market_price", money(e.getAsJsonObject().get("market_price").getAsDouble()));
                tickets.add(t);
            }
            d.add("tickets", tickets);
            shows.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("destShow", shows);
        return o;
    }

    private JsonObject destNotes(StandInServer.Call call) {
        JsonObject p = s.product(call.param("destid"));
        JsonArray list = new JsonArray();
        if (p != null) {
            JsonObject n = new JsonObject();
            n.addProperty("book_notes", str(p, "notes"));
            list.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("booknotes", list);
        return o;
    }

    private JsonObject introduction(String id) {
        JsonObject p = s.product(id);
        JsonArray list = new JsonArray();
        if (p != null) {
            JsonObject n = new JsonObject();
            n.addProperty("introduction", str(p, "intro"));
            list.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("introduction", list);
        return o;
    }

    /** Hotel categories are the hotel levels of the catalogue, numbered in order. */
    private List<String> hotelLevels() {
        List<String> levels = new ArrayList<>();
        for (JsonObject p : ofType("hotel")) if (!levels.contains(str(p, "level"))) levels.add(str(p, "level"));
        return levels;
    }

    private JsonObject hotelCategories() {
        JsonArray list = new JsonArray();
        List<String> levels = hotelLevels();
        for (int i = 0; i < levels.size(); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(i + 1));
            c.addProperty("name", levels.get(i));
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("categoryList", list);
        return o;
    }

    private JsonObject hotelItem(JsonObject p) {
        JsonObject h = new JsonObject();
        h.addProperty("id", Integer.parseInt(str(p, "id")));
        h.addProperty("title", str(p, "title"));
        h.addProperty("thumb", str(p, "thumb"));
        h.addProperty("map", p.get("lat").getAsString() + "|" + p.get("lng").getAsString());
        h.addProperty("position", str(p, "address"));
        h.addProperty("galsafen_price", money(lowest(p, "rooms")));
        h.addProperty("market_price", money(p.getAsJsonArray("rooms").get(0).getAsJsonObject().get("market_price").getAsDouble()));
        return h;
    }

    private JsonObject hotels(StandInServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        List<String> levels = hotelLevels();
        for (JsonObject p : ofType("hotel")) {
            if (call.param("city") != null && !call.param("city").isEmpty() && !call.param("city").equals(str(p, "city_code"))) continue;
            if (call.param("category") != null && levels.indexOf(str(p, "level")) + 1 != Integer.parseInt(call.param("category"))) continue;
            if (call.param("brand_name") != null && !call.param("brand_name").equals(str(p, "hotel_brand"))) continue;
            if (matches(p, call, lowest(p, "rooms"))) found.add(p);
        }
        if (call.param("listorder") != null) {
            found.sort(Comparator.comparingDouble(p -> lowest(p, "rooms")));
            if ("down".equals(call.param("listorder"))) java.util.Collections.reverse(found);
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : found) list.add(hotelItem(p));
        JsonObject o = new JsonObject();
        o.add("hotelList", list);
        return o;
    }

    private JsonObject hotelShow(StandInServer.Call call) {
        JsonObject p = s.product(call.param("hotelid"));
        JsonArray shows = new JsonArray();
        if (p != null) {
            LocalDate day = call.param("todate") == null ? LocalDate.now() : LocalDate.parse(call.param("todate"));
            JsonObject h = hotelItem(p);
            h.add("images", p.get("images"));
            JsonArray rooms = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("rooms")) {
                JsonObject r = e.getAsJsonObject(), room = new JsonObject();
                room.addProperty("id", str(r, "price_id"));
                room.addProperty("hotelid", str(p, "id"));
                room.addProperty("room_name", str(r, "name"));
                room.addProperty("galsafen_price", money(price(r, day)));
                room.addProperty("market_price", money(r.get("market_price").getAsDouble()));
                room.addProperty("minus_amount", "0");
                rooms.add(room);
            }
            h.add("room", rooms);
            shows.add(h);
        }
        JsonObject o = new JsonObject();
        o.add("hotelShow", shows);
        return o;
    }

    private List<JsonObject> routes() {
        return ofType("route");
    }

    /** Foreign destinations get ids below 100 (the old list sends those as outdestination). */
    private List<String> foreign() {
        List<String> out = new ArrayList<>();
        for (JsonObject p : routes()) {
            if ("foreign".equals(str(p, "route_type")) && !out.contains(str(p, "destination"))) out.add(str(p, "destination"));
        }
        return out;
    }

    private JsonObject tourCities() {
        Map<String, String> provinces = new LinkedHashMap<>();
        for (JsonObject p : routes()) provinces.put(str(p, "city_code"), str(p, "city"));
        JsonArray city = new JsonArray();
        for (Map.Entry<String, String> e : provinces.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("provinceid", e.getKey());
            c.addProperty("province", e.getValue());
            city.add(c);
        }
        JsonArray out = new JsonArray();
        List<String> foreign = foreign();
        for (int i = 0; i < foreign.size(); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(i + 1));
            c.addProperty("name", foreign.get(i));
            out.add(c);
        }
        JsonObject list = new JsonObject();
        list.add("city", city);
        list.add("out_destination", out);
        JsonObject o = new JsonObject();
        o.add("cityList", list);
        return o;
    }

    private static String tourType(JsonObject p) {
        switch (str(p, "route_type")) {
            case "around": return "1";
            case "foreign": return "3";
            default: return "2";
        }
    }

    private static String nature(JsonObject p) {
        return "自由行".equals(str(p, "travel_type")) ? "2" : "1";
    }

    private JsonObject scenic(JsonObject p) {
        JsonObject t = new JsonObject();
        t.addProperty("id", str(p, "id"));
        t.addProperty("title", str(p, "title"));
        t.addProperty("galsafen_price", money(lowest(p, "prices")));
        t.addProperty("market_price", money(p.getAsJsonArray("prices").get(0).getAsJsonObject().get("market_price").getAsDouble()));
        t.addProperty("tours_type", tourType(p));
        t.addProperty("offered_nature", nature(p));
        t.addProperty("spend_time", str(p, "play_day") + "日游 · " + str(p, "destination"));
        t.addProperty("features", str(p, "intro"));
        t.addProperty("thumb", str(p, "thumb"));
        t.addProperty("minus_amount", "0");
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", e.getAsString());
            images.add(image);
        }
        t.add("images", images);
        return t;
    }

    private JsonObject tours(StandInServer.Call call) {
        List<String> foreign = foreign();
        JsonArray list = new JsonArray();
        for (JsonObject p : routes()) {
            if (call.param("tourstype") != null && !call.param("tourstype").equals(tourType(p))) continue;
            String city = call.param("city"), out = call.param("outdestination");
            if (city != null && !city.isEmpty() && !city.equals(str(p, "city_code"))) continue;
            if (out != null && !out.isEmpty() && foreign.indexOf(str(p, "destination")) + 1 != Integer.parseInt(out)) continue;
            if (call.param("offerednature") != null && !call.param("offerednature").equals(nature(p))) continue;
            if (call.param("playday") != null && !call.param("playday").equals(str(p, "play_day"))) continue;
            if (call.param("category") != null && !p.getAsJsonArray("subject").toString().contains(call.param("category"))) continue;
            if (matches(p, call, lowest(p, "prices"))) list.add(scenic(p));
        }
        JsonObject o = new JsonObject();
        o.add("toursList", list);
        return o;
    }

    private JsonObject toursShow(StandInServer.Call call, String field) {
        JsonObject p = s.product(call.param("toursid"));
        JsonArray shows = new JsonArray();
        if (p != null) {
            JsonObject t = scenic(p);
            JsonArray visits = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("prices")) {
                JsonObject pr = e.getAsJsonObject(), v = new JsonObject();
                v.addProperty("id", Integer.parseInt(str(pr, "price_id")));
                v.addProperty("title", str(p, "title") + " " + str(pr, "name"));
                v.addProperty("galsafen_price", money(pr.get("price").getAsDouble()));
                v.addProperty("market_price", money(pr.get("market_price").getAsDouble()));
                v.addProperty("minus_amount", "0");
                visits.add(v);
            }
            t.add("visitlist", visits);
            shows.add(t);
        }
        JsonObject o = new JsonObject();
        o.add(field, shows);
        return o;
    }

    private JsonObject stroke(StandInServer.Call call) {
        JsonObject p = s.product(call.param("toursid"));
        JsonArray days = new JsonArray();
        if (p != null && p.has("stroke")) {
            for (JsonElement e : p.getAsJsonArray("stroke")) {
                JsonObject d = e.getAsJsonObject();
                JsonArray day = new JsonArray();
                day.add("第" + d.get("day").getAsString() + "天");
                day.add(str(d, "title"));
                day.add("<p>" + str(d, "content") + "</p>");
                day.add("早餐：含");
                day.add("午餐：自理");
                day.add("晚餐：含");
                days.add(day);
            }
        }
        JsonObject o = new JsonObject();
        o.add("stroke", days);
        return o;
    }

    private static String feeHelp(JsonObject p) {
        if (p == null) return "";
        StringBuilder html = new StringBuilder("<p>费用包含：行程所列交通、住宿、门票。</p>");
        for (JsonElement e : p.getAsJsonArray("prices")) {
            JsonObject pr = e.getAsJsonObject();
            html.append("<p>").append(str(pr, "name")).append("：成人￥").append(money(pr.get("price").getAsDouble()))
                    .append("，儿童￥").append(money(pr.get("child_price").getAsDouble())).append("</p>");
        }
        return html.toString();
    }

    private static String note(JsonObject p) {
        return p == null ? "" : "<p>" + str(p, "notes") + "</p>";
    }

    private static JsonObject one(String list, String field, String value) {
        JsonObject item = new JsonObject();
        item.addProperty(field, value);
        JsonArray array = new JsonArray();
        array.add(item);
        JsonObject o = new JsonObject();
        o.add(list, array);
        return o;
    }

    /** Departure dates of the next 60 days with prices, keyed and dated without leading zeros. */
    private JsonObject dates(StandInServer.Call call, String field) {
        JsonObject p = s.product(call.param("toursid"));
        JsonObject prices = new JsonObject();
        if (p != null) {
            JsonArray all = p.getAsJsonArray("prices");
            JsonObject price = call.param("visitid") == null ? all.get(0).getAsJsonObject()
                    : StandInServer.find(all, "price_id", call.param("visitid"));
            for (int i = 1; price != null && i < 60; i++) {
                LocalDate day = LocalDate.now().plusDays(i);
                String key = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
                JsonObject d = new JsonObject();
                d.addProperty("date", key);
                d.addProperty("price", money(price(price, day)));
                d.addProperty("number", "20");
                d.addProperty("baby_price", money(price.get("child_price").getAsDouble()));
                prices.add(key, d);
            }
        }
        JsonObject wrap = new JsonObject();
        wrap.add(field, prices);
        JsonArray list = new JsonArray();
        list.add(wrap);
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject playDays() {
        JsonArray list = new JsonArray();
        List<String> days = new ArrayList<>();
        for (JsonObject p : routes()) if (!days.contains(str(p, "play_day"))) days.add(str(p, "play_day"));
        days.sort(Comparator.comparingInt(Integer::parseInt));
        for (String d : days) {
            JsonObject item = new JsonObject();
            item.addProperty("id", d);
            item.addProperty("name", d + "日游");
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("playdayList", list);
        return o;
    }

    private JsonObject tourCategories() {
        return subjectCategories(routes(), new JsonArray(), "categoryList");
    }

    /** Each subject of these products once, after the items already in list, as a category (id and name the subject). */
    private static JsonObject subjectCategories(List<JsonObject> products, JsonArray list, String key) {
        List<String> subjects = new ArrayList<>();
        for (JsonObject p : products) {
            for (JsonElement e : p.getAsJsonArray("subject")) if (!subjects.contains(e.getAsString())) subjects.add(e.getAsString());
        }
        for (String sub : subjects) {
            JsonObject item = new JsonObject();
            item.addProperty("id", sub);
            item.addProperty("name", sub);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    /** Today's and tomorrow's flash sales: the first two seckill plays, and the server time. */
    private JsonObject flashSale() {
        JsonArray plays = s.seed.getAsJsonArray("seckill");
        JsonObject o = new JsonObject();
        String[] keys = {"today", "tomorrow"};
        for (int i = 0; i < keys.length && i < plays.size(); i++) {
            JsonObject play = plays.get(i).getAsJsonObject();
            JsonObject p = s.product(str(play, "product_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(play, "play_id"));
            item.addProperty("title", str(play, "title"));
            item.addProperty("price", str(play, "price"));
            item.addProperty("originalPrice", str(play, "market_price"));
            item.addProperty("soldCount", String.valueOf(Math.max(0, 100 - play.get("stock").getAsInt())));
            item.addProperty("introduction", str(p, "intro"));
            String type = str(p, "type");
            item.addProperty("type", "route".equals(type) ? ("2".equals(nature(p)) ? "visit" : "tours") : "ticket");
            item.addProperty("ticketId", str(p, "id"));
            item.addProperty("scenicId", str(p, "id"));
            item.addProperty("imageUrl", str(p, "thumb"));
            o.add(keys[i], item);
        }
        JsonObject now = new JsonObject();
        now.addProperty("serverTime", System.currentTimeMillis() / 1000);
        o.add("now", now);
        return o;
    }
}
