package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's own backend (https://api.backend.example and https://api.service.example,
 * which can't be had here): a small in-memory HTTP server on the JDK's com.sun.net.httpserver that
 * serves every endpoint the app calls under both host names. The app reaches it when the system
 * property api.base names it (for example http://127.0.0.1:8089). Config, plans and nodes come from
 * backend.json beside this file; node host/ip go out AES-encrypted (the node-list encoding).
 * Start: {@code ApiServer.start(port)} in-process (port 0 picks a free one) or
 * {@code java server.ApiServer PORT}. Tests read e-mail codes ({@link #emailCode}), mark a purchase
 * token paid ({@link #markPaid}) and read the requests received ({@link #requests}).
 */
public class ApiServer {
    public static final String ENCODING_KEY = "gc-node-list-k16", ENCODING_IV = "gc-node-list-iv0";
    public static final int MAX_DEVICES = 3, DAILY_AD_REWARDS = 5, AD_REWARD_SECONDS = 3600,
            SHARE_REWARD_SECONDS = 86400, PAGE_SIZE = 10, MIN_PASSWORD = 6;
    /** How long an e-mail code stays valid. */
    public long codeTtlMillis = 10 * 60 * 1000;

    /** One request as received: path and raw body. */
    public static final class Request {
        public final String path, body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    static final class User {
        String uid, uuid, email = "", passwordHash, setMeal = "", shareCode, country, adDate = "";
        long validity;
        int adCount = DAILY_AD_REWARDS;
        boolean redeemed;
        Set<String> devices = new HashSet<>();
    }

    static final class Code {
        String requester, email, code;
        int type;
        long expires;
        boolean verified;
    }

    static final class Order {
        int id;
        String uid, token, productId;
        long created;
        boolean paid;
    }

    static final class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> paidTokens = new HashSet<>(), trials = new HashSet<>();
    private final Map<String, String> qrCodes = new HashMap<>();
    private final List<Request> received = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 100001, nextOrder = 1;

    private ApiServer(int port) throws IOException {
        try {
            data = new JSONObject(readData());
        } catch (JSONException e) {
            throw new IOException("backend.json: " + e.getMessage());
        }
        // Binds the loopback address only and speaks plain HTTP, unlike the https backend hosts it
        // answers for, so only processes on this host can reach it.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in at " + s.base() + " (set -Dapi.base=" + s.base() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for api.base, e.g. "http://127.0.0.1:8089". */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- for tests ----

    /** The code last sent to this e-mail for this email_type, or null. */
    public synchronized String emailCode(String email, int type) {
        for (Code c : codes.values()) {
            if (c.type == type && c.email.equalsIgnoreCase(email)) return c.code;
        }
        return null;
    }

    /** Marks a purchase token paid; the next google_subscriptions call for it then applies the plan. */
    public synchronized void markPaid(String purchaseToken) {
        paidTokens.add(purchaseToken);
    }

    /** A new web-login code for the app to scan (qr_code binds it to the scanning user). */
    public synchronized String newQrCode() {
        String code = token(16);
        qrCodes.put(code, null);
        return code;
    }

    /** The uid that confirmed a web-login code, or null. */
    public synchronized String qrCodeOwner(String code) {
        return qrCodes.get(code);
    }

    /** An account for a device with an e-mail and password already bound; returns its uid. */
    public synchronized String addUser(String uuid, String email, String password) {
        User u = newUser(uuid);
        u.email = email;
        u.passwordHash = hash(u.uid, password);
        return u.uid;
    }

    /** The uid registered for a device uuid, or null. */
    public synchronized String uidForDevice(String uuid) {
        User u = byUuid(uuid);
        return u == null ? null : u.uid;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(received);
    }

    /** Bodies received on one path, oldest first. */
    public synchronized List<JSONObject> bodies(String path) {
        List<JSONObject> out = new ArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path)) {
                try {
                    out.add(new JSONObject(r.body));
                } catch (JSONException e) {
                    out.add(new JSONObject());
                }
            }
        }
        return out;
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), raw = read(ex.getRequestBody());
        synchronized (this) {
            received.add(new Request(path, raw));
        }
        int status = 200;
        String out;
        try {
            if (path.equals("/generate_204")) {
                ex.sendResponseHeaders(204, -1);
                ex.close();
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) throw new Fail(405, "method not allowed");
            JSONObject in = raw.trim().isEmpty() ? new JSONObject() : new JSONObject(raw);
            synchronized (this) {
                out = route(path, in, ex).toString();
            }
        } catch (Fail f) {
            status = f.status;
            out = error(status, f.getMessage());
        } catch (JSONException e) {
            status = 400;
            out = error(status, "malformed request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = error(status, "server error: " + e);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject route(String path, JSONObject in, HttpExchange ex) throws Fail, JSONException {
        switch (path) {
            case "/v2/user/register": return register(in);
            case "/v2/user/login": return login(in);
            case "/v2/user/send_email": return sendEmail(in);
            case "/v2/user/verify_code": return verifyCode(in);
            case "/v2/user/password": return password(in);
            case "/v2/user/qr_code": return qrCode(in);
            case "/v2/user/verify_share_code": return shareCode(in);
            case "/v2/user/add_vip_time": return addVipTime(in);
            case "/v2/user/ip": return userIp(ex);
            case "/v2/node/list": return nodeList(in, ex);
            case "/v2/manage/get_config": return ok(data.getJSONObject("config").toString());
            case "/v2/manage/induce_config":
                return ok(new JSONObject().put("json_config", data.getJSONObject("induce_config").toString()));
            case "/v2/orders/google_subscriptions": return subscription(in);
            case "/v2/orders/query": return orderQuery(in);
            case "/v2/report/interface": return reportInterface(in);
            case "/v2/report/filter":
                reports.add(in);
                return ok(new JSONObject().put("received", reports.size()));
            case "/api/node/v3/user/try": return tryNode(in);
            default: throw new Fail(404, "no such endpoint: " + path);
        }
    }

    // ---- users ----

    private JSONObject register(JSONObject in) throws Fail, JSONException {
        String uuid = required(in, "uuid");
        User u = byUuid(uuid);
        return ok(userData(u != null ? u : newUser(uuid)));
    }

    private User newUser(String uuid) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.uuid = uuid;
        u.country = "ZZ";
        do {
            u.shareCode = token(6).toUpperCase();
        } while (byShareCode(u.shareCode) != null);
        u.devices.add(uuid);
        users.put(u.uid, u);
        return u;
    }

    /** By e-mail and password when both are given, else by uid, else by the device uuid. */
    private JSONObject login(JSONObject in) throws Fail, JSONException {
        User u;
        String uuid = in.optString("uuid", "");
        if (in.has("email") && in.has("password")) {
            u = byEmail(in.getString("email"));
            if (u == null) throw new Fail(404, "unknown user");
            if (u.passwordHash == null || !u.passwordHash.equals(hash(u.uid, in.getString("password")))) {
                throw new Fail(401, "wrong e-mail or password");
            }
        } else if (in.has("uid")) {
            u = user(in);
        } else if (!uuid.isEmpty()) {
            u = byUuid(uuid);
            if (u == null) throw new Fail(404, "unknown user");
        } else {
            throw new Fail(400, "uid, uuid or e-mail required");
        }
        if (!uuid.isEmpty() && !u.devices.contains(uuid)) {
            if (u.devices.size() >= MAX_DEVICES) throw new Fail(403, "device limit reached");
            u.devices.add(uuid);
        }
        return ok(userData(u));
    }

    /** email_type 1 binds a new e-mail to the user, 2 resets the password of the e-mail's account. */
    private JSONObject sendEmail(JSONObject in) throws Fail, JSONException {
        String email = required(in, "email").trim();
        int type = in.optInt("email_type");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "invalid e-mail address");
        String requester = in.optString("uid", "");
        if (!requester.isEmpty() && !users.containsKey(requester)) throw new Fail(404, "unknown user");
        User owner = byEmail(email);
        if (type == 1) {
            if (requester.isEmpty()) throw new Fail(400, "uid required");
            if (owner != null) throw new Fail(409, "e-mail already registered");
        } else if (type == 2) {
            if (owner == null) throw new Fail(404, "unknown user");
        } else {
            throw new Fail(400, "unknown email_type");
        }
        Code c = new Code();
        c.requester = requester;
        c.email = email;
        c.type = type;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + codeTtlMillis;
        codes.put(requester + "|" + type, c);
        return ok(new JSONObject().put("email", email));
    }

    private JSONObject verifyCode(JSONObject in) throws Fail, JSONException {
        Code c = codes.get(in.optString("uid", "") + "|" + in.optInt("verify_type"));
        if (c == null) throw new Fail(400, "no code was sent");
        if (System.currentTimeMillis() > c.expires) throw new Fail(400, "code expired");
        if (!c.code.equals(in.optString("code", "").trim())) throw new Fail(400, "wrong code");
        c.verified = true;
        return ok(new JSONObject().put("email", c.email));
    }

    /** password_type 1 sets the password with the verified new e-mail, 2 resets it by a verified code. */
    private JSONObject password(JSONObject in) throws Fail, JSONException {
        String pwd = in.optString("password", "");
        if (pwd.length() < MIN_PASSWORD) throw new Fail(400, "password too short (at least " + MIN_PASSWORD + " characters)");
        String key = in.optString("uid", "") + "|" + in.optInt("password_type");
        Code c = codes.get(key);
        if (c == null || !c.verified) throw new Fail(403, "verify the e-mail code first");
        if (System.currentTimeMillis() > c.expires) throw new Fail(400, "code expired");
        User u;
        if (c.type == 1) {
            u = user(in);
            if (byEmail(c.email) != null) throw new Fail(409, "e-mail already registered");
            u.email = c.email;
        } else {
            u = byEmail(c.email);
            if (u == null) throw new Fail(404, "unknown user");
        }
        u.passwordHash = hash(u.uid, pwd);
        codes.remove(key);
        return ok(userData(u));
    }

    private JSONObject qrCode(JSONObject in) throws Fail, JSONException {
        User u = user(in);
        String code = in.optString("code", "");
        if (!qrCodes.containsKey(code)) throw new Fail(404, "invalid QR code");
        if (qrCodes.get(code) != null) throw new Fail(409, "QR code already used");
        qrCodes.put(code, u.uid);
        return ok(new JSONObject().put("code", code));
    }

    /** Another user's share code gives both users a day of VIP time, once per redeeming user. */
    private JSONObject shareCode(JSONObject in) throws Fail, JSONException {
        User u = user(in);
        User owner = byShareCode(in.optString("code", "").trim().toUpperCase());
        if (owner == null) throw new Fail(404, "unknown share code");
        if (owner == u) throw new Fail(400, "you cannot redeem your own share code");
        if (u.redeemed) throw new Fail(409, "a share code was already redeemed");
        u.redeemed = true;
        extend(u, SHARE_REWARD_SECONDS);
        extend(owner, SHARE_REWARD_SECONDS);
        return ok(userData(u));
    }

    /** One rewarded ad: an hour of VIP time, counted against the day's rewards. */
    private JSONObject addVipTime(JSONObject in) throws Fail, JSONException {
        User u = user(in);
        refreshAds(u);
        if (u.adCount <= 0) throw new Fail(400, "no ad rewards left today");
        u.adCount--;
        extend(u, AD_REWARD_SECONDS);
        return ok(userData(u).toString());
    }

    /** The caller's address; no geo database here, so loopback and private ranges are named as such. */
    private JSONObject userIp(HttpExchange ex) throws JSONException {
        InetAddress a = ex.getRemoteAddress().getAddress();
        String region = a.isLoopbackAddress() ? "Loopback" : a.isSiteLocalAddress() ? "Private network" : "Unknown";
        return ok(new JSONObject().put("ip", a.getHostAddress()).put("country", "ZZ").put("region", region));
    }

    // ---- nodes ----

    /** allNode 1 lists every node; otherwise a user without VIP time gets the free nodes only. */
    private JSONObject nodeList(JSONObject in, HttpExchange ex) throws Fail, JSONException {
        User u = user(in);
        boolean vip = u.validity > now();
        String self = "http://" + ex.getRequestHeaders().getFirst("Host");
        JSONArray src = data.getJSONArray("nodes"), out = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject n = new JSONObject(src.getJSONObject(i).toString());
            if (in.optInt("allNode") != 1 && !vip && n.getInt("node_type") != 1) continue;
            n.put("host", encrypt(n.getString("host")));
            n.put("ip", encrypt(n.getString("ip")));
            if (n.getString("test_url").startsWith("/")) n.put("test_url", self + n.getString("test_url"));
            out.put(n);
        }
        return ok(out);
    }

    private JSONObject tryNode(JSONObject in) throws Fail, JSONException {
        User u = user(in);
        if (in.optString("sign", "").isEmpty()) throw new Fail(400, "sign required");
        if (!trials.add(u.uid + "|" + in.optInt("type"))) throw new Fail(409, "trial already used");
        return ok(new JSONObject().put("uid", u.uid).put("type", in.optInt("type")));
    }

    // ---- orders ----

    /** Google can't be asked here: an order is unpaid until a test marks its purchase token paid. */
    private JSONObject subscription(JSONObject in) throws Fail, JSONException {
        User u = user(in);
        String token = required(in, "purchase_token"), product = in.optString("product_id", "");
        JSONObject plan = data.getJSONObject("plans").optJSONObject(product);
        if (plan == null) throw new Fail(404, "unknown product");
        Order o = orders.get(token);
        if (o == null) {
            o = new Order();
            o.id = nextOrder++;
            o.uid = u.uid;
            o.token = token;
            o.productId = product;
            o.created = System.currentTimeMillis();
            orders.put(token, o);
        } else if (!o.uid.equals(u.uid)) {
            throw new Fail(409, "purchase belongs to another account");
        }
        if (!o.paid && paidTokens.contains(token)) {
            o.paid = true;
            extend(u, plan.getLong("days") * 86400);
            u.setMeal = plan.getString("name");
        }
        return ok(orderData(o)).put("status", o.paid).put("message", o.paid ? "order paid" : "order unpaid");
    }

    /** Paid orders, oldest first; page N answers the first N pages (the app appends the rows it lacks). */
    private JSONObject orderQuery(JSONObject in) throws Fail, JSONException {
        User u = user(in);
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.paid && o.uid.equals(u.uid)) mine.add(o);
        }
        int page = Math.max(1, in.optInt("page", 1)), pages = (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JSONArray rows = new JSONArray();
        for (int i = 0; i < Math.min(mine.size(), page * PAGE_SIZE); i++) rows.put(orderData(mine.get(i)));
        JSONObject info = new JSONObject().put("page", page).put("page_size", PAGE_SIZE)
                .put("pages", pages).put("total", mine.size());
        return ok(rows).put("page_info", info);
    }

    private JSONObject reportInterface(JSONObject in) throws Fail, JSONException {
        JSONArray items = in.optJSONArray("items");
        if (items == null) throw new Fail(400, "items required");
        for (int i = 0; i < items.length(); i++) reports.add(items.getJSONObject(i));
        return ok(new JSONObject().put("received", items.length()));
    }

    // ---- helpers ----

    private JSONObject orderData(Order o) throws JSONException {
        JSONObject plan = data.getJSONObject("plans").getJSONObject(o.productId);
        return new JSONObject().put("id", o.id).put("product_type", "subs").put("product_id", o.productId)
                .put("product_name", plan.getString("name")).put("total_amount", plan.getString("amount"))
                .put("product_time", String.valueOf(o.created))
                .put("status", o.paid);
    }

    /** member_type: 1 with VIP time left, 3 when it ran out, 2 for a user who never had any. */
    private JSONObject userData(User u) throws JSONException {
        refreshAds(u);
        int type = u.validity > now() ? 1 : u.validity > 0 ? 3 : 2;
        return new JSONObject().put("uid", u.uid).put("uuid", u.uuid).put("email", u.email)
                .put("member_validity_time", u.validity).put("member_type", type).put("white_type", 0)
                .put("set_meal", u.setMeal).put("adv_count", u.adCount).put("max_device_count", MAX_DEVICES)
                .put("device_count", u.devices.size()).put("code", u.shareCode).put("country", u.country);
    }

    private void refreshAds(User u) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(u.adDate)) {
            u.adDate = today;
            u.adCount = DAILY_AD_REWARDS;
        }
    }

    private static void extend(User u, long seconds) {
        u.validity = Math.max(now(), u.validity) + seconds;
    }

    private User user(JSONObject in) throws Fail {
        User u = users.get(in.optString("uid", ""));
        if (u == null) throw new Fail(404, "unknown user");
        return u;
    }

    private User byUuid(String uuid) {
        for (User u : users.values()) if (uuid.equals(u.uuid)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private User byShareCode(String code) {
        for (User u : users.values()) if (code.equals(u.shareCode)) return u;
        return null;
    }

    private static String required(JSONObject in, String key) throws Fail {
        String v = in.optString(key, "");
        if (v.isEmpty()) throw new Fail(400, key + " required");
        return v;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("message", "success").put("data", data);
    }

    private static String error(int status, String message) {
        try {
            return new JSONObject().put("code", status).put("message", message).toString();
        } catch (JSONException e) {
            return "{\"message\":\"error\"}";
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String token(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String hash(String uid, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((uid + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ENCODING_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(ENCODING_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** backend.json from the class path, else from stubs/server/ under the working directory. */
    private static String readData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/server/backend.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/backend.json"));
        return read(in);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
