/*
 * Stand-in server endpoints of the search hosts: global and channel search, product lists, filter options, hotel search; part of StandInServer.
 * Everything is computed from the catalogue (seed.json "products"): a list keeps the products of its type that match the
 * request's FilterBean fields, sorts them by field/order and cuts page pageIndex of PAGE_SIZE; num is the whole count.
 * The option endpoints list the values the catalogue holds, each after a "不限" entry at index 0 (the screens read 0 as no filter).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.ok;

final class SearchApi {
    static final int PAGE_SIZE = 10;
    /** Destination ids of the catalogue's cities, as CitySelect hands them on; "369" is the app's own default (西安). */
    private static final String[] CITY_IDS = {"369", "西安", "131", "北京", "75", "成都", "121", "三亚"};
    private static final String[] TYPES = {"scenic", "hotel", "route", "scenic_hotel", "parent_child", "self_drive"};
    private static final String[] TYPE_NAMES = {"景区", "酒店", "线路", "景加酒", "亲子游", "自驾游"};
    private static final String APP = "appapi.tripshop.example/app/", API = "/api/app/search/";

    private SearchApi() {
    }

    static void register(final StandInServer s) {
        for (final String type : TYPES) {
            s.on("search.travel.example" + API + type + (type.equals("hotel") ? "/v3" : "/v1"), call -> list(s, type, call));
        }
        s.on("search.example" + API + "hotel/v3", call -> list(s, "hotel", call));
        s.on("search.tripshop.example" + API + "scenic/v1", call -> list(s, "scenic", call));
        s.on("search.travelshop.example" + API + "global/v2", call -> channels(s, call, null));
        s.on("search.travel.example" + API + "channel/v1", call -> channels(s, call, call.param("type")));
        s.on(APP + "poster/getHotSearch", call -> hotTags(s, call.param("product_type")));
        s.on("search.tours.example" + API + "scenic/filter/v1", call -> {
            List<JsonObject> all = of(s, "scenic", null);
            JsonObject o = new JsonObject();
            o.add("scenic_locate", buttons(values(all, "destination")));
            o.add("scenic_theme", buttons(values(all, "subject")));
            return ok(o);
        });
        s.on("search.tours.example" + API + "scenic_hotel/filter/v1", call -> {
            List<JsonObject> all = of(s, "scenic_hotel", null);
            JsonObject o = new JsonObject();
            o.add("scenic_hotel_play_day", words(values(all, "play_day")));
            JsonObject city = new JsonObject();
            city.add("inland", buttons(values(all, "destination")));
            o.add("scenic_hotel_city", city);
            o.add("scenic_hotel_theme", buttons(values(all, "subject")));
            return ok(o);
        });
        s.on("search.tours.example" + API + "route/filter/v1", call -> {
            List<JsonObject> all = of(s, "route", null);
            JsonObject o = new JsonObject();
            o.add("route_play_day", words(values(all, "play_day")));
            JsonObject city = new JsonObject();
            city.add("inland", buttons(values(of(s, "route", "inland"), "destination")));
            city.add("abroad", buttons(values(of(s, "route", "foreign"), "destination")));
            city.add("surround", buttons(values(of(s, "route", "around"), "destination")));
            o.add("route_city", city);
            o.add("route_theme", buttons(values(all, "subject")));
            return ok(o);
        });
        s.on("search.shop.example" + API + "parent_child/filter/v1", call -> {
            List<JsonObject> all = of(s, "parent_child", null);
            JsonObject o = new JsonObject();
            o.add("pc_play_day", words(values(all, "play_day")));
            o.add("pc_locate", buttons(values(all, "local_info")));
            o.add("pc_theme", buttons(values(all, "project_type")));
            return ok(o);
        });
        s.on("search.example" + API + "self_drive/filter/v1", call -> {
            List<JsonObject> all = of(s, "self_drive", null);
            JsonObject o = new JsonObject();
            o.add("self_drive_product_type", buttons(values(all, "product_type")));
            o.add("self_drive_play_day", words(values(all, "self_drive_days")));
            o.add("self_drive_theme", buttons(values(all, "subject")));
            return ok(o);
        });
        s.on("search.example" + API + "hotel/filter/v2", call -> {
            List<JsonObject> hotels = hotelsIn(s, call.param("city_code"));
            Map<String, List<JsonObject>> areas = new LinkedHashMap<>();
            for (JsonObject h : hotels) {
                String locate = str(h, "hotel_locate");
                if (!locate.isEmpty()) areas.computeIfAbsent(locate, k -> new ArrayList<>()).add(h);
            }
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (Map.Entry<String, List<JsonObject>> area : areas.entrySet()) {
                String[] parts = area.getKey().split(":", 2);
                JsonObject b = button(area.getKey(), parts[parts.length - 1]);
                b.addProperty("map", centre(area.getValue()));
                groups.computeIfAbsent(parts[0], k -> buttons(new ArrayList<String>())).add(b);
            }
            JsonArray locate = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", g.getKey());
                o.add("data", g.getValue());
                locate.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("hotel_locate", locate);
            o.add("hotel_theme", buttons(values(hotels, "subject")));
            return ok(o);
        });
        s.on("search.example" + API + "hotel/filter/all_city/v1", call -> {
            JsonArray cities = new JsonArray();
            for (String city : values(of(s, "hotel", null), "city")) {
                List<JsonObject> in = new ArrayList<>();
                for (JsonObject h : of(s, "hotel", null)) if (str(h, "city").equals(city)) in.add(h);
                JsonObject b = button(cityId(city), city);
                b.addProperty("city_code", str(in.get(0), "city_code"));
                b.addProperty("map", centre(in));
                cities.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("hotel_locate", cities);
            return ok(o);
        });
        s.on(APP + "poster/getHotel", call -> {
            JsonArray ads = new JsonArray();
            for (JsonObject h : of(s, "hotel", null)) {
                if (!str(h, "recommended").equals("Y") || ads.size() == 4) continue;
                JsonObject a = new JsonObject();
                a.addProperty("id", str(h, "id"));
                a.addProperty("name", str(h, "title"));
                a.addProperty("image_url", str(h, "thumb"));
                a.addProperty("link_url", "");
                a.addProperty("type", "hotel");
                ads.add(a);
            }
            return ok(ads);
        });
        s.on(APP + "poster/getChannelList", call -> {
            // three tabs: the hotels of the three highest star levels
            Map<Integer, JsonObject> tabs = new java.util.TreeMap<>(Collections.reverseOrder());
            for (JsonObject h : of(s, "hotel", null)) {
                JsonObject tab = tabs.computeIfAbsent(level(h), k -> new JsonObject());
                tab.addProperty("title", str(h, "level"));
                if (!tab.has("ids")) tab.add("ids", new JsonArray());
                tab.getAsJsonArray("ids").add(str(h, "id"));
            }
            JsonArray out = new JsonArray();
            for (JsonObject tab : tabs.values()) if (out.size() < 3) out.add(tab);
            return ok(out);
        });
        s.on(APP + "hotel/hotelKeyword", call -> {
            List<JsonObject> hotels = hotelsIn(s, call.param("city_code"));
            JsonObject o = new JsonObject();
            o.add("popularKeywords", keywords(values(hotels, "hotel_brand"), ""));
            List<String> scenic = new ArrayList<>();
            for (JsonObject p : of(s, "scenic", null)) {
                for (JsonObject h : hotels) if (str(h, "city").equals(str(p, "city")) && !scenic.contains(str(p, "title"))) scenic.add(str(p, "title"));
            }
            o.add("scenicNearby", keywords(scenic, ""));
            o.add("featureSelection", keywords(values(hotels, "subject"), ""));
            List<String> locates = values(hotels, "hotel_locate");
            o.add("metroStation", keywords(locates, "地铁站:"));
            o.add("businessZone", keywords(locates, "商圈:"));
            o.add("airportStation", keywords(locates, "机场车站:"));
            return ok(o);
        });
    }

    /** A page of the type's products that match the request, in the order asked for. */
    static JsonObject list(StandInServer s, String type, StandInServer.Call call) {
        double[] from = point(call.param("bmap"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : of(s, type, null)) if (matches(s, p, call, from)) found.add(p);
        sort(found, call.param("field"), call.param("order"), from);
        int page = Math.max(1, (int) number(call.param("pageIndex"), 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) out.add(item(s, found.get(i), from));
        JsonObject data = new JsonObject();
        data.addProperty("num", found.size());
        data.add("product", out);
        return ok(data);
    }

    /** Global (type null) or channel search by keyword: one channel per type with results, the most results first. */
    static JsonObject channels(StandInServer s, StandInServer.Call call, String onlyType) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        final Map<JsonObject, Integer> counts = new LinkedHashMap<>();
        for (int t = 0; t < TYPES.length && !keyword.isEmpty(); t++) {
            if (onlyType != null && !onlyType.equals(TYPES[t])) continue;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : of(s, TYPES[t], call.param("route_type"))) if (hasKeyword(s, p, keyword)) found.add(p);
            if (found.isEmpty()) continue;
            sort(found, "sort", "desc", null);
            JsonObject channel = new JsonObject();
            channel.addProperty("type", TYPES[t]);
            channel.addProperty("word", "在<font color='#ff6600'>" + TYPE_NAMES[t] + "</font>中找到" + found.size() + "个“" + keyword + "”");
            JsonObject filter = new JsonObject();
            filter.addProperty("keyword", keyword);
            filter.addProperty("type", TYPES[t]);
            if (call.param("route_type") != null) filter.addProperty("route_type", call.param("route_type"));
            channel.add("filter", filter);
            JsonArray products = new JsonArray();
            for (JsonObject p : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(p, "id"));
                o.addProperty("type", TYPES[t]);
                o.addProperty("title", str(p, "title").replace(keyword, "<font color='#ff6600'>" + keyword + "</font>"));
                o.addProperty("sub_title", str(p, "sub_title"));
                o.addProperty("price", money(minPrice(p)));
                o.addProperty("url", url(p));
                products.add(o);
            }
            channel.add("product", products);
            counts.put(channel, found.size());
        }
        List<JsonObject> sorted = new ArrayList<>(counts.keySet());
        sorted.sort((a, b) -> counts.get(b) - counts.get(a));
        JsonArray out = new JsonArray();
        for (JsonObject c : sorted) out.add(c);
        return ok(out);
    }

    /** Up to nine hot words: the brands, cities and themes the type's products have most often. */
    static JsonObject hotTags(StandInServer s, String type) {
        List<JsonObject> products = new ArrayList<>();
        for (String t : TYPES) if (type == null || type.equals(t)) products.addAll(of(s, t, null));
        List<String> words = values(products, "hotel_brand");
        words.addAll(values(products, "city"));
        words.addAll(values(products, "subject"));
        JsonArray out = new JsonArray();
        for (String w : words) {
            if (out.size() == 9) break;
            JsonObject o = new JsonObject();
            o.addProperty("title", w);
            out.add(o);
        }
        return ok(out);
    }

    static boolean matches(StandInServer s, JsonObject p, StandInServer.Call c, double[] from) {
        String v = c.param("keyword");
        if (!empty(v) && !hasKeyword(s, p, v.trim())) return false;
        v = c.param("destination");
        if (!empty(v)) {
            String place = cityName(v);
            if (!place.equals(str(p, "destination")) && !place.equals(str(p, "city")) && !place.equals(str(p, "city_code"))
                    && !place.equals(str(p, "hotel_locate"))) return false;
        }
        v = c.param("price");
        if (!empty(v) && v.contains("-")) {
            String[] range = v.split("-");
            double price = minPrice(p);
            if (price < number(range[0], 0) || price > number(range[1], Double.MAX_VALUE)) return false;
        }
        v = c.param("level");
        if (!empty(v) && !list(v).contains(String.valueOf(level(p)))) return false;
        v = c.param("ids");
        if (!empty(v) && !list(v).contains(str(p, "id"))) return false;
        v = c.param("offered_nature");
        if (!empty(v) && !natures(p).contains(v)) return false;
        v = c.param("subject");
        if (!empty(v) && Collections.disjoint(list(v), strings(p, "subject"))) return false;
        v = c.param("distance");
        if (!empty(v) && from != null && distance(from, p) > number(v, 0) * 1000) return false;
        String[][] same = {{"hotel_brand"}, {"route_type"}, {"city_code"}, {"recommended"}, {"play_day"}, {"is_self_drive"},
                {"project_type"}, {"local_info"}, {"self_drive_days"}, {"product_type"}, {"travel_type", "route_type"}};
        for (String[] field : same) {
            v = c.param(field[0]);
            if (!empty(v) && Collections.disjoint(list(v), strings(p, field[field.length - 1]))) return false;
        }
        return true;
    }

    /**
     * The keyword is found in the product's names, places and themes; a hotel also matches the title of a scenic
     * spot within 5 km (the hotel keyword page's "景点附近").
     */
    static boolean hasKeyword(StandInServer s, JsonObject p, String keyword) {
        String[] fields = {"title", "sub_title", "city", "destination", "address", "hotel_brand", "hotel_locate"};
        for (String f : fields) if (str(p, f).toLowerCase().contains(keyword.toLowerCase())) return true;
        if (strings(p, "subject").contains(keyword)) return true;
        if (str(p, "type").equals("hotel")) {
            for (JsonObject spot : of(s, "scenic", null)) {
                if (str(spot, "title").equals(keyword) && distance(new double[]{number(str(spot, "lat"), 0), number(str(spot, "lng"), 0)}, p) < 5000) return true;
            }
        }
        return false;
    }

    /** By price, distance (when bmap came), popularity (deals) or the catalogue's sort; sort is descending unless asked for asc. */
    static void sort(List<JsonObject> products, String field, String order, final double[] from) {
        Comparator<JsonObject> by;
        boolean desc = "desc".equals(order);
        if ("price".equals(field)) {
            by = Comparator.comparingDouble(SearchApi::minPrice);
        } else if ("distance".equals(field) && from != null) {
            by = Comparator.comparingDouble(p -> distance(from, p));
        } else if ("popularity".equals(field)) {
            by = Comparator.comparingDouble(p -> number(str(p, "deals"), 0));
        } else {
            by = Comparator.comparingDouble(p -> number(str(p, "sort"), 0));
            desc = desc || !"sort".equals(field) || order == null;
        }
        products.sort(desc ? by.reversed() : by);
    }

    /** "Y" for a product on flash sale, which the rows mark as 立减. */
    static String deals(StandInServer s, JsonObject p) {
        return StandInServer.find(s.seed.getAsJsonArray("seckill"), "product_id", str(p, "id")) != null ? "Y" : "N";
    }

    /** A ProductList row. */
    static JsonObject item(StandInServer s, JsonObject p, double[] from) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "type", "title", "sub_title", "thumb", "address"}) o.addProperty(f, str(p, f));
        o.addProperty("min_price", money(minPrice(p)));
        o.addProperty("max_price", money(marketPrice(p)));
        o.addProperty("deals", deals(s, p));
        o.addProperty("coupon_status", StandInServer.find(s.seed.getAsJsonArray("coupon_rules"), "product_type", str(p, "type")) != null ? "Y" : "N");
        o.add("subject", p.get("subject"));
        o.addProperty("map", str(p, "lng") + "|" + str(p, "lat"));
        o.addProperty("url", url(p));
        JsonArray natures = new JsonArray();
        for (String n : natures(p)) natures.add(n);
        o.add("offered_nature", natures);
        if (str(p, "type").equals("parent_child")) o.addProperty("activity_date", HomeApi.bookable());
        if (from != null) {
            double m = distance(from, p);
            o.addProperty("distance", m < 1000 ? "距离" + Math.round(m) + "米" : String.format("距离%.1fkm", m / 1000));
        }
        return o;
    }

    /** The catalogue's products of a type (and route type). */
    static List<JsonObject> of(StandInServer s, String type, String routeType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.products()) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "type").equals(type) && (empty(routeType) || routeType.equals(str(p, "route_type")))) out.add(p);
        }
        return out;
    }

    private static List<JsonObject> hotelsIn(StandInServer s, String cityCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : of(s, "hotel", null)) if (empty(cityCode) || cityCode.equals(str(h, "city_code"))) out.add(h);
        return out;
    }

    /** The distinct values of a field (each entry of a list field), the most frequent first. */
    static List<String> values(List<JsonObject> products, String field) {
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : products) for (String v : strings(p, field)) if (!v.isEmpty()) counts.merge(v, 1, Integer::sum);
        List<String> out = new ArrayList<>(counts.keySet());
        out.sort((a, b) -> counts.get(b) - counts.get(a));
        return out;
    }

    /** A field as strings: a list field's entries, a route's nature, a scenic_hotel's days (nights + 1). */
    static List<String> strings(JsonObject p, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = p.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else if (field.equals("play_day") && p.has("combos")) {
            for (JsonElement c : p.getAsJsonArray("combos")) out.add(String.valueOf(c.getAsJsonObject().get("nights").getAsInt() + 1));
        } else {
            out.add(str(p, field));
        }
        return out;
    }

    private static List<String> natures(JsonObject p) {
        List<String> out = new ArrayList<>();
        if (str(p, "travel_type").equals("跟团游")) out.add("group");
        if (str(p, "travel_type").equals("自由行")) out.add("free_walk");
        if (str(p, "is_self_drive").equals("Y")) out.add("self_drive");
        return out;
    }

    /** The lowest price of the product's priced items (tickets, rooms, prices, combos, package tickets). */
    static double minPrice(JsonObject p) {
        double min = p.has("price") ? p.get("price").getAsDouble() : Double.MAX_VALUE;
        for (JsonObject item : priced(p)) min = Math.min(min, item.get("price").getAsDouble());
        return min == Double.MAX_VALUE ? 0 : min;
    }

    private static double marketPrice(JsonObject p) {
        double max = 0;
        for (JsonObject item : priced(p)) if (item.has("market_price")) max = Math.max(max, item.get("market_price").getAsDouble());
        return max;
    }

    private static List<JsonObject> priced(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (String f : new String[]{"tickets", "rooms", "prices", "combos", "package_tickets"}) {
            if (p.has(f)) for (JsonElement e : p.getAsJsonArray(f)) if (e.getAsJsonObject().has("price")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Star level as the app sends it: "5A" gives 5, "经济型" 2, "三星" 3; 0 when the product has none. */
    static int level(JsonObject p) {
        String level = str(p, "level");
        if (level.isEmpty()) return 0;
        if (Character.isDigit(level.charAt(0))) return level.charAt(0) - '0';
        return level.equals("经济型") ? 2 : "一二三四五".indexOf(level.charAt(0)) + 1;
    }

    /** Metres between a [lat, lng] point and the product (great circle). */
    static double distance(double[] from, JsonObject p) {
        double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(number(str(p, "lat"), 0));
        double dLng = Math.toRadians(number(str(p, "lng"), 0) - from[1]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** "[lat,lng]" as the app sends bmap, or null. */
    static double[] point(String bmap) {
        List<String> parts = list(bmap == null ? "" : bmap);
        return parts.size() == 2 ? new double[]{number(parts.get(0), 0), number(parts.get(1), 0)} : null;
    }

    /** "lng|lat" of the products' middle. */
    private static String centre(List<JsonObject> products) {
        double lat = 0, lng = 0;
        for (JsonObject p : products) {
            lat += number(str(p, "lat"), 0) / products.size();
            lng += number(str(p, "lng"), 0) / products.size();
        }
        return String.format("%.3f|%.3f", lng, lat);
    }

    private static String url(JsonObject p) {
        return "http://m.tripshop.example/" + str(p, "type") + "/" + str(p, "id") + ".html";
    }

    private static String cityName(String id) {
        for (int i = 0; i < CITY_IDS.length; i += 2) if (CITY_IDS[i].equals(id)) return CITY_IDS[i + 1];
        return id;
    }

    private static String cityId(String name) {
        for (int i = 0; i < CITY_IDS.length; i += 2) if (CITY_IDS[i + 1].equals(name)) return CITY_IDS[i];
        return name;
    }

    private static JsonObject button(String id, String name) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", name);
        return b;
    }

    /** ButtonBeans {id, name} of the values, after "不限". */
    private static JsonArray buttons(List<String> values) {
        JsonArray out = new JsonArray();
        out.add(button("", "不限"));
        for (String v : values) out.add(button(v, v));
        return out;
    }

    /** Plain strings after "不限", numbers in order. */
    private static JsonArray words(List<String> values) {
        List<String> sorted = new ArrayList<>(values);
        sorted.sort(Comparator.comparingDouble(v -> number(v, 0)));
        JsonArray out = new JsonArray();
        out.add("不限");
        for (String v : sorted) out.add(v);
        return out;
    }

    /** KeywordsBeans {word} of the values that start with the prefix, without it. */
    private static JsonArray keywords(List<String> values, String prefix) {
        JsonArray out = new JsonArray();
        for (String v : values) {
            if (!v.startsWith(prefix)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("word", v.substring(prefix.length()));
            out.add(o);
        }
        return out;
    }

    /** A comma list, or a JSON array as the app's encoding leaves it ("[1021, 1022]"), as plain strings. */
    static List<String> list(String value) {
        List<String> out = new ArrayList<>();
        for (String v : value.replaceAll("[\\[\\]\"]", "").split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static double number(String v, double otherwise) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String money(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
