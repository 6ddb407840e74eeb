/* Stand-in server endpoints of login, register, passwords, bound phone, profile and feedback (the U: user host); part of StandInServer. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;

final class AccountApi {
    private static final String U = "app.account.tripshop.example/user/";
    private static final String A = "appapi.tripshop.example/app/";
    static final String REGISTERED = "1300009";
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private static final String PASSWORD = "^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$";
    /** What a user holds under the mobile; moved with the account when the bound phone changes. */
    private static final String[] KINDS = {"coupons", "favorites", "travellers", "codes", "bills", "feedback"};
    /** Coupon usetype -> the kind the coupon rows show (as the personal coupon list gives it). */
    private static final String[] KIND = {"通用", "门票", "酒店", "国内", "出境", "周边", "景+酒"};
    private static final String[] PROFILE = {"nickName", "gender", "birthday", "district", "address"};

    private AccountApi() {
    }

    static void register(final StandInServer s) {
        s.on(U + "msg/send", call -> {
            String phone = call.param("phone"), type = call.param("smsType");
            if (phone == null || !phone.matches(PHONE)) return StandInServer.fail("1300001", "请输入正确的手机号码");
            boolean known = s.users.containsKey(phone);
            if (known && ("phone_register".equals(type) || "bind_new_phone".equals(type)))
                return StandInServer.fail(REGISTERED, "该手机号已注册");
            if (!known && ("forget_pwd".equals(type) || "change_bind_phone".equals(type)))
                return StandInServer.fail("1300010", "该手机号未注册");
            s.sendSms(phone, type);
            return StandInServer.fail(StandInServer.SUCCESS, "验证码已发送");
        });
        s.on(U + "login/common", call -> {
            JsonObject user = s.users.get(String.valueOf(call.param("loginname")));
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(call.param("password")))
                return StandInServer.fail("1300003", "手机号或密码错误");
            return token(s, user.get("phone").getAsString());
        });
        s.on(U + "login/phone", call -> {
            String phone = call.param("loginname");
            if (!s.smsMatches(phone, "fast_login", call.param("authcode"))) return wrongCode();
            if (!s.users.containsKey(phone)) newUser(s, phone, null);
            return token(s, phone);
        });
        s.on(U + "register/checkPhone", call -> {
            String phone = call.param("phone");
            if (s.users.containsKey(phone)) return StandInServer.fail(REGISTERED, "该手机号已注册");
            return s.smsMatches(phone, "phone_register", call.param("authCode")) ? StandInServer.fail(StandInServer.SUCCESS, "") : wrongCode();
        });
        s.on(U + "register/commonRegister", call -> {
            String phone = call.param("phone"), password = call.param("password");
            if (s.users.containsKey(phone)) return StandInServer.fail(REGISTERED, "该手机号已注册");
            if (!s.smsMatches(phone, "phone_register", call.param("authcode"))) return wrongCode();
            if (password == null || !password.matches(PASSWORD)) return weakPassword();
            newUser(s, phone, password);
            return token(s, phone);
        });
        s.on(U + "user_info/getUserInfoByToken", call -> {
            JsonObject user = userOf(s, call);
            if (user == null) return expired();
            JsonObject info = new JsonObject();
            for (String key : new String[]{"phone", "nickName", "gender", "birthday", "district", "address", "headImg"})
                if (user.has(key)) info.add(key, user.get(key));
            return StandInServer.ok(info);
        });
        s.on(U + "user_info/update", call -> {
            JsonObject user = userOf(s, call);
            if (user == null) return expired();
            for (String key : PROFILE) {
                String value = call.param(key);
                if (value != null) user.addProperty(key, value);
            }
            String img = call.param("img64");
            if (img != null) {
                byte[] jpeg = java.util.Base64.getMimeDecoder().decode(URLDecoder.decode(img, "UTF-8"));
                if (jpeg.length == 0) return StandInServer.fail("1300011", "图片为空");
                user.addProperty("img64", URLDecoder.decode(img, "UTF-8"));
                user.addProperty("headImg", "http://app.account.tripshop.example/avatar/" + user.get("phone").getAsString() + "/" + s.nextId() + ".jpg");
            }
            return StandInServer.fail(StandInServer.SUCCESS, "修改成功");
        });
        s.on(U + "password/updatePassword", call -> {
            JsonObject user = userOf(s, call);
            if (user == null) return expired();
            if (!user.has("password") || !user.get("password").getAsString().equals(call.param("oldpassword")))
                return StandInServer.fail("1300004", "原密码错误");
            return setPassword(user, call.param("password"));
        });
        s.on(U + "password/findPassword", call -> {
            String phone = call.param("phone");
            JsonObject user = s.users.get(String.valueOf(phone));
            if (user == null) return StandInServer.fail("1300010", "该手机号未注册");
            if (!s.smsMatches(phone, "forget_pwd", call.param("authCode"))) return wrongCode();
            return setPassword(user, call.param("password"));
        });
        s.on(U + "user_info/checkOldBindPhone", call -> {
            JsonObject user = userOf(s, call);
            if (user == null) return expired();
            String phone = call.param("phone");
            if (!user.get("phone").getAsString().equals(phone)) return StandInServer.fail("1300012", "不是当前绑定的手机号");
            if (!s.smsMatches(phone, "change_bind_phone", call.param("authCode"))) return wrongCode();
            user.addProperty("bind_verified", call.param("token"));
            return StandInServer.fail(StandInServer.SUCCESS, "验证成功");
        });
        s.on(U + "user_info/changeNewBindPhone", call -> {
            JsonObject user = userOf(s, call);
            if (user == null) return expired();
            String phone = call.param("phone"), token = call.param("token");
            if (!user.has("bind_verified") || !user.get("bind_verified").getAsString().equals(token))
                return StandInServer.fail("1300013", "请先验证原手机号");
            if (s.users.containsKey(phone)) return StandInServer.fail(REGISTERED, "该手机号已注册");
            if (!s.smsMatches(phone, "bind_new_phone", call.param("authCode"))) return wrongCode();
            moveAccount(s, user, phone);
            return StandInServer.fail(StandInServer.SUCCESS, "换绑成功");
        });
        s.on(A + "coupon/getNewRegisterCoupon", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return expired();
            JsonArray given = new JsonArray();
            for (JsonElement id : s.seed.getAsJsonArray("register_coupons")) {
                JsonObject rule = StandInServer.find(s.seed.getAsJsonArray("coupon_rules"), "rule_id", id.getAsString());
                if (rule == null || StandInServer.find(s.held(mobile, "coupons"), "rule_id", id.getAsString()) != null) continue;
                JsonObject coupon = s.giveCoupon(mobile, rule).deepCopy();
                int use = Integer.parseInt(coupon.get("usetype").getAsString());
                coupon.addProperty("type", KIND[use < KIND.length ? use : 0]);
                coupon.addProperty("star_time", seconds(coupon.get("start_time").getAsString()));
                coupon.addProperty("end_time", seconds(coupon.get("end_time").getAsString()));
                given.add(coupon);
            }
            return StandInServer.ok(given);
        });
        s.on(A + "member/getOpinionTick", call -> {
            String content = call.param("content"), mobile = call.param("mobile");
            if (content == null || content.trim().isEmpty()) return StandInServer.fail("1300014", "请填写反馈意见");
            if (mobile == null || !mobile.trim().matches(PHONE)) return StandInServer.fail("1300001", "请填正确手机号");
            String user = s.userOf(call);
            JsonObject item = new JsonObject();
            item.addProperty("mobile", mobile.trim());
            item.addProperty("email", call.param("email"));
            item.addProperty("content", content);
            item.addProperty("create_time", System.currentTimeMillis());
            JsonArray box = s.held(user != null ? user : mobile.trim(), "feedback");
            synchronized (box) {
                box.add(item);
            }
            return StandInServer.fail(StandInServer.SUCCESS, "感谢您的反馈");
        });
        String[][] pages = {{"briefIntroduction", "星旅网简介", "星旅网是一个旅游产品预订平台：景点门票、酒店、线路和景加酒。"},
                {"AppGalsafenNotice", "星旅公告", "暂无新的公告。"},
                {"AppNewsUpdate", "新功能介绍", "本版本新增短信验证码登录、绑定手机换绑和注册送优惠券。"},
                {"AppQuestion", "常见问题", "忘记密码：在登录页点“忘记密码”，用短信验证码重设。"}};
        s.on("s.xinglv.example/public/index/briefIntroduction", call -> page(pages[0]));
        s.on("s.xinglv.example/index.php", call -> {
            for (String[] p : pages) if (p[0].equals(call.param("a"))) return page(p);
            return StandInServer.fail("404", "页面不存在");
        });
    }

    /** A date of the coupon store as the coupon rows read it: seconds. */
    private static String seconds(String date) {
        return String.valueOf(java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
    }

    /** A web page with the title and text, as the server sends an answer with "html". */
    private static JsonObject page(String[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("html", "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + p[1] + "</title></head><body><h3>"
                + p[1] + "</h3><p>" + p[2] + "</p></body></html>");
        return o;
    }

    private static JsonObject userOf(StandInServer s, StandInServer.Call call) {
        String mobile = s.userOf(call);
        return mobile == null ? null : s.users.get(mobile);
    }

    private static JsonObject token(StandInServer s, String mobile) {
        JsonObject t = new JsonObject();
        t.addProperty("token", s.login(mobile));
        return StandInServer.ok(t);
    }

    private static void newUser(StandInServer s, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        if (password != null) user.addProperty("password", password);
        user.addProperty("nickName", "星旅" + phone.substring(7));
        s.users.put(phone, user);
    }

    private static JsonObject setPassword(JsonObject user, String password) {
        if (password == null || !password.matches(PASSWORD)) return weakPassword();
        user.addProperty("password", password);
        return StandInServer.fail(StandInServer.SUCCESS, "密码已修改");
    }

    /** The account, its sessions, what it holds and its orders go over to the new phone. */
    private static void moveAccount(StandInServer s, JsonObject user, String phone) {
        String old = user.get("phone").getAsString();
        user.addProperty("phone", phone);
        user.remove("bind_verified");
        s.users.put(phone, user);
        s.users.remove(old);
        for (java.util.Map.Entry<String, String> e : s.sessions.entrySet()) if (e.getValue().equals(old)) e.setValue(phone);
        for (String kind : KINDS) {
            JsonArray from = s.held(old, kind), to = s.held(phone, kind);
            synchronized (from) {
                to.addAll(from);
                while (from.size() > 0) from.remove(0);
            }
        }
        synchronized (s.orders) {
            for (JsonObject order : s.orders.values())
                if (order.has("mobile") && order.get("mobile").getAsString().equals(old)) order.addProperty("mobile", phone);
        }
    }

    private static JsonObject wrongCode() {
        return StandInServer.fail("1300002", "验证码错误");
    }

    private static JsonObject weakPassword() {
        return StandInServer.fail("1300005", "密码需6至20位，至少包含数字和字母");
    }

    private static JsonObject expired() {
        return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
    }
}
