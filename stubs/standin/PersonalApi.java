/* Stand-in server endpoints of the personal pages: coupons, e-tickets, favourites list, travellers and wallet; part of StandInServer. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PersonalApi {
    private static final String A = "appapi.tripshop.example/app/";
    /** Coupon usetype -> the type label the coupon list shows, and the catalogue type (and route_type) it is good for. */
    private static final String[][] USETYPES = {{"0", "通用", "", ""}, {"1", "门票", "scenic", ""}, {"2", "酒店", "hotel", ""},
            {"3", "国内", "route", "inland"}, {"4", "出境", "route", "foreign"}, {"5", "周边", "route", "around"}, {"6", "景+酒", "scenic_hotel", ""}};

    private PersonalApi() {
    }

    static void register(StandInServer s) {
        Set<String> payVerified = ConcurrentHashMap.newKeySet();
        s.on(A + "member/getCoupon", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            boolean used = "used".equals(call.param("type"));
            String usetype = call.param("usetype");
            double price = priceOf(s, call.param("price_id"), call.param("activity_id"));
            JsonArray list = new JsonArray();
            JsonArray coupons = s.held(mobile, "coupons");
            synchronized (coupons) {
                for (JsonElement e : coupons) {
                    JsonObject c = e.getAsJsonObject();
                    boolean over = "used".equals(c.get("status").getAsString())
                            || LocalDate.parse(c.get("end_time").getAsString()).isBefore(LocalDate.now());
                    if (over != used) continue;
                    String kind = c.get("usetype").getAsString();
                    if (usetype != null && !kind.equals("0") && !kind.equals(usetype)) continue;
                    if (price >= 0 && price < Double.parseDouble(c.get("min_price").getAsString())) continue;
                    list.add(shown(s, c));
                }
            }
            return StandInServer.ok(list);
        });
        s.on(A + "member/getTicketCode", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonArray list = new JsonArray();
            JsonArray codes = s.held(mobile, "codes");
            synchronized (codes) {
                for (JsonElement e : codes) {
                    JsonObject c = e.getAsJsonObject();
                    if ("未使用".equals(c.get("status").getAsString())) list.add(ticketCode(s, c));
                }
            }
            // no codes: no data, which the e-ticket page shows as its empty text
            return StandInServer.ok(list.size() == 0 ? null : list);
        });
        s.on(A + "member/getTravelerList", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            return StandInServer.ok(s.held(mobile, "travellers").deepCopy());
        });
        s.on(A + "member/insertTravelerInfo", call -> saveTraveller(s, call, "insert"));
        s.on(A + "member/updateTravelerInfo", call -> saveTraveller(s, call, "update"));
        s.on(A + "member/deleteTravelerInfo", call -> saveTraveller(s, call, "delete"));
        s.on(A + "Member/wallet", call -> {
            JsonObject user = userEntry(s, call);
            if (user == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            JsonObject info = new JsonObject();
            info.addProperty("balance", text(user, "balance", "0"));
            info.addProperty("pwd_flag", !text(user, "pay_pwd", "").isEmpty());
            info.addProperty("mobile", text(user, "phone", ""));
            return StandInServer.ok(info);
        });
        s.on(A + "Member/walletBill", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            String type = call.param("type");
            JsonArray list = new JsonArray();
            JsonArray bills = s.held(mobile, "bills");
            synchronized (bills) {
                for (JsonElement e : bills) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    if (type != null && !type.equals("all") && !type.equals(b.get("record_type").getAsString())) continue;
                    // the bill list reads seconds; a time stored in milliseconds is shortened
                    String time = text(b, "create_time", "");
                    if (time.matches("\\d{12,}")) b.addProperty("create_time", time.substring(0, time.length() - 3));
                    list.add(b);
                }
            }
            return StandInServer.ok(list);
        });
        s.on(A + "member/verifyMobileBinding", call -> {
            JsonObject user = userEntry(s, call);
            if (user == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            String phone = text(user, "phone", "");
            if (phone.isEmpty()) return StandInServer.fail("200041", "用户未绑定手机");
            if (!phone.equals(call.param("mobile"))) return StandInServer.fail("200039", "填入手机和绑定手机不符");
            return StandInServer.fail(StandInServer.SUCCESS, "");
        });
        s.on(A + "Member/getTypeCode", call -> {
            s.sendSms(call.param("mobile"), call.param("type"));
            return StandInServer.fail(StandInServer.SUCCESS, "验证码已发送");
        });
        s.on(A + "Member/verifyCode", call -> {
            if (!s.smsMatches(call.param("mobile"), "1", call.param("code"))) return StandInServer.fail("200040", "验证码错误");
            payVerified.add(call.param("mobile"));
            return StandInServer.fail(StandInServer.SUCCESS, "");
        });
        s.on(A + "Member/submitWalletSetPay", call -> {
            JsonObject user = userEntry(s, call);
            if (user == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            String newPwd = call.param("new_pwd");
            if (newPwd == null || newPwd.isEmpty()) return StandInServer.fail("200042", "新密码不能为空");
            if ("1".equals(call.param("is_set"))) {
                // setting it anew: only after the bound phone passed its SMS code
                if (!payVerified.remove(text(user, "phone", "")) || !text(user, "phone", "").equals(call.param("mobile"))) {
                    return StandInServer.fail("200039", "请先验证绑定手机");
                }
            } else if (!text(user, "pay_pwd", "").equals(call.param("old_pwd")) || text(user, "pay_pwd", "").isEmpty()) {
                return StandInServer.fail("200043", "旧密码错误");
            }
            synchronized (user) {
                user.addProperty("pay_pwd", newPwd);
            }
            // is_set 1 is read from "data", is_set 0 from the envelope: both carry the status
            JsonObject done = StandInServer.fail(StandInServer.SUCCESS, "");
            return StandInServer.ok(done.deepCopy());
        });
    }

    private static JsonObject userEntry(StandInServer s, StandInServer.Call call) {
        String mobile = s.userOf(call);
        return mobile == null ? null : s.users.get(mobile);
    }

    private static String text(JsonObject o, String field, String otherwise) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? otherwise : e.getAsString();
    }

    /** The coupon as the coupon list reads it: type label, the products it is good for, times in seconds. */
    private static JsonObject shown(StandInServer s, JsonObject c) {
        JsonObject o = c.deepCopy();
        String[] use = USETYPES[0];
        for (String[] u : USETYPES) if (u[0].equals(c.get("usetype").getAsString())) use = u;
        o.addProperty("type", use[1]);
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : s.products()) {
            JsonObject p = e.getAsJsonObject();
            if (!use[2].isEmpty() && use[2].equals(text(p, "type", "")) && use[3].equals(text(p, "route_type", ""))) {
                ids.append(ids.length() == 0 ? "" : ",").append(p.get("id").getAsString());
            }
        }
        o.addProperty("product_id", ids.toString());
        o.addProperty("star_time", seconds(c.get("start_time").getAsString()));
        o.addProperty("end_time", seconds(c.get("end_time").getAsString()));
        return o;
    }

    private static String seconds(String date) {
        return String.valueOf(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
    }

    /** The price of a priced item (a flash sale's when the activity is one), or -1 when none is asked. */
    private static double priceOf(StandInServer s, String priceId, String activityId) {
        if (priceId == null || priceId.isEmpty()) return -1;
        for (JsonElement e : s.seed.getAsJsonArray("seckill")) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("play_id").getAsString().equals(activityId) && k.get("price_id").getAsString().equals(priceId)) {
                return k.get("price").getAsDouble();
            }
        }
        for (JsonElement e : s.products()) {
            for (java.util.Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!f.getValue().isJsonArray()) continue;
                for (JsonElement item : f.getValue().getAsJsonArray()) {
                    if (item.isJsonObject() && priceId.equals(text(item.getAsJsonObject(), "price_id", null))) {
                        return item.getAsJsonObject().get("price").getAsDouble();
                    }
                }
            }
        }
        return -1;
    }

    /** An e-ticket code with what its card shows, taken from the order it belongs to. */
    private static JsonObject ticketCode(StandInServer s, JsonObject c) {
        JsonObject order = s.orders.get(text(c, "order_id", ""));
        JsonObject product = s.product(text(c, "product_id", ""));
        JsonObject o = new JsonObject();
        o.addProperty("code", c.get("code").getAsString());
        o.addProperty("status", "unused");
        o.addProperty("ticket_name", text(c, "title", ""));
        o.addProperty("scenic_name", product == null ? text(c, "title", "") : product.get("title").getAsString());
        if (order != null) {
            o.addProperty("ticket_quantity", text(order, "quantity", "1"));
            o.addProperty("travel_date", text(order, "travel_date", text(order, "in_date", "")));
            if ("hotel".equals(text(order, "order_type", ""))) o.addProperty("is_group_purchase", "hotel");
            JsonElement travellers = order.get("traveller");
            if (travellers != null && travellers.isJsonArray() && travellers.getAsJsonArray().size() > 0) {
                o.addProperty("ID_card_number", text(travellers.getAsJsonArray().get(0).getAsJsonObject(), "id_code", ""));
            }
        }
        return o;
    }

    private static JsonObject saveTraveller(StandInServer s, StandInServer.Call call, String action) {
        String mobile = s.userOf(call);
        if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
        JsonArray travellers = s.held(mobile, "travellers");
        synchronized (travellers) {
            JsonObject t = action.equals("insert") ? new JsonObject() : StandInServer.find(travellers, "id", call.param("id"));
            if (t == null) return StandInServer.fail("200044", "该游客不存在");
            if (action.equals("delete")) {
                travellers.remove(t);
                return StandInServer.fail(StandInServer.SUCCESS, "");
            }
            String name = call.param("name"), idCode = call.param("id_code");
            if (name == null || name.trim().isEmpty()) return StandInServer.fail("200045", "姓名不能为空");
            JsonObject same = StandInServer.find(travellers, "id_code", idCode);
            if (same != null && same != t) return StandInServer.fail("200046", "该身份证已经添加过，请重新添加");
            if (action.equals("insert")) {
                t.addProperty("id", s.nextId());
                travellers.add(t);
            }
            t.addProperty("name", name);
            t.addProperty("mobile", call.param("mobile") == null ? "" : call.param("mobile"));
            t.addProperty("id_code", idCode);
            t.addProperty("adult", "2".equals(call.param("adult")) ? "2" : "1");
            JsonObject answer = StandInServer.fail(StandInServer.SUCCESS, "");
            answer.addProperty("data", t.get("id").getAsString());
            return answer;
        }
    }
}
