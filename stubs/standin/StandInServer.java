/*
 * Stand-in for the app's remote servers (every http:// host of NewContants and the literal URLs).
 * One small HTTP server on 127.0.0.1: the JVM that runs the app sets http.proxyHost/http.proxyPort to
 * it, so Volley, OkHttp and Glide send their requests here as proxy requests (absolute URI, Host
 * header), and it routes them by host and path. It decodes the form field "data" (Base64 of 3DES, the
 * app's protocol encoding, with the values of the key stand-in in stubs/native), keeps users,
 * sessions, orders and what each user holds in memory, serves its catalogue from seed.json beside this file, and answers
 * in the app's envelope {status, message, data} ("100000" = success). Image paths (.png/.jpg) get a
 * small generated picture, /icons/N.png the file icons/N.png beside this one (the home icons); an answer with an "html" member is sent as that web page, one with "raw" as that JSON alone. The endpoints of each part of the app are in the *Api classes beside this one. Runs in-process (tests, start command) or alone: java standin.StandInServer [port].
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    /** The values that stubs/native/GalsafenJni.c hands to the app for DES3_ALGORITHM and DES3_SECRET. */
    static final String ALGORITHM = "DESede/CBC/PKCS5Padding";
    static final String SECRET = "StandInTripShop3DesKey24";
    public static final String SUCCESS = "100000";
    public static final String TOKEN_INVALID = "200038";

    /** One request: where it went and its decoded parameters. */
    public static class Call {
        public String host, path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public JsonObject params = new JsonObject();

        public String param(String name) {
            JsonElement e = params.get(name);
            if (e == null && params.has("filter")) e = params.getAsJsonObject("filter").get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** What an endpoint does: returns the whole envelope. */
    public interface Endpoint {
        JsonObject answer(Call call) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** token -> mobile of the logged-in user. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** mobile -> account {phone, password, nickName, gender, birthday, district, address, headImg, ...}. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** order id -> order as the booking endpoints stored it (mobile, order_type, product_id, status, amount ...), in booking order. */
    public final Map<String, JsonObject> orders = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /** mobile -> kind ("coupons", "favorites", "travellers", "codes", "bills", ...) -> what the user holds. */
    private final Map<String, Map<String, JsonArray>> held = new ConcurrentHashMap<>();
    /** phone + "/" + sms type -> the last code sent. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();
    private int serial = 1000;
    public final JsonObject seed;
    private final Gson gson = new Gson();
    private HttpServer server, plain, secure;

    public StandInServer() throws IOException {
        seed = loadSeed();
        on("appapi.tripshop.example/app/poster/getAdvertisement", call -> ok(seed.get("splash_ad")));
        on("app.account.tripshop.example/user/token/checkTokenIfExpired", call -> {
            JsonObject res = new JsonObject();
            String token = call.param("token");
            res.addProperty("res", token != null && sessions.containsKey(token));
            return ok(res);
        });
        on("appapi.tripshop.example/app/coupon/appUpgrade", call -> {
            String mobile = mobileOf(call.param("user_id"));
            if (mobile == null) return fail(TOKEN_INVALID, "您的登录信息已失效");
            int given = 0;
            for (JsonElement c : seed.getAsJsonArray("upgrade_coupons")) {
                if (find(held(mobile, "coupons"), "rule_id", c.getAsJsonObject().get("id").getAsString()) == null) {
                    giveCoupon(mobile, c.getAsJsonObject());
                    given++;
                }
            }
            return fail(SUCCESS, given > 0 ? "升级礼包已发放" : "已领取过升级礼包");
        });
        HomeApi.register(this);
        AccountApi.register(this);
        SearchApi.register(this);
        DetailApi.register(this);
        PersonalApi.register(this);
        BookingApi.register(this);
        PayApi.register(this);
        OldApi.register(this);
    }

    /** The user's things of one kind, created empty on first use; synchronise on it to change it. */
    public JsonArray held(String mobile, String kind) {
        return held.computeIfAbsent(mobile, m -> new ConcurrentHashMap<>()).computeIfAbsent(kind, k -> new JsonArray());
    }

    /** The first object of the array whose field has the value, or null. */
    public static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The catalogue's products (seed.json "products"). */
    public JsonArray products() {
        return seed.getAsJsonArray("products");
    }

    public JsonObject product(String id) {
        return id == null ? null : find(products(), "id", id);
    }

    /** The field of a priced catalogue item that holds its price on the day: weekend_price on Saturday and Sunday, else price. */
    public static String priceField(JsonObject item, java.time.LocalDate day) {
        boolean weekend = day.getDayOfWeek().getValue() >= 6;
        return weekend && item.has("weekend_price") ? "weekend_price" : "price";
    }

    /** A new number for an order, coupon or other stored thing. */
    public synchronized String nextId() {
        return String.valueOf(++serial);
    }

    /**
     * Stores a coupon made from a rule (seed.json "coupon_rules" or "upgrade_coupons": rule_id or id,
     * title, amount, min_price, usetype, days) as the user's, unused, and returns it.
     */
    public JsonObject giveCoupon(String mobile, JsonObject rule) {
        JsonObject c = new JsonObject();
        String id = nextId();
        c.addProperty("id", id);
        c.addProperty("code", "C" + id);
        c.addProperty("rule_id", (rule.has("rule_id") ? rule.get("rule_id") : rule.get("id")).getAsString());
        c.addProperty("title", rule.get("title").getAsString());
        c.addProperty("amount", rule.get("amount").getAsString());
        c.addProperty("min_price", rule.has("min_price") ? rule.get("min_price").getAsString() : "0");
        c.addProperty("usetype", rule.has("usetype") ? rule.get("usetype").getAsString() : "0");
        java.time.LocalDate today = java.time.LocalDate.now();
        c.addProperty("start_time", today.toString());
        c.addProperty("end_time", today.plusDays(rule.has("days") ? rule.get("days").getAsInt() : 30).toString());
        c.addProperty("status", "unused");
        JsonArray coupons = held(mobile, "coupons");
        synchronized (coupons) {
            coupons.add(c);
        }
        return c;
    }

    /** The SMS service: makes a 6-digit code for the phone and type and writes it to the log. */
    public String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone + "/" + type, code);
        System.out.println("[stand-in SMS] " + phone + " (" + type + "): " + code);
        return code;
    }

    /** True when the code is the last one sent to the phone for the type. */
    public boolean smsMatches(String phone, String type, String code) {
        return code != null && code.equals(smsCodes.get(phone + "/" + type));
    }

    /** The mobile of the user whose token the call carries as user_id or token, or null. */
    public String userOf(Call call) {
        String token = call.param("user_id");
        return mobileOf(token != null ? token : call.param("token"));
    }

    /** Registers (or replaces) the endpoint for host + path, without the query. */
    public void on(String hostAndPath, Endpoint endpoint) {
        endpoints.put(hostAndPath, endpoint);
    }

    /** Starts a session for the mobile and returns its token, as the login endpoints do. */
    public String login(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, mobile);
        return token;
    }

    public String mobileOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = fail(SUCCESS, "");
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject fail(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        listen(server);
        listenDirect();
        return server.getAddress().getPort();
    }

    /**
     * Clients that take no proxy (Apache's DefaultHttpClient) find the old hosts through the JVM's
     * jdk.net.hosts.file (stubs/standin/hosts: this machine) and reach them here on ports 80 and 443;
     * the TLS key is the trust store the JVM is given (javax.net.ssl.trustStore, made by the build).
     */
    private void listenDirect() {
        try {
            plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            listen(plain);
            String store = System.getProperty("javax.net.ssl.trustStore");
            if (store == null) return;
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, password);
            }
            javax.net.ssl.KeyManagerFactory factory = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer secure = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secure.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            this.secure = secure;
            listen(secure);
        } catch (Exception e) {
            System.out.println("stand-in server: ports 80/443 not opened (" + e + "); the password reset screens can't reach it");
        }
    }

    private void listen(HttpServer server) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public void stop() {
        for (HttpServer each : new HttpServer[] {server, plain, secure}) if (each != null) each.stop(0);
    }

    private void serve(HttpExchange exchange) throws Exception {
        URI uri = exchange.getRequestURI();
        Call call = new Call();
        call.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        call.path = uri.getRawPath();
        parseForm(uri.getRawQuery(), call.query);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), call.form);
        if (call.path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
            send(exchange, 200, "image/png", picture(call.path));
            return;
        }
        String data = call.form.get("data");
        JsonObject decoded = null;
        if (data != null) {
            try {
                decoded = JsonParser.parseString(decrypt(data)).getAsJsonObject();
            } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
                // not the app's 3DES: a plain form (UnionPay's trade-number request sends Base64 JSON as "data")
            }
        }
        if (decoded != null) {
            call.params = decoded;
        } else {
            for (Map.Entry<String, String> e : call.form.entrySet()) call.params.addProperty(e.getKey(), e.getValue());
            for (Map.Entry<String, String> e : call.query.entrySet()) call.params.addProperty(e.getKey(), e.getValue());
        }
        Endpoint endpoint = endpoints.get(call.host + call.path);
        if (endpoint == null) {
            send(exchange, 404, "text/plain", ("no stand-in endpoint " + call.host + call.path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = endpoint.answer(call);
        if (answer.has("html")) {
            send(exchange, 200, "text/html;charset=UTF-8", answer.get("html").getAsString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement body = answer.has("raw") ? answer.get("raw") : answer;
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "DESede"),
                new IvParameterSpec(SECRET.substring(0, 8).getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The file beside this class for /icons/N.png, else a 64x64 PNG of one colour taken from the path, so that different pictures look different. */
    static byte[] picture(String path) throws IOException {
        if (path.matches("/icons/\\d+\\.png")) {
            InputStream in = StandInServer.class.getResourceAsStream(path.substring(1));
            File file = new File("stubs/standin" + path);
            if (in == null && file.isFile()) in = new java.io.FileInputStream(file);
            if (in != null) try (InputStream each = in) { return readAll(each); }
        }
        int rgb = path.hashCode() & 0xffffff;
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new java.io.FileInputStream(new File("stubs/standin/seed.json"));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("stand-in server on 127.0.0.1:" + port + " (set http.proxyHost=127.0.0.1 http.proxyPort=" + port + ")");
    }
}
