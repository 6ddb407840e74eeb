/*
 * Stand-in server endpoints of the home, weekend and personal tabs, landing pages, coupon pop-ups,
 * update and usage counting; part of StandInServer. Every answer is built from the catalogue
 * (seed.json), home.json beside this file (home icons, coupon offers, notice, share keys; icons/N.png is
 * the picture of the Nth icon, its name on it) and the
 * server's store. What is kept for all users (weekend likes, uploaded usage rows) is held under the
 * mobile "". The newest app version is the system property tripshop.update.version (default 1, the
 * app's own versionCode, so no newer one); its download is a small text file, which the app's own
 * package check turns down.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class HomeApi {
    static final String APP = "appapi.tripshop.example/app/";
    static final String H5 = "http://m.tripshop.example/";
    static final int PAGE = 10;

    private HomeApi() {
    }

    static void register(StandInServer s) throws java.io.IOException {
        JsonObject home = load();
        s.seed.add("home", home);
        s.on(APP + "home/getHomeMsg", call -> StandInServer.ok(mainPage(s, home)));
        s.on(APP + "home/getSeckillInfo", call -> {
            JsonObject page = new JsonObject();
            page.add("purchase_ad", purchaseAd(s));
            return StandInServer.ok(page);
        });
        s.on(APP + "home/getShareConfig", call -> {
            JsonObject share = new JsonObject();
            for (JsonElement key : home.getAsJsonArray("share_keys")) {
                String k = key.getAsString();
                JsonObject item = new JsonObject();
                item.addProperty("url", H5 + "share/" + k + "/{id}.html");
                item.addProperty("description", k.endsWith("_show") ? "<{name}> 悦行旅游，出发就现在" : "悦行旅游精选好去处");
                item.addProperty("image", "http://img.tripshop.example/share/logo.png");
                share.add(k, item);
            }
            return StandInServer.ok(share);
        });
        s.on(APP + "home/getSpecialPosterList", call -> {
            String subject = call.param("subject_id");
            JsonArray list = new JsonArray();
            for (JsonObject p : select(s, p -> has(p.getAsJsonArray("subject"), subject) && routable(p), 0)) {
                JsonObject a = new JsonObject();
                a.addProperty("id", str(p, "id"));
                a.addProperty("type", str(p, "type"));
                a.addProperty("title", str(p, "title"));
                a.addProperty("thumb", str(p, "thumb"));
                a.addProperty("description", str(p, "sub_title"));
                a.addProperty("galsafen_price", minPrice(p));
                a.addProperty("market_price", marketPrice(p));
                list.add(a);
            }
            return StandInServer.ok(list);
        });
        coupons(s, home);
        personal(s, home);
        weekend(s);
        landing(s);
        s.on(APP + "member/getUpgrade", call -> {
            String version = System.getProperty("tripshop.update.version", "1");
            JsonObject u = new JsonObject();
            u.addProperty("self_add_version", version);
            u.addProperty("version", "1." + version);
            u.addProperty("is_update", "N");
            u.addProperty("message", "新版本 1." + version + "：修复了一些问题");
            u.addProperty("size", "1KB");
            u.addProperty("url", "http://download.tripshop.example/android/tripshop.apk?v=" + version);
            return StandInServer.ok(u);
        });
        s.on("download.tripshop.example/android/tripshop.apk", call -> {
            JsonObject file = new JsonObject();
            file.addProperty("html", "stand-in update file of version 1." + call.param("v") + " (no installable package)");
            return file;
        });
        s.on(APP + "common/recordClickData", call -> {
            String count = call.param("count");
            JsonElement rows = JsonParser.parseString(count);
            if (rows.isJsonPrimitive()) rows = JsonParser.parseString(rows.getAsString());
            if (rows.isJsonPrimitive() || rows.isJsonNull()) rows = JsonParser.parseString("\"" + count + "\"");
            if (rows.isJsonPrimitive()) rows = JsonParser.parseString(rows.getAsString());
            JsonArray kept = s.held("", "count_rows");
            synchronized (kept) {
                if (rows.isJsonArray()) kept.addAll(rows.getAsJsonArray()); else kept.add(rows);
            }
            return StandInServer.ok(null);
        });
    }

    /** The home page: banners, icons, flash sale, rolling ads, the ad lists and the bottom tabs. */
    static JsonObject mainPage(StandInServer s, JsonObject home) {
        JsonObject page = new JsonObject();
        JsonArray top = new JsonArray();
        top.add(subject(first(s, "scenic")));
        top.add(topic(firstSubject(s, "route"), "http://img.tripshop.example/ads/topic.png"));
        top.add(link("周末出游季", H5 + "topic/weekend.html", "http://img.tripshop.example/ads/weekend.png"));
        top.add(subject(first(s, "route")));
        page.add("top_ad", top);
        JsonArray icons = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("icons")) {
            JsonObject icon = e.getAsJsonObject().deepCopy();
            icon.addProperty("img_url", "http://img.tripshop.example/icons/" + (icons.size() + 1) + ".png");
            icons.add(icon);
        }
        page.add("icon_list", icons);
        JsonArray rolling = new JsonArray();
        String[] tags = {"热卖", "特惠", "新品"};
        String[] types = {"hotel", "scenic_hotel", "route"};
        for (int i = 0; i < types.length; i++) {
            JsonObject p = first(s, types[i]);
            JsonObject r = subject(p);
            r.remove("image_url");
            r.remove("name");
            r.addProperty("tag", tags[i]);
            r.addProperty("title", str(p, "title"));
            r.addProperty("sub_title", str(p, "sub_title"));
            rolling.add(r);
        }
        page.add("rolling_ads", rolling);
        page.add("purchase_ad", purchaseAd(s));
        JsonArray two = new JsonArray();
        two.add(link("游记·" + str(first(s, "route"), "destination") + "玩法攻略", "", "http://img.tripshop.example/ads/travel.png"));
        two.add(subject(first(s, "hotel")));
        page.add("ad_list2", two);
        JsonArray grid1 = new JsonArray();
        for (String type : new String[]{"scenic_hotel", "hotel", "scenic", "route"}) grid1.add(subject(select(s, p -> type.equals(str(p, "type")), 2).get(1)));
        page.add("ad_list1", grid1);
        JsonArray grid3 = new JsonArray();
        for (String type : new String[]{"scenic", "route", "hotel", "scenic_hotel"}) grid3.add(topic(firstSubject(s, type), null));
        page.add("ad_list3", grid3);
        JsonArray bottom = new JsonArray();
        String[][] tabs = {{"景点", "scenic"}, {"线路", "route"}, {"酒店", "hotel"}, {"亲子", "parent_child"}};
        for (String[] tab : tabs) {
            JsonObject t = new JsonObject();
            t.addProperty("title", tab[0]);
            JsonArray list = new JsonArray();
            for (JsonObject p : select(s, p -> tab[1].equals(str(p, "type")) && "Y".equals(str(p, "recommended")), 6)) {
                JsonObject b = new JsonObject();
                b.addProperty("product_id", str(p, "id"));
                b.addProperty("product_type", str(p, "type"));
                b.addProperty("product_title", str(p, "title"));
                b.addProperty("product_sec_title", str(p, "sub_title"));
                b.addProperty("product_thumb", str(p, "thumb"));
                b.addProperty("product_price", minPrice(p));
                b.addProperty("product_tag", p.getAsJsonArray("subject").size() > 0 ? p.getAsJsonArray("subject").get(0).getAsString() : "");
                b.addProperty("link_url", routable(p) ? "" : H5 + "product/" + str(p, "id") + ".html");
                list.add(b);
            }
            t.add("list", list);
            bottom.add(t);
        }
        page.add("bottom_list", bottom);
        return page;
    }

    /**
     * The flash sale running now: the seckill rows take turns, each for its "hours"; the countdown
     * is the seconds left of its turn.
     */
    static JsonArray purchaseAd(StandInServer s) {
        JsonArray sales = s.seed.getAsJsonArray("seckill");
        long now = System.currentTimeMillis() / 1000, start = 0;
        long cycle = 0;
        for (JsonElement e : sales) cycle += e.getAsJsonObject().get("hours").getAsLong() * 3600;
        long at = now % cycle;
        JsonObject sale = null;
        for (JsonElement e : sales) {
            long len = e.getAsJsonObject().get("hours").getAsLong() * 3600;
            if (at < start + len) {
                sale = e.getAsJsonObject();
                break;
            }
            start += len;
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("title", str(sale, "title"));
        ad.addProperty("image_url", str(s.product(str(sale, "product_id")), "thumb"));
        ad.addProperty("link_url", H5 + "seckill/" + str(sale, "play_id") + ".html");
        ad.addProperty("price", str(sale, "price"));
        ad.addProperty("status", 2);
        ad.addProperty("time_stamp", start + sale.get("hours").getAsLong() * 3600 - at);
        JsonArray list = new JsonArray();
        list.add(ad);
        return list;
    }

    /** Which coupon pop-up a user gets, and the four claim endpoints that answer it. */
    static void coupons(StandInServer s, JsonObject home) {
        JsonArray offers = home.getAsJsonArray("coupon_offers");
        s.on(APP + "coupon/getSpecialCouponInfo", call -> {
            JsonObject data = new JsonObject();
            int total = 0;
            for (JsonObject rule : rules(s, offer(offers, "register"))) total += rule.get("amount").getAsInt();
            data.addProperty("title", "注册即送" + total + "元红包");
            data.addProperty("bg_img", "");
            return StandInServer.ok(data);
        });
        s.on(APP + "coupon/getCouponViewStatus", call -> {
            String mobile = s.userOf(call);
            JsonObject data = null;
            for (JsonElement e : offers) {
                JsonObject offer = e.getAsJsonObject();
                String type = str(offer, "type");
                if (mobile == null ? !"activity".equals(type) : !pending(s, mobile, offer)) continue;
                if ("direction".equals(type)) {
                    JsonArray held = s.held(mobile, "coupons");
                    for (JsonObject rule : rules(s, offer)) {
                        if (StandInServer.find(held, "rule_id", str(rule, "rule_id")) == null) s.giveCoupon(mobile, rule);
                    }
                }
                data = new JsonObject();
                data.addProperty("type", type);
                data.addProperty("title", str(offer, "title"));
                data.addProperty("bg_img", "");
                data.addProperty("url", "");
                break;
            }
            return StandInServer.ok(data);
        });
        String[][] claims = {{"getRegisterCoupon", "register"}, {"closeDirectionCouponView", "direction"},
                {"getAllUserActivityCoupon", "activity"}, {"getAppUpgradeCoupon", "upgrade"}};
        for (String[] claim : claims) {
            s.on(APP + "coupon/" + claim[0], call -> {
                String mobile = s.userOf(call);
                if (mobile == null) return StandInServer.fail("200001", "请先登录");
                JsonObject offer = offer(offers, claim[1]);
                if (!pending(s, mobile, offer)) return StandInServer.fail("200002", "您已经领取过了");
                boolean take = "1".equals(call.param("coupon"));
                if (take && !"direction".equals(claim[1])) {
                    for (JsonObject rule : rules(s, offer)) s.giveCoupon(mobile, rule);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("type", claim[1]);
                answer.addProperty("answer", take ? "claimed" : "closed");
                JsonArray answers = s.held(mobile, "coupon_answers");
                synchronized (answers) {
                    answers.add(answer);
                }
                return StandInServer.ok(null);
            });
        }
    }

    /** An offer stays open until the user has claimed or closed it and, but for "direction", while the user holds none of its coupons. */
    static boolean pending(StandInServer s, String mobile, JsonObject offer) {
        if (StandInServer.find(s.held(mobile, "coupon_answers"), "type", str(offer, "type")) != null) return false;
        if ("direction".equals(str(offer, "type"))) return true;
        for (JsonObject rule : rules(s, offer)) {
            String id = rule.has("rule_id") ? str(rule, "rule_id") : str(rule, "id");
            if (StandInServer.find(s.held(mobile, "coupons"), "rule_id", id) != null) return false;
        }
        return true;
    }

    static JsonObject offer(JsonArray offers, String type) {
        return StandInServer.find(offers, "type", type);
    }

    /** The coupon rules of an offer: rule ids of seed "coupon_rules", or the name of a seed list. */
    static List<JsonObject> rules(StandInServer s, JsonObject offer) {
        List<JsonObject> rules = new ArrayList<>();
        JsonElement r = offer.get("rules");
        if (r.isJsonPrimitive() && s.seed.get(r.getAsString()).getAsJsonArray().size() > 0
                && s.seed.getAsJsonArray(r.getAsString()).get(0).isJsonObject()) {
            for (JsonElement e : s.seed.getAsJsonArray(r.getAsString())) rules.add(e.getAsJsonObject());
            return rules;
        }
        JsonArray ids = r.isJsonPrimitive() ? s.seed.getAsJsonArray(r.getAsString()) : r.getAsJsonArray();
        for (JsonElement id : ids) rules.add(StandInServer.find(s.seed.getAsJsonArray("coupon_rules"), "rule_id", id.getAsString()));
        return rules;
    }

    /** Notice, product ads and the badges of the personal centre. */
    static void personal(StandInServer s, JsonObject home) {
        s.on(APP + "poster/getSurvey", call -> StandInServer.ok(home.get("notice")));
        s.on(APP + "poster/getPoster", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : select(s, p -> "Y".equals(str(p, "recommended")) && routable(p), 6)) list.add(productList(s, p));
            return StandInServer.ok(list);
        });
        s.on(APP + "member/getOrderCount", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail(StandInServer.TOKEN_INVALID, "您的登录信息已失效");
            int unpaid = 0, unused = 0, refunding = 0, fresh = 0;
            synchronized (s.orders) {
                for (JsonObject o : s.orders.values()) {
                    if (!mobile.equals(str(o, "mobile"))) continue;
                    String st = str(o, "status");
                    if ("2".equals(st)) unpaid++;
                    else if ("4".equals(st)) unused++;
                    else if ("5".equals(st) || "7".equals(st)) refunding++;
                }
            }
            String today = java.time.LocalDate.now().toString();
            for (JsonElement c : s.held(mobile, "coupons")) {
                if ("unused".equals(str(c.getAsJsonObject(), "status")) && today.equals(str(c.getAsJsonObject(), "start_time"))) fresh++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("unpaid", String.valueOf(unpaid));
            d.addProperty("unused", String.valueOf(unused));
            d.addProperty("refunding", String.valueOf(refunding));
            d.addProperty("new_coupon_num", String.valueOf(fresh));
            return StandInServer.ok(d);
        });
    }

    /** Weekend topics (parent-child, self-drive and nearby routes), liked per user, four to a batch. */
    static void weekend(StandInServer s) {
        s.on(APP + "weekend/getweekend", call -> {
            List<JsonObject> topics = select(s, HomeApi::weekendTopic, 0);
            topics.sort(Comparator.comparingInt((JsonObject p) -> -(likes(s, str(p, "id")) * 100 + Integer.parseInt(str(p, "deals")))));
            JsonObject w = new JsonObject();
            w.addProperty("head_url", "http://img.tripshop.example/weekend/head.png");
            JsonArray hot = new JsonArray();
            for (JsonObject p : topics.subList(0, 4)) hot.add(topic(s, p, s.userOf(call)));
            w.add("hot", hot);
            w.add("favorite", batch(s, call, 0));
            return StandInServer.ok(w);
        });
        s.on(APP + "weekend/refreshFavorite", call -> StandInServer.ok(batch(s, call, 1)));
        s.on(APP + "weekend/collection", call -> {
            String mobile = s.userOf(call);
            if (mobile == null) return StandInServer.fail("200001", "请先登录");
            JsonArray likes = s.held("", "weekend_likes");
            synchronized (likes) {
                for (int i = likes.size() - 1; i >= 0; i--) {
                    JsonObject l = likes.get(i).getAsJsonObject();
                    if (str(l, "id").equals(call.param("id")) && mobile.equals(str(l, "mobile"))) likes.remove(i);
                }
                if (!"1".equals(call.param("cancel"))) {
                    JsonObject l = new JsonObject();
                    l.addProperty("id", call.param("id"));
                    l.addProperty("mobile", mobile);
                    likes.add(l);
                }
            }
            return StandInServer.ok(null);
        });
        s.on(APP + "weekend/homePageTravel", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : select(s, p -> "route".equals(str(p, "type")) && "Y".equals(str(p, "recommended")), 8)) {
                JsonObject t = topic(s, p, s.userOf(call));
                t.addProperty("name", "游记·" + str(p, "destination") + " " + str(p, "title"));
                t.addProperty("links", H5 + "travel/" + str(p, "id") + ".html");
                list.add(t);
            }
            return StandInServer.ok(list);
        });
    }

    static boolean weekendTopic(JsonObject p) {
        String type = str(p, "type");
        return "parent_child".equals(type) || "self_drive".equals(type) || "around".equals(str(p, "route_type"));
    }

    /** The next four topics for the device (its sign, or the user); step 0 starts again at the first. */
    static JsonArray batch(StandInServer s, StandInServer.Call call, int step) {
        List<JsonObject> topics = select(s, HomeApi::weekendTopic, 0);
        String who = s.userOf(call) != null ? s.userOf(call) : String.valueOf(call.param("sign"));
        JsonArray turns = s.held("", "weekend_batches");
        int n;
        synchronized (turns) {
            JsonObject turn = StandInServer.find(turns, "who", who);
            if (turn == null) {
                turn = new JsonObject();
                turn.addProperty("who", who);
                turn.addProperty("n", 0);
                turns.add(turn);
            }
            n = step == 0 ? 0 : (turn.get("n").getAsInt() + 1) % (topics.size() / 4);
            turn.addProperty("n", n);
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : topics.subList(n * 4, n * 4 + 4)) list.add(topic(s, p, s.userOf(call)));
        return list;
    }

    static int likes(StandInServer s, String id) {
        int n = 0;
        for (JsonElement l : s.held("", "weekend_likes")) if (id.equals(str(l.getAsJsonObject(), "id"))) n++;
        return n;
    }

    static JsonObject topic(StandInServer s, JsonObject p, String mobile) {
        String id = str(p, "id");
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", str(p, "title"));
        t.addProperty("introduce", str(p, "sub_title"));
        t.addProperty("picture", str(p, "thumb"));
        t.addProperty("links", H5 + "weekend/" + id + ".html");
        t.addProperty("look_num", str(p, "deals"));
        t.addProperty("love_num", String.valueOf(likes(s, id)));
        boolean liked = false;
        for (JsonElement l : s.held("", "weekend_likes")) {
            liked |= id.equals(str(l.getAsJsonObject(), "id")) && str(l.getAsJsonObject(), "mobile").equals(mobile);
        }
        t.addProperty("collection_status", liked ? "like" : "unlike");
        return t;
    }

    /** The landing pages of the home icons. */
    static void landing(StandInServer s) {
        s.on(APP + "poster/getScenic", call -> StandInServer.ok(channelAdv(s, p -> "scenic".equals(str(p, "type")))));
        s.on(APP + "poster/getInland", call -> StandInServer.ok(channelAdv(s, p -> "inland".equals(str(p, "route_type")))));
        s.on(APP + "poster/getForeign", call -> StandInServer.ok(channelAdv(s, p -> "foreign".equals(str(p, "route_type")))));
        s.on(APP + "route/getRouteSubject", call -> {
            List<String> names = new ArrayList<>();
            for (JsonObject p : select(s, p -> "route".equals(str(p, "type")), 0)) {
                for (JsonElement e : p.getAsJsonArray("subject")) if (!names.contains(e.getAsString())) names.add(e.getAsString());
            }
            JsonArray tabs = new JsonArray();
            for (String name : names) {
                JsonObject t = new JsonObject();
                t.addProperty("id", name);
                t.addProperty("name", name);
                tabs.add(t);
            }
            return StandInServer.ok(tabs);
        });
        s.on("search.routes.example/api/app/search/route/v1", call -> {
            String routeType = call.param("route_type"), subject = call.param("subject"), recommended = call.param("recommended");
            List<JsonObject> found = select(s, p -> "route".equals(str(p, "type"))
                    && (routeType == null || routeType.equals(str(p, "route_type")))
                    && (recommended == null || recommended.equals(str(p, "recommended")))
                    && (subject == null || has(p.getAsJsonArray("subject"), subject)), 0);
            int page = Math.max(1, call.param("pageIndex") == null ? 1 : Integer.parseInt(call.param("pageIndex")));
            JsonObject result = new JsonObject();
            result.addProperty("num", found.size());
            JsonArray list = new JsonArray();
            for (JsonObject p : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) list.add(productList(s, p));
            result.add("product", list);
            return StandInServer.ok(result);
        });
        s.on(APP + "around/channelPage", call -> {
            JsonObject a = new JsonObject();
            JsonArray figure = new JsonArray();
            for (JsonObject p : select(s, p -> "around".equals(str(p, "route_type")), 3)) figure.add(h5Subject(p));
            a.add("figure", figure);
            JsonArray channels = new JsonArray();
            for (String type : new String[]{"route", "parent_child"}) {
                Predicate<JsonObject> in = p -> type.equals(str(p, "type")) && ("parent_child".equals(type) || "around".equals(str(p, "route_type")));
                JsonObject c = new JsonObject();
                JsonArray subjects = new JsonArray(), keywords = new JsonArray(), products = new JsonArray();
                for (JsonObject p : select(s, in, 0)) {
                    products.add(landingRow(s, p));
                    List<String> words = new ArrayList<>();
                    words.add(str(p, "destination"));
                    for (JsonElement e : p.getAsJsonArray("subject")) words.add(e.getAsString());
                    for (String word : words) {
                        if (keywords.size() == 4 || StandInServer.find(keywords, "name", word) != null) continue;
                        JsonObject k = h5Subject(p);
                        k.addProperty("name", word);
                        k.addProperty("link_url", H5 + "search.html?keyword=" + word);
                        keywords.add(k);
                    }
                }
                for (JsonObject p : select(s, in, 4)) subjects.add(h5Subject(p));
                c.add("subjectList", subjects);
                c.add("keywordList", keywords);
                c.add("productList", products);
                channels.add(c);
            }
            a.add("channel", channels);
            return StandInServer.ok(a);
        });
        for (String[] kind : new String[][]{{"parent/", "parent_child"}, {"selfdriving/", "self_drive"}}) {
            Predicate<JsonObject> in = p -> kind[1].equals(str(p, "type"));
            s.on(APP + kind[0] + "channel", call -> {
                JsonObject c = new JsonObject();
                JsonArray adv = new JsonArray(), subjects = new JsonArray(), special = new JsonArray();
                List<JsonObject> found = select(s, in, 0);
                for (JsonObject p : found.subList(0, 3)) adv.add(h5Subject(p));
                for (JsonObject p : found.subList(0, 4)) subjects.add(h5Subject(p));
                for (JsonObject p : found.subList(4, 6)) special.add(h5Subject(p));
                c.add("adv", adv);
                c.add("subjectList", subjects);
                c.add("special", special);
                return StandInServer.ok(c);
            });
            s.on(APP + kind[0] + "recommend", call -> {
                JsonArray list = new JsonArray();
                for (JsonObject p : select(s, in, 0)) list.add(landingRow(s, p));
                return StandInServer.ok(list);
            });
        }
    }

    /**
     * A row of the H5 products' landing lists, which show type, num and activity_date as text: the kind in words (a
     * parent-child project type, a route's travel type), the sign-ups (the catalogue's deals and the people of live
     * orders) and the dates it can be booked for (the 60 days the date prices cover).
     */
    static JsonObject landingRow(StandInServer s, JsonObject p) {
        JsonObject o = productList(s, p);
        o.addProperty("url", H5 + "product/" + str(p, "id") + ".html");
        String word = str(p, "project_type").isEmpty() ? str(p, "travel_type") : str(p, "project_type");
        if (!word.isEmpty()) o.addProperty("type", word);
        o.addProperty("num", String.valueOf(Integer.parseInt(str(p, "deals")) + BookingApi.booked(s, "product_id", str(p, "id"), null)));
        o.addProperty("activity_date", bookable());
        return o;
    }

    /** The dates a product can be booked for: the 60 days from today that the date prices cover. */
    static String bookable() {
        return java.time.LocalDate.now() + "至" + java.time.LocalDate.now().plusDays(60);
    }

    /** Banners, destination buttons and the two best deals of a channel. */
    static JsonObject channelAdv(StandInServer s, Predicate<JsonObject> in) {
        List<JsonObject> found = select(s, in, 0);
        JsonObject c = new JsonObject();
        JsonArray adv = new JsonArray(), buttons = new JsonArray(), sale = new JsonArray();
        for (JsonObject p : found.subList(0, 3)) adv.add(subject(p));
        for (JsonObject p : found) {
            if (buttons.size() == 8 || StandInServer.find(buttons, "name", str(p, "destination")) != null) continue;
            JsonObject b = new JsonObject();
            b.addProperty("id", str(p, "destination"));
            b.addProperty("name", str(p, "destination"));
            b.addProperty("city_code", str(p, "city_code"));
            b.addProperty("map", str(p, "lat") + "," + str(p, "lng"));
            buttons.add(b);
        }
        List<JsonObject> deals = new ArrayList<>(found);
        deals.sort(Comparator.comparingDouble(p -> Double.parseDouble(minPrice(p)) / Double.parseDouble(marketPrice(p))));
        for (JsonObject p : deals.subList(0, 2)) {
            JsonObject d = new JsonObject();
            d.addProperty("product_id", str(p, "id"));
            d.addProperty("title", str(p, "title"));
            d.addProperty("thumb", str(p, "thumb"));
            d.addProperty("departure_place", str(p, "city"));
            d.addProperty("discount", String.format("%.1f折", 10 * Double.parseDouble(minPrice(p)) / Double.parseDouble(marketPrice(p))));
            d.addProperty("galsafen_price", minPrice(p));
            sale.add(d);
        }
        c.add("adv", adv);
        c.add("list_button", buttons);
        c.add("sale", sale);
        return c;
    }

    /** The catalogue's products that match, in the order of their "sort" (highest first); limit 0 = all. */
    static List<JsonObject> select(StandInServer s, Predicate<JsonObject> in, int limit) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.products()) if (in.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        found.sort(Comparator.comparingInt(p -> -Integer.parseInt(str(p, "sort"))));
        return limit > 0 && found.size() > limit ? found.subList(0, limit) : found;
    }

    static JsonObject first(StandInServer s, String type) {
        return select(s, p -> type.equals(str(p, "type")), 1).get(0);
    }

    /** The first subject of the products of a type, as the home page's topic lists name them. */
    static String firstSubject(StandInServer s, String type) {
        return first(s, type).getAsJsonArray("subject").get(0).getAsString();
    }

    /** Products whose detail screen the app opens itself (the others are H5 pages). */
    static boolean routable(JsonObject p) {
        String type = str(p, "type");
        return "scenic".equals(type) || "route".equals(type) || "hotel".equals(type) || "scenic_hotel".equals(type);
    }

    /** A banner or grid entry that opens the product's detail screen. */
    static JsonObject subject(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("image_url", str(p, "thumb"));
        o.addProperty("link_url", "");
        o.addProperty("name", str(p, "title"));
        o.addProperty("type", str(p, "type"));
        return o;
    }

    static JsonObject h5Subject(JsonObject p) {
        JsonObject o = subject(p);
        o.addProperty("link_url", H5 + "product/" + str(p, "id") + ".html");
        return o;
    }

    /** An entry that opens the topic list (AdvActivity) of a catalogue subject. */
    static JsonObject topic(String subject, String image) {
        JsonObject o = link(subject + "专题", "", image != null ? image : "http://img.tripshop.example/topic/" + Math.abs(subject.hashCode()) + ".png");
        o.addProperty("id", subject);
        o.addProperty("type", "list");
        return o;
    }

    static JsonObject link(String name, String url, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "");
        o.addProperty("image_url", image);
        o.addProperty("link_url", url);
        o.addProperty("name", name);
        o.addProperty("type", "list");
        return o;
    }

    /** A product in the list shape the app's ProductList reads. */
    static JsonObject productList(StandInServer s, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "type", "title", "sub_title", "thumb", "address"}) o.addProperty(k, str(p, k));
        o.addProperty("deals", SearchApi.deals(s, p));
        o.addProperty("min_price", minPrice(p));
        o.addProperty("max_price", marketPrice(p));
        o.add("subject", p.get("subject"));
        o.addProperty("map", str(p, "lat") + "," + str(p, "lng"));
        o.addProperty("coupon_status", "N");
        return o;
    }

    static String minPrice(JsonObject p) {
        return price(p, "price", true);
    }

    static String marketPrice(JsonObject p) {
        return price(p, "market_price", false);
    }

    private static String price(JsonObject p, String field, boolean lowest) {
        double best = lowest ? Double.MAX_VALUE : 0;
        for (String list : new String[]{"tickets", "rooms", "prices", "combos", "package_tickets"}) {
            if (!p.has(list)) continue;
            for (JsonElement e : p.getAsJsonArray(list)) {
                if (!e.getAsJsonObject().has(field)) continue;
                double v = e.getAsJsonObject().get(field).getAsDouble();
                best = lowest ? Math.min(best, v) : Math.max(best, v);
            }
        }
        if (best == Double.MAX_VALUE) best = 0;
        return best == Math.floor(best) ? String.valueOf((long) best) : String.valueOf(best);
    }

    static boolean has(JsonArray items, String value) {
        if (items == null || value == null) return false;
        for (JsonElement e : items) if (value.equals(e.getAsString())) return true;
        return false;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject load() throws java.io.IOException {
        InputStream in = HomeApi.class.getResourceAsStream("home.json");
        if (in == null) in = new java.io.FileInputStream(new File("stubs/standin/home.json"));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
