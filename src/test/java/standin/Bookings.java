package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;

/** What the booking tests need beside BookingApi: a date-price calendar and the SMS login, as the app's other servers answer them. */
public final class Bookings {
    private Bookings() {
    }

    /** URL_PRICES_CALENDAR from the catalogue: 30 days from today, or the nights of a hotel stay. */
    public static void calendar(StandInServer s) {
        s.on("appapi.tripshop.example/app/share/getDatePrice", call -> {
            JsonObject[] pi = BookingApi.item(s, call.param("price_id"));
            LocalDate from = call.param("start_time") != null ? BookingApi.date(call.param("start_time")) : LocalDate.now();
            LocalDate to = call.param("end_time") != null ? BookingApi.date(call.param("end_time")) : from.plusDays(30);
            JsonArray days = new JsonArray();
            for (LocalDate d = from; pi != null && d.isBefore(to); d = d.plusDays(1)) {
                JsonObject day = new JsonObject();
                day.addProperty("date", d.toString());
                day.addProperty("price", BookingApi.price(pi[1], d).toPlainString());
                day.addProperty("baby_price", BookingApi.str(pi[1], "child_price", "0"));
                days.add(day);
            }
            return StandInServer.ok(days);
        });
    }

    /** The SMS-code login: send a code, log in with it (a new phone gets an account), read the user; returns the last code sent. */
    public static java.util.concurrent.atomic.AtomicReference<String> smsLogin(StandInServer s) {
        java.util.concurrent.atomic.AtomicReference<String> sent = new java.util.concurrent.atomic.AtomicReference<>();
        String host = "app.account.tripshop.example/user/";
        s.on(host + "msg/send", call -> {
            sent.set(s.sendSms(call.param("phone"), call.param("smsType")));
            return StandInServer.fail(StandInServer.SUCCESS, "验证码已发送");
        });
        s.on(host + "login/phone", call -> {
            String phone = call.param("loginname");
            if (!s.smsMatches(phone, "fast_login", call.param("authcode"))) return StandInServer.fail("200001", "验证码错误");
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("nickName", phone);
            s.users.putIfAbsent(phone, user);
            JsonObject token = new JsonObject();
            token.addProperty("token", s.login(phone));
            return StandInServer.ok(token);
        });
        s.on(host + "user_info/getUserInfoByToken", call -> {
            String phone = s.mobileOf(call.param("token"));
            return phone == null ? StandInServer.fail(StandInServer.TOKEN_INVALID, "") : StandInServer.ok(s.users.get(phone));
        });
        return sent;
    }

    /** The user's travellers (URL_GET_TRAVELER), given as "name/id_code/adult" ("1" adult, "2" child). */
    public static void travellers(StandInServer s, String mobile, String... people) {
        JsonArray held = s.held(mobile, "travellers");
        for (String p : people) {
            String[] f = p.split("/");
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId());
            t.addProperty("name", f[0]);
            t.addProperty("mobile", mobile);
            t.addProperty("id_code", f[1]);
            t.addProperty("adult", f[2]);
            held.add(t);
        }
        s.on("appapi.tripshop.example/app/member/getTravelerList", call -> StandInServer.ok(s.held(s.userOf(call), "travellers")));
    }
}
