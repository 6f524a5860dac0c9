package com.veldenia.imagicliving.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's cloud: the device and account server that request.Api talks to (api/,
 * oauth2/, KOAuthDemeter/), the user-data server of request.ApiGS (users/, device/, scene/,
 * friend/, bluetoothLock/, scale/, tracker/, panelSwitch/, firmware/, deviceToken/, amazonSES/,
 * voice/) and the place search (maps/api/place/). One HTTP server on this machine answers every
 * path of request/Service.java that the app calls, in the reply shape its callers parse
 * ({"code":200,"info":..,"des":..,"result":..,"data":..}; another code is a refusal), and keeps
 * accounts, devices and everything set on them in memory. Verification codes are "mailed" by
 * keeping them here (verificationCode). It commands no real device: a control request changes
 * the device's state, logs and transparent data as kept here, and devices "report" through the
 * few methods below (setOnline, setState, addLog, killMosquitoes, addSubDevice).
 * <p>
 * start() listens on the port of the setting "imagic.server" (the app's RequestConfig reads the
 * same setting) or, without it, on a free port, and then sets the setting.
 */
public class CloudServer {
    public static final String SETTING = "imagic.server";

    public static final int SUCCESS = 200, BAD_REQUEST = 400, TOKEN_INVALID = 401, TOKEN_EXPIRED = 402,
            NOT_FOUND = 404, NO_USER = 1001, WRONG_PASSWORD = 1002, WRONG_CODE = 1003, EXISTS = 1004,
            NO_DEVICE = 2001, DEVICE_BOUND = 2002, NOT_ALLOWED = 2003, DEVICE_OFFLINE = 2004;
    static final long TOKEN_LIFE = 2 * 60 * 60 * 1000L;
    static final String LATEST_FIRMWARE = "1.0.1";

    private static CloudServer current;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private int nextId = 1000;
    private volatile boolean reachable = true;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Boolean> verified = new HashMap<>();
    private final Map<String, Account> authCodes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    private final List<Friend> friends = new ArrayList<>();
    private final List<JsonObject> friendRequests = new ArrayList<>();

    /** The places the place search knows: name, address, latitude, longitude. */
    private static final String[][] PLACES = {
            {"City Library", "12 Library Lane, Riverton", "51.5072", "-0.1276"},
            {"Central Station", "1 Station Square, Riverton", "51.5310", "-0.1240"},
            {"Riverside Park", "Park Road, Riverton", "51.4990", "-0.1600"},
            {"Harbour Market", "8 Quay Street, Port Ellis", "50.7190", "-1.8800"},
            {"St Anne's Hospital", "40 Hill Road, Port Ellis", "50.7260", "-1.8650"},
    };

    // ---- the Java API for tests and the start ----

    /**
     * Starts the server (or returns the running one) on the setting's port, else on a free port.
     */
    public static synchronized CloudServer start() throws IOException {
        if (current == null) {
            current = new CloudServer();
            System.setProperty(SETTING, current.url());
        }
        return current;
    }

    public static synchronized CloudServer running() {
        return current;
    }

    public void stop() {
        synchronized (CloudServer.class) {
            http.stop(0);
            if (current == this) current = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last verification code sent to email, or null. */
    public synchronized String verificationCode(String email) {
        return codes.get(email);
    }

    /** The push token last uploaded for the account of email, or null. */
    public synchronized String deviceToken(String email) {
        return accounts.get(email).deviceToken;
    }

    /** The device as its owner's device list shows it, or null. */
    public synchronized JsonObject deviceInfo(String mac) {
        Device d = deviceByMac(mac);
        return d == null ? null : d.info.deepCopy();
    }

    /** While unreachable, every request is dropped unanswered, as with the phone out of coverage. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public synchronized void setOnline(String mac, boolean online) {
        status(existing(mac)).addProperty("online", online);
    }

    /** A reading or event the device reports: a log of that type with its status and value. */
    public synchronized void addLog(String mac, int logTypeId, String status, float rData) {
        log(existing(mac), logTypeId, status, rData);
    }

    /** A value the device reports in its state, e.g. a sensor's "TEMPERATURE". */
    public synchronized void setState(String mac, String key, String value) {
        state(existing(mac)).addProperty(key, value);
    }

    /** What the device keeps for a Transparent command word (e.g. "powerbar", "setdelay#nS*1"), or null. */
    public synchronized String transparent(String mac, String key) {
        return existing(mac).transparent.get(key);
    }

    public synchronized void killMosquitoes(String mac, int count) {
        Device d = existing(mac);
        d.killTotal += count;
        d.killToday += count;
    }

    /** A Zigbee device that joined the hub while it was discovering, with the password the hub reports for it. */
    public synchronized void addSubDevice(String hubMac, String mac, int deviceType, String longAddr) {
        JsonObject sub = new JsonObject();
        sub.addProperty("deviceMac", mac);
        sub.addProperty("devicePwd", String.format("%08x", random.nextInt()));
        sub.addProperty("longAddr", longAddr);
        sub.addProperty("moduleName", "zigbee");
        sub.addProperty("deviceType", deviceType);
        existing(hubMac).subDevices.add(sub);
    }

    // ---- records ----

    static class Account {
        String email, userid, password, deviceToken;
        boolean oauth, gs, canceled;
        JsonObject privacy = obj("isReceiveInfo", "1", "isShareInfo", "1");
        JsonArray scenes = new JsonArray();
        JsonArray members = new JsonArray();
        JsonArray readings = new JsonArray();
        JsonObject unit = obj("weightUnit", "kg", "lengthUnit", "cm");
        Map<String, JsonObject> goals = new HashMap<>();
        String soundEnable = "true";
        JsonArray reminders = new JsonArray();
        JsonObject dormant = obj("enable", "false");
        JsonObject noDisturb = obj("enable", "false");

        Account() {
            dormant.add("dormantList", new JsonArray());
            noDisturb.add("wifiList", new JsonArray());
            noDisturb.add("zoneList", new JsonArray());
        }
    }

    static class Token {
        Account account;
        long expires;
    }

    static class Device {
        Account owner;
        boolean gs;
        JsonObject info = new JsonObject();
        Map<String, String> transparent = new HashMap<>();
        List<JsonObject> logs = new ArrayList<>();
        JsonArray subDevices = new JsonArray();
        int upgrade = -1;
        long killTotal, killToday;
        JsonObject antiLost = obj("enable", "false");
        JsonObject phoneAlert = obj("voiceId", "0", "duration", "10", "isRepeatAlarm", "false", "isReconnectAlarm", "false");
        String logoId = "0";
        JsonArray positions = new JsonArray();
        List<JsonObject> records = new ArrayList<>();
        List<JsonObject> unlockRequests = new ArrayList<>();
        Map<String, JsonObject> auths = new LinkedHashMap<>();

        int id() {
            return info.get("deviceId").getAsInt();
        }

        String name() {
            return info.get("deviceName").getAsString();
        }

        boolean isLock() {
            int type = info.get("deviceType").getAsInt();
            return type == 30073 || type == 30081;
        }
    }

    /** One side of a friendship: owner sees friend under this id, with owner's remark. */
    static class Friend {
        int id;
        Account owner, friend;
        String remark = "";
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        String method, path;
        Map<String, String> p = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;
    }

    interface Route {
        JsonObject answer(Req r);
    }

    // ---- HTTP ----

    private CloudServer() throws IOException {
        int port = 0;
        String setting = System.getProperty(SETTING);
        if (setting != null) port = Math.max(URI.create(setting).getPort(), 0);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        http = server;
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::exchange);
        accountRoutes();
        deviceRoutes();
        sceneAndLockRoutes();
        scaleRoutes();
        trackerRoutes();
        http.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (!reachable) {
            ex.close();
            return;
        }
        int status = 200;
        JsonElement reply;
        try {
            Req r = read(ex);
            Route route = routes.get(r.method + " " + r.path);
            if (route == null && r.path.matches("api/device/\\d+")) {
                r.p.put("id", r.path.substring("api/device/".length()));
                route = routes.get(r.method + " api/device/{id}");
            }
            if (route == null) {
                status = 404;
                reply = fail(NOT_FOUND, "No such path: " + r.path);
            } else {
                synchronized (this) {
                    reply = route.answer(r);
                }
            }
        } catch (Refusal e) {
            reply = fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = fail(BAD_REQUEST, "Bad request: " + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            r.body = JsonParser.parseString(body).getAsJsonObject();
        } else {
            parseForm(body, r.p);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7);
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    // ---- replies and helpers ----

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject ok(String info, JsonElement data) {
        JsonObject o = obj("info", info, "des", info, "result", "success");
        o.addProperty("code", SUCCESS);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return ok("Success", data);
    }

    static JsonObject ok() {
        return ok("Success", null);
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = obj("info", message, "des", message, "result", "fail");
        o.addProperty("code", code);
        return o;
    }

    static String need(Req r, String key) {
        String v = r.p.get(key);
        if (v == null) throw new Refusal(BAD_REQUEST, "Missing " + key);
        return v;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    static void removeWhere(JsonArray a, String key, String value) {
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) {
            if (value != null && value.equals(str(it.next().getAsJsonObject(), key))) it.remove();
        }
    }

    /** Copies the named request values onto o. */
    static void copy(Req r, JsonObject o, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k)) o.addProperty(k, r.p.get(k));
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Now as the app writes and reads the times of schedules and delays. */
    static String appTime() {
        return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- accounts ----

    Account user(Req r, String key) {
        return byUserid(need(r, key));
    }

    Account byUserid(String userid) {
        for (Account a : accounts.values()) {
            if (userid.equals(a.userid) && !a.canceled) return a;
        }
        throw new Refusal(NO_USER, "User does not exist");
    }

    Account tokenUser(Req r) {
        Token t = r.token == null ? null : tokens.get(r.token);
        if (t == null) throw new Refusal(TOKEN_INVALID, "Invalid access token");
        if (t.expires < System.currentTimeMillis()) throw new Refusal(TOKEN_EXPIRED, "Access token expired");
        return t.account;
    }

    JsonObject ownMember(Account a) {
        return find(a.members, "type", "own");
    }

    /** A user as a friend list shows him to viewer. */
    JsonObject asFriend(Account viewer, Account other, int id) {
        String remark = "";
        for (Friend f : friends) {
            if (f.owner == viewer && f.friend == other) {
                remark = f.remark;
                if (id == 0) id = f.id;
            }
        }
        JsonObject own = ownMember(other);
        String sex = str(own, "sex");
        JsonObject o = obj("friendId", other.userid, "userName", str(own, "name"), "remark", remark,
                "sex", sex != null && (sex.equalsIgnoreCase("female") || sex.startsWith("女")) ? "0" : "1");
        o.addProperty("id", id);
        return o;
    }

    JsonObject tokens(Account a) {
        Token t = new Token();
        t.account = a;
        t.expires = System.currentTimeMillis() + TOKEN_LIFE;
        String access = "at" + Long.toHexString(random.nextLong());
        String refresh = "rt" + Long.toHexString(random.nextLong());
        tokens.put(access, t);
        Token rt = new Token();
        rt.account = a;
        rt.expires = Long.MAX_VALUE;
        tokens.put(refresh, rt);
        JsonObject o = ok();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        return o;
    }

    private void accountRoutes() {
        on("GET", "amazonSES/sendVerificationCode", r -> {
            String code = String.format(Locale.US, "%04d", random.nextInt(10000));
            codes.put(need(r, "email"), code);
            return ok("The verification code has been sent", null);
        });
        on("POST", "amazonSES/verification", r -> {
            String email = need(r, "email");
            if (!need(r, "verificationCode").equals(codes.get(email))) {
                throw new Refusal(WRONG_CODE, "Verification code error");
            }
            codes.remove(email);
            verified.put(email, true);
            return ok();
        });
        on("GET", "users/checkUserStatus", r -> {
            String userid = need(r, "userid");
            Account a = accounts.get(userid.replaceFirst("kk11$", ""));
            String state = a == null ? "unUsed" : a.canceled ? "isCanceled" : a.gs ? "isExisted" : "lostInfo";
            return ok(state, null);
        });
        on("POST", "oauth2/register", r -> {
            String email = need(r, "username");
            Account a = accounts.get(email);
            if (a != null && a.oauth && !a.canceled) throw new Refusal(EXISTS, "The account already exists");
            if (a == null) accounts.put(email, a = new Account());
            a.email = email;
            a.password = need(r, "password");
            a.oauth = true;
            a.canceled = false;
            return ok("Registration succeeded", null);
        });
        on("POST", "users/register", r -> {
            String email = need(r, "email");
            Account a = accounts.computeIfAbsent(email, k -> new Account());
            if (a.gs && !a.canceled) throw new Refusal(EXISTS, "The account already exists");
            a.email = email;
            a.userid = need(r, "userid");
            a.password = need(r, "password");
            a.gs = true;
            a.canceled = false;
            if (ownMember(a) == null) {
                JsonObject own = obj("memberId", newId(), "userid", a.userid, "name", email.replaceFirst("@.*", ""),
                        "sex", "", "birthday", "", "height", "", "isAthlete", "false", "isCurrentUser", "1",
                        "isNeedUpdate", "0", "type", "own");
                a.members.add(own);
            }
            if (a.scenes.size() == 0) defaultScenes(a);
            return ok("Registration succeeded", null);
        });
        on("POST", "oauth2/authorize", r -> {
            Account a = accounts.get(need(r, "username"));
            if (a == null || !a.oauth || a.canceled) throw new Refusal(NO_USER, "User does not exist");
            if (!a.password.equals(need(r, "password"))) throw new Refusal(WRONG_PASSWORD, "Wrong password");
            String code = "ac" + Long.toHexString(random.nextLong());
            authCodes.put(code, a);
            return ok(obj("code", code));
        });
        on("POST", "oauth2/access_token", r -> {
            if ("refresh_token".equals(r.p.get("grant_type"))) {
                Token t = tokens.remove(need(r, "refresh_token"));
                if (t == null || t.account.canceled) throw new Refusal(TOKEN_INVALID, "Invalid refresh token");
                return tokens(t.account);
            }
            Account a = authCodes.remove(need(r, "code"));
            if (a == null) throw new Refusal(WRONG_CODE, "Invalid authorization code");
            return tokens(a);
        });
        on("POST", "users/updatePassword", r -> {
            // A cancelled account too: sign up gives it a password before registering it again.
            Account a = accounts.get(need(r, "userId").replaceFirst("kk11$", ""));
            if (a == null) throw new Refusal(NO_USER, "User does not exist");
            if (verified.remove(a.email) == null) throw new Refusal(WRONG_CODE, "Verify your email first");
            a.password = need(r, "password");
            return ok("Password changed", null);
        });
        on("POST", "api/user/password", r -> {
            Account a = tokenUser(r);
            if (!a.password.equals(need(r, "password"))) throw new Refusal(WRONG_PASSWORD, "Wrong password");
            a.password = need(r, "newPassword");
            return ok("Password changed", null);
        });
        on("POST", "users/unRegister", r -> {
            Account a = user(r, "userid");
            if (!a.password.equals(need(r, "password"))) throw new Refusal(WRONG_PASSWORD, "Wrong password");
            a.canceled = true;
            tokens.values().removeIf(t -> t.account == a);
            devices.values().removeIf(d -> d.owner == a);
            friends.removeIf(f -> f.owner == a || f.friend == a);
            return ok("Account deleted", null);
        });
        on("GET", "users/queryUserPrivacyServices", r -> ok(user(r, "userid").privacy.deepCopy()));
        on("POST", "users/updateUserPrivacyServices", r -> {
            copy(r, user(r, "userid").privacy, "isReceiveInfo", "isShareInfo");
            return ok();
        });
        on("POST", "deviceToken/updateDeviceToken", r -> {
            user(r, "userid").deviceToken = r.p.get("deviceToken");
            return ok();
        });
        on("POST", "voice/requestSync", r -> {
            user(r, "userid");
            return ok();
        });
        // The place search answers only from the five fixed PLACES, matching a case-insensitive
        // substring of name plus address. It ignores the key, inputtype and fields parameters,
        // which the public Places Find Place service requires or uses to choose the fields it
        // returns.
        on("GET", "maps/api/place/findplacefromtext/json", r -> {
            String input = need(r, "input").toLowerCase(Locale.US).trim();
            JsonArray candidates = new JsonArray();
            for (String[] place : PLACES) {
                if (input.isEmpty() || !(place[0] + " " + place[1]).toLowerCase(Locale.US).contains(input)) continue;
                JsonObject location = new JsonObject();
                location.addProperty("lat", Double.parseDouble(place[2]));
                location.addProperty("lng", Double.parseDouble(place[3]));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                // Each candidate carries only name, formatted_address and geometry.location, with
                // no place_id, which the public service returns by default.
                JsonObject c = obj("name", place[0], "formatted_address", place[1]);
                c.add("geometry", geometry);
                candidates.add(c);
            }
            JsonObject o = obj("status", candidates.size() == 0 ? "ZERO_RESULTS" : "OK");
            o.add("candidates", candidates);
            return o;
        });
    }

    // ---- devices ----

    Device deviceByMac(String mac) {
        for (Device d : devices.values()) {
            if (mac != null && (mac.equals(str(d.info, "deviceMac")) || mac.equals(str(d.info, "qrCode")))) return d;
        }
        return null;
    }

    Device existing(String mac) {
        Device d = deviceByMac(mac);
        if (d == null) throw new Refusal(NO_DEVICE, "Device does not exist");
        return d;
    }

    Device device(String id) {
        Device d = id == null || !id.matches("-?\\d+") ? null : devices.get(Integer.parseInt(id));
        if (d == null) throw new Refusal(NO_DEVICE, "Device does not exist");
        return d;
    }

    /** A device of the token's user (an Api device). */
    Device own(Req r, String id) {
        Account a = tokenUser(r);
        Device d = device(id);
        if (d.owner != a) throw new Refusal(NO_DEVICE, "Device does not exist");
        return d;
    }

    static JsonObject status(Device d) {
        return d.info.getAsJsonObject("status");
    }

    static JsonObject state(Device d) {
        return status(d).getAsJsonObject("state");
    }

    Device addDevice(Account owner, boolean gs, String mac, String qr, String name, String type, String password) {
        if (mac == null && qr == null) throw new Refusal(BAD_REQUEST, "Missing deviceMac");
        if (deviceByMac(mac != null ? mac : qr) != null) throw new Refusal(DEVICE_BOUND, "The device has already been added");
        Device d = new Device();
        d.owner = owner;
        d.gs = gs;
        int id = nextId++;
        d.info.addProperty("deviceId", id);
        d.info.addProperty("deviceName", name);
        d.info.addProperty("deviceType", Integer.parseInt(type));
        d.info.addProperty("deviceMac", mac != null ? mac : qr);
        if (qr != null) d.info.addProperty("qrCode", qr);
        d.info.addProperty("devicePassword", password == null ? "" : password);
        d.info.addProperty("redDot", 0);
        d.info.addProperty("roomId", 0);
        if (type.equals("30073")) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) key.append(i == 0 ? "" : ",").append(random.nextInt(256) - 128);
            d.info.addProperty("secretKey", key.toString());
        } else if (type.equals("30081")) {
            d.info.addProperty("secretKey", String.format("%08X", random.nextInt()));
        }
        JsonObject state = obj("SWITCH", "OFF", "SWITCH_UV", "OFF", "VERSION", "1.0.0");
        JsonArray modes = new JsonArray();
        modes.add(obj("id", "1", "brightness", "100", "R", "255", "G", "255", "B", "255", "angle", "0"));
        modes.add(obj("id", "2", "brightness", "100", "R", "255", "G", "0", "B", "0", "angle", "0"));
        state.add("MODE_LIST", modes);
        state.add("CURRENT_MODE", modes.get(0).deepCopy());
        state.add("TIMER", new JsonArray());
        if (type.equals("30040")) d.transparent.put("powerbar", "s1*off#s2*off#s3*off");
        JsonObject status = new JsonObject();
        status.addProperty("online", true);
        status.addProperty("permit", false);
        status.add("state", state);
        d.info.add("status", status);
        devices.put(id, d);
        return d;
    }

    /** The GS devices user sees: his own and the locks he may use. */
    JsonArray gsDevices(Account a, String onlyId) {
        JsonArray list = new JsonArray();
        for (Device d : devices.values()) {
            boolean mine = d.owner == a;
            JsonObject auth = d.auths.get(a.userid);
            boolean shared = d.isLock() && auth != null && "1".equals(str(auth, "authorizationState"));
            if (!d.gs || !(mine || shared) || (onlyId != null && !onlyId.equals(String.valueOf(d.id())))) continue;
            JsonObject o = d.info.deepCopy();
            o.addProperty("isOwner", mine ? "1" : "0");
            list.add(o);
        }
        return list;
    }

    void log(Device d, int logTypeId, String status, float rData) {
        JsonObject log = obj("recordTime", String.valueOf(System.currentTimeMillis()), "recordTimeFormat", now(), "status", status);
        log.addProperty("id", nextId++);
        log.addProperty("deviceId", d.id());
        log.addProperty("logTypeId", logTypeId);
        log.addProperty("deviceType", d.info.get("deviceType").getAsInt());
        log.addProperty("rData", rData);
        d.logs.add(0, log);
    }

    void setSwitch(Device d, String key, boolean on) {
        state(d).addProperty(key, on ? "ON" : "OFF");
        if (key.equals("SWITCH")) log(d, 10000, on ? "ON" : "OFF", 0);
    }

    /** The Transparent command word a QueryTransparent type id asks about. */
    static String transparentKey(String typeId) {
        switch (typeId == null ? "" : typeId) {
            case "11002": return "setdelay";
            case "11011": return "setdelay#nS*1";
            case "11012": return "setdelay#nS*2";
            case "11013": return "setdelay#nS*3";
            case "11006": return "powerbar";
            case "11020": return "brightness";
            case "11021": return "colortemperature";
            case "11023": return "photosensitive";
            case "11024": return "bodyinduction";
            default: return typeId;
        }
    }

    /** Firmware progress: each look advances it; at 100 the device runs the new version. */
    int progress(Device d) {
        if (d.upgrade < 0) return 0;
        d.upgrade = Math.min(100, d.upgrade + 25);
        int p = d.upgrade;
        if (p == 100) {
            state(d).addProperty("VERSION", LATEST_FIRMWARE);
            d.upgrade = -1;
        }
        return p;
    }

    JsonObject control(Req r) {
        JsonObject body = r.body;
        Device d = own(r, str(body, "deviceId"));
        if (!status(d).get("online").getAsBoolean()) throw new Refusal(DEVICE_OFFLINE, "The device is offline");
        String name = String.valueOf(str(body, "name"));
        JsonObject ext = body.has("extensions") ? body.getAsJsonObject("extensions") : new JsonObject();
        JsonObject timer = body.has("timerAction") ? body.getAsJsonObject("timerAction") : new JsonObject();
        String value = str(body, "value");
        JsonObject state = state(d);
        switch (name) {
            case "TurnOn":
            case "TurnOff":
                setSwitch(d, "UV".equals(str(ext, "switchId")) ? "SWITCH_UV" : "SWITCH", name.equals("TurnOn"));
                break;
            case "TurnOnOrOff":
                setSwitch(d, "SWITCH", !"ON".equals(str(state, "SWITCH")));
                break;
            case "SetBrightness":
            case "Dimmer":
            case "TurnPercent":
                state.addProperty("BRIGHTNESS", value != null ? value : str(ext, "brightness"));
                // A light's brightness is its current mode's.
                state.getAsJsonObject("CURRENT_MODE").addProperty("brightness", str(state, "BRIGHTNESS"));
                JsonObject current = find(state.getAsJsonArray("MODE_LIST"), "id", str(state.getAsJsonObject("CURRENT_MODE"), "id"));
                if (current != null) current.addProperty("brightness", str(state, "BRIGHTNESS"));
                break;
            case "SetColorTemp":
                state.addProperty("COLOR_TEMPERATURE", value);
                break;
            case "SetMode":
                state.addProperty("MODE", value);
                break;
            case "SetVolume":
                state.addProperty("VOLUME", value);
                break;
            case "SetAlarmVolume":
                state.addProperty("ALARM_VOLUME", value);
                break;
            case "SetRing":
                state.addProperty("RING", value);
                break;
            case "SetDoorBell":
                state.addProperty("DOORBELL", value);
                break;
            case "SetModeInfo": {
                JsonObject mode = obj("id", str(ext, "modeId"), "brightness", str(ext, "brightness"), "R", str(ext, "RGB_R"),
                        "G", str(ext, "RGB_G"), "B", str(ext, "RGB_B"), "angle", "0");
                state.add("CURRENT_MODE", mode);
                JsonArray modes = state.getAsJsonArray("MODE_LIST");
                int at = modes.size();
                for (int i = 0; i < modes.size(); i++) {
                    if (String.valueOf(str(ext, "modeId")).equals(str(modes.get(i).getAsJsonObject(), "id"))) at = i;
                }
                if (at < modes.size()) modes.set(at, mode.deepCopy());
                else modes.add(mode.deepCopy());
                break;
            }
            case "SetTimer": {
                JsonArray timers = state.has("TIMER") ? state.getAsJsonArray("TIMER") : new JsonArray();
                JsonObject t = timer.deepCopy();
                t.addProperty("timerId", str(timer, "timerId"));
                t.addProperty("createTime", appTime());
                JsonObject old = find(timers, "timerId", str(timer, "timerId"));
                if (!t.has("state")) t.addProperty("state", old == null || old.get("state").getAsBoolean());
                removeWhere(timers, "timerId", str(timer, "timerId"));
                timers.add(t);
                state.add("TIMER", timers);
                break;
            }
            case "CleanTimer":
                if (state.has("TIMER")) removeWhere(state.getAsJsonArray("TIMER"), "timerId", str(timer, "timerId"));
                if (state.has("DELAY") && String.valueOf(str(timer, "timerId")).equals(str(state.getAsJsonObject("DELAY"), "timerId"))) {
                    state.remove("DELAY");
                }
                break;
            case "SetDelay": {
                JsonObject delay = ext.deepCopy();
                delay.addProperty("createTime", appTime());
                state.add("DELAY", delay);
                break;
            }
            case "SetZigbeeDiscover":
            case "CleanZigbeeDiscover":
                status(d).addProperty("permit", name.equals("SetZigbeeDiscover"));
                break;
            case "CleanMosquito":
                d.killTotal = 0;
                d.killToday = 0;
                break;
            case "FirmwareUpgrade":
                d.upgrade = 0;
                break;
            case "Transparent": {
                String params = String.valueOf(str(ext, "params"));
                int cut = params.replace('&', '#').indexOf('#');
                String word = cut < 0 ? params : params.substring(0, cut);
                String rest = cut < 0 ? "" : params.substring(cut + 1);
                int socket = rest.indexOf("#nS*");
                String key = socket < 0 ? word : word + rest.substring(socket);
                String data = socket < 0 ? rest : rest.substring(0, socket);
                if (word.equals("deldelay")) {
                    d.transparent.remove(key.replace("deldelay", "setdelay"));
                } else {
                    d.transparent.put(key, data);
                }
                if (data.equalsIgnoreCase("on") || data.equalsIgnoreCase("off")) setSwitch(d, "SWITCH", data.equalsIgnoreCase("on"));
                // A valve logs the mode and the alarm settings it is given, where its pages read them back.
                if (word.equals("valvemode")) log(d, 10007, data, 0);
                if (word.equals("valveset")) log(d, 10008, data, 0);
                break;
            }
            default:
                throw new Refusal(BAD_REQUEST, "Unknown command " + name);
        }
        return ok("Success", null);
    }

    JsonObject query(Req r) {
        JsonObject body = r.body;
        Device d = own(r, str(body, "deviceId"));
        String name = String.valueOf(str(body, "name"));
        JsonObject ext = body.has("extensions") ? body.getAsJsonObject("extensions") : new JsonObject();
        switch (name) {
            case "QueryStatus":
                return ok(status(d).deepCopy());
            case "QueryFirmwareUpgradeProgress": {
                JsonObject o = new JsonObject();
                o.addProperty("progress", progress(d));
                return ok(o);
            }
            case "QueryTransparent": {
                String typeId = str(ext, "typeId");
                String data = "11001".equals(typeId) ? progress(d) + "," : d.transparent.get(transparentKey(typeId));
                return ok(obj("queryTransparentData", data == null ? "" : data));
            }
            default:
                throw new Refusal(BAD_REQUEST, "Unknown query " + name);
        }
    }

    /**
     * Sums the rData of the device's logs of one type by hour of the last 24 hours (typeId 0), day
     * of the last 30 days (31 on the 31st, typeId 1) or month of the last 12 (typeId 2), oldest
     * first and ending now, the order the valve's usage charts label their points in.
     */
    JsonObject stata(Device d, int logTypeId, int typeId, String zone) {
        ZoneId z = ZoneId.of(zone == null ? TimeZone.getDefault().getID() : zone);
        ZonedDateTime now = ZonedDateTime.now(z);
        ChronoUnit unit = typeId == 0 ? ChronoUnit.HOURS : typeId == 1 ? ChronoUnit.DAYS : ChronoUnit.MONTHS;
        int buckets = typeId == 0 ? 24 : typeId == 1 ? Math.max(30, now.getDayOfMonth()) : 12;
        float[] sums = new float[buckets];
        int count = 0;
        float today = 0, month = 0;
        for (JsonObject log : d.logs) {
            if (log.get("logTypeId").getAsInt() != logTypeId) continue;
            ZonedDateTime t = Instant.ofEpochMilli(Long.parseLong(str(log, "recordTime"))).atZone(z);
            float v = log.get("rData").getAsFloat();
            if (YearMonth.from(t).equals(YearMonth.from(now))) month += v;
            if (t.toLocalDate().equals(now.toLocalDate())) today += v;
            long ago = typeId == 0 ? ChronoUnit.HOURS.between(t.truncatedTo(ChronoUnit.HOURS), now.truncatedTo(ChronoUnit.HOURS))
                    : typeId == 1 ? ChronoUnit.DAYS.between(t.toLocalDate(), now.toLocalDate())
                    : ChronoUnit.MONTHS.between(YearMonth.from(t), YearMonth.from(now));
            if (ago >= 0 && ago < buckets) sums[buckets - 1 - (int) ago] += v;
            count++;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < buckets; i++) {
            ZonedDateTime at = now.minus(buckets - 1 - i, unit);
            int label = typeId == 0 ? at.getHour() : typeId == 1 ? at.getDayOfMonth() : at.getMonthValue();
            JsonObject b = obj("stringName", String.valueOf(label));
            b.addProperty("numName", label);
            b.addProperty("rData", sums[i]);
            list.add(b);
        }
        JsonObject o = obj("current", d.logs.isEmpty() ? "0" : str(d.logs.get(0), "rData"), "month", String.valueOf(month), "today", String.valueOf(today));
        o.addProperty("count", count);
        o.add("stataList", list);
        return o;
    }

    private void deviceRoutes() {
        on("GET", "device/getDevice", r -> ok(gsDevices(user(r, "userid"), r.p.get("deviceId"))));
        on("POST", "device/addDevice", r -> {
            Account a = user(r, "userid");
            Device d = addDevice(a, true, r.p.get("deviceMac"), r.p.get("qrCode"), need(r, "deviceName"), need(r, "deviceType"), null);
            JsonObject o = d.info.deepCopy();
            o.addProperty("isOwner", "1");
            return ok("Device added", o);
        });
        on("POST", "device/updateDevice", r -> {
            device(need(r, "deviceId")).info.addProperty("deviceName", need(r, "deviceName"));
            return ok("Name changed", null);
        });
        on("POST", "device/deleteDevice", r -> {
            Device d = device(need(r, "deviceId"));
            if (d.owner != user(r, "userid")) throw new Refusal(NOT_ALLOWED, "Only the owner can delete the device");
            devices.remove(d.id());
            return ok("Device deleted", null);
        });
        // "true": the lock is not bound yet and may be added (the app names it then); "false": it is bound.
        on("GET", "device/isAddDevice", r -> {
            String mac = r.p.containsKey("deviceMac") ? r.p.get("deviceMac") : need(r, "qrCode");
            return ok(new JsonPrimitive(String.valueOf(deviceByMac(mac) == null)));
        });
        on("GET", "firmware/queryFirmwareInfo", r -> ok(obj("version", LATEST_FIRMWARE,
                "otaUrl", url() + "firmware/" + need(r, "deviceType") + "-" + LATEST_FIRMWARE + ".bin")));
        on("POST", "api/device", r -> {
            Account a = tokenUser(r);
            Device d = addDevice(a, false, need(r, "deviceMac"), null, need(r, "deviceName"), need(r, "deviceType"), r.p.get("devicePassword"));
            String[] macAndAddr = str(d.info, "deviceMac").split("#");
            for (Device hub : devices.values()) {
                if (macAndAddr.length > 1) removeWhere(hub.subDevices, "longAddr", macAndAddr[1]);
            }
            return ok("Device added", null);
        });
        on("GET", "api/device/discover", r -> {
            Account a = tokenUser(r);
            JsonArray list = new JsonArray();
            if (r.p.containsKey("deviceId")) {
                list.add(own(r, r.p.get("deviceId")).info.deepCopy());
            } else {
                for (Device d : devices.values()) if (d.owner == a && !d.gs) list.add(d.info.deepCopy());
            }
            return ok(list);
        });
        on("PUT", "api/device/{id}", r -> {
            own(r, r.p.get("id")).info.addProperty("deviceName", str(r.body, "deviceName"));
            return ok("Name changed", null);
        });
        on("DELETE", "api/device/{id}", r -> {
            devices.remove(own(r, r.p.get("id")).id());
            return ok("Device deleted", null);
        });
        on("POST", "api/device/control", this::control);
        on("POST", "api/device/query", this::query);
        on("GET", "api/device/log", r -> {
            Device d = own(r, need(r, "deviceId"));
            int type = Integer.parseInt(need(r, "logTypeId"));
            int page = Math.max(1, Integer.parseInt(need(r, "page")));
            int size = Integer.parseInt(need(r, "pageSize"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject log : d.logs) if (log.get("logTypeId").getAsInt() == type) matching.add(log);
            JsonObject page1 = new JsonObject();
            page1.addProperty("itemNum", matching.size());
            page1.add("list", array(matching.subList(Math.min(matching.size(), (page - 1) * size), Math.min(matching.size(), page * size))));
            return ok(page1);
        });
        on("GET", "api/device/log/stata", r -> ok(stata(own(r, need(r, "deviceId")), Integer.parseInt(need(r, "logTypeId")),
                Integer.parseInt(need(r, "typeId")), r.p.get("zoneId"))));
        on("POST", "api/zigbee/discover", r -> ok(own(r, need(r, "deviceId")).subDevices.deepCopy()));
        on("POST", "KOAuthDemeter/KInfo/getMosquitoKillInfo", r -> {
            Device d = own(r, need(r, "kid"));
            return ok(obj("total", String.valueOf(d.killTotal), "today", String.valueOf(d.killToday)));
        });
        on("POST", "KOAuthDemeter/KControl/clearMosquitoKillCount", r -> {
            Device d = own(r, need(r, "kid"));
            d.killTotal = 0;
            d.killToday = 0;
            return ok();
        });
        on("GET", "panelSwitch/queryPanelSwitchConfig", r -> ok(obj("deviceName", device(need(r, "deviceId")).name(), "deviceIcon", "0")));
    }

    // ---- scenes, friends, locks ----

    JsonObject scene(String sceneId) {
        for (Account a : accounts.values()) {
            for (JsonElement e : a.scenes) {
                if (sceneId.equals(str(e.getAsJsonObject().getAsJsonObject("summary"), "sceneId"))) return e.getAsJsonObject();
            }
        }
        throw new Refusal(NOT_FOUND, "Scene does not exist");
    }

    Friend friendship(String id) {
        for (Friend f : friends) if (String.valueOf(f.id).equals(id)) return f;
        throw new Refusal(NOT_FOUND, "Friend does not exist");
    }

    Device lock(String deviceId) {
        Device d = device(deviceId);
        if (!d.isLock()) throw new Refusal(NO_DEVICE, "Device does not exist");
        return d;
    }

    void record(Device d, Account user, String type, Req r) {
        JsonObject rec = obj("deviceId", String.valueOf(d.id()), "deviceName", d.name(), "recordsType", type,
                "useUserId", user.userid, "useTime", String.valueOf(System.currentTimeMillis()),
                "remark", str(asFriend(d.owner, user, 0), "remark"));
        if (r != null) copy(r, rec, "latitude", "longitude", "unlockWay", "unlockResult");
        d.records.add(0, rec);
    }

    /** Whether the user may open the lock now (a counted permission is spent by the unlock's record). */
    boolean mayOpen(Device d, Account user) {
        if (d.owner == user) return true;
        JsonObject auth = d.auths.get(user.userid);
        if (auth == null || !"1".equals(str(auth, "authorizationState"))) return false;
        String way = String.valueOf(str(auth, "authorizationWay"));
        long now = System.currentTimeMillis();
        if (way.contains("ate")) {
            try {
                if (now < Long.parseLong(str(auth, "startDate")) || now > Long.parseLong(str(auth, "endDate"))) return false;
            } catch (RuntimeException e) {
                return false;
            }
        }
        if (way.contains("eriod")) {
            Calendar c = Calendar.getInstance();
            String hm = String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            String period = String.valueOf(str(auth, "period"));
            if (!period.contains(String.valueOf(c.get(Calendar.DAY_OF_WEEK)))
                    || hm.compareTo(String.valueOf(str(auth, "startTime"))) < 0 || hm.compareTo(String.valueOf(str(auth, "endTime"))) > 0) {
                return false;
            }
        }
        return !way.contains("imes") || "9999".equals(str(auth, "limitTimes")) || auth.get("residueTimes").getAsInt() > 0;
    }

    /** A successful unlock by a friend spends one use of a counted permission. */
    void spend(Device d, Account user) {
        JsonObject auth = d.auths.get(user.userid);
        if (auth != null && auth.has("residueTimes")) auth.addProperty("residueTimes", Math.max(0, auth.get("residueTimes").getAsInt() - 1));
    }

    /**
     * The four scenes every account starts with, still without tasks: Arrive home and Leave home
     * (manual), Get up and Sleep (automatic, off), each in its own colour.
     */
    void defaultScenes(Account a) {
        String[][] presets = {{"Arrive home", "0", "FB6F72"}, {"Leave home", "0", "1E88E5"}, {"Get up", "1", "FFCC00"}, {"Sleep", "1", "5856D6"}};
        for (String[] p : presets) {
            JsonObject scene = new JsonObject();
            scene.add("summary", obj("sceneId", newId(), "userid", a.userid, "sceneName", p[0], "automatic", p[1],
                    "defaultScene", "1", "defaultHubScene", "0", "enable", p[1].equals("1") ? "0" : "1", "notification", "0",
                    "num", "", "effectiveEnable", "0", "effectiveRepeat", "1,2,3,4,5,6,7", "styleIcon", "0", "styleColor", p[2],
                    "showOnHomePage", "1", "triggerType", "only"));
            for (String list : new String[]{"deviceTriggerList", "timerList", "sceneLinkList", "actionList"}) scene.add(list, new JsonArray());
            a.scenes.add(scene);
        }
    }

    /**
     * Runs a scene's tasks at once (delays are not waited for): device actions on online devices,
     * links that switch an automatic scene on or off, links that run a manual scene.
     */
    void execute(JsonObject scene, int depth) {
        JsonArray actions = scene.has("actionList") ? scene.getAsJsonArray("actionList") : new JsonArray();
        for (JsonElement e : actions) {
            JsonObject action = e.getAsJsonObject();
            String id = String.valueOf(str(action, "deviceId"));
            Device d = id.matches("\\d+") ? devices.get(Integer.parseInt(id)) : null;
            String cmd = String.valueOf(str(action, "cmd"));
            if (d == null || !status(d).get("online").getAsBoolean()) continue;
            String key = cmd.endsWith(" UV") ? "SWITCH_UV" : "SWITCH";
            cmd = cmd.replaceFirst(" UV$", "");
            if (cmd.equals("Turn on") || cmd.equals("Turn off")) setSwitch(d, key, cmd.equals("Turn on"));
            else if (cmd.equals("Turn on\\off")) setSwitch(d, key, !"ON".equals(str(state(d), key)));
            else if (cmd.equals("Set brightness to")) state(d).addProperty("BRIGHTNESS", str(action, "extension"));
        }
        JsonArray links = scene.has("sceneLinkList") ? scene.getAsJsonArray("sceneLinkList") : new JsonArray();
        for (JsonElement e : links) {
            JsonObject link = e.getAsJsonObject();
            String cmd = String.valueOf(str(link, "cmd"));
            if ("1".equals(str(link, "automatic")) && (cmd.equals("Turn on") || cmd.equals("Turn off"))) {
                scene(str(link, "automaticSceneId")).getAsJsonObject("summary").addProperty("enable", cmd.equals("Turn on") ? "1" : "0");
            } else if (cmd.equals("Run") && depth < 8) {
                execute(scene(str(link, "manualSceneId")), depth + 1);
            }
        }
    }

    private void sceneAndLockRoutes() {
        on("GET", "scene/queryScene", r -> ok(user(r, "userid").scenes.deepCopy()));
        on("POST", "scene/updateScene", r -> {
            JsonObject summary = r.body.getAsJsonObject("summary");
            Account a = byUserid(String.valueOf(str(summary, "userid")));
            String id = str(summary, "sceneId");
            if (id == null || id.isEmpty()) summary.addProperty("sceneId", id = newId());
            // The flags a scene row has even when the app leaves them out: no hub preset, on the home page.
            if (!summary.has("defaultHubScene")) summary.addProperty("defaultHubScene", "0");
            if (!summary.has("showOnHomePage")) summary.addProperty("showOnHomePage", "1");
            for (Iterator<JsonElement> it = a.scenes.iterator(); it.hasNext(); ) {
                if (id.equals(str(it.next().getAsJsonObject().getAsJsonObject("summary"), "sceneId"))) it.remove();
            }
            // A scene row keeps its summary, conditions and tasks; what else the app sends about its screens is not kept.
            JsonObject scene = new JsonObject();
            for (String key : new String[]{"summary", "schedule", "deviceTriggerList", "sceneLinkList", "timerList", "actionList"}) {
                if (r.body.has(key)) scene.add(key, r.body.get(key));
            }
            a.scenes.add(scene);
            return ok(new JsonPrimitive(id));
        });
        on("POST", "scene/executeScene", r -> {
            execute(scene(need(r, "sceneId")), 0);
            return ok("Scene executed", null);
        });
        on("POST", "scene/removeScene", r -> {
            String id = need(r, "sceneId");
            Account owner = byUserid(String.valueOf(str(scene(id).getAsJsonObject("summary"), "userid")));
            for (Iterator<JsonElement> it = owner.scenes.iterator(); it.hasNext(); ) {
                if (id.equals(str(it.next().getAsJsonObject().getAsJsonObject("summary"), "sceneId"))) it.remove();
            }
            // The owner's scenes that are left.
            return ok("Scene deleted", owner.scenes.deepCopy());
        });

        on("GET", "friend/getAllFriend", r -> {
            Account a = user(r, "userid");
            JsonArray list = new JsonArray();
            for (Friend f : friends) if (f.owner == a) list.add(asFriend(a, f.friend, f.id));
            return ok(list);
        });
        on("POST", "friend/addFriend", r -> {
            Account a = user(r, "userid");
            Account b = user(r, "friendId");
            if (a == b) throw new Refusal(NOT_ALLOWED, "You cannot add yourself");
            for (Friend f : friends) if (f.owner == a && f.friend == b) throw new Refusal(EXISTS, "Already friends");
            JsonObject request = obj("from", a.userid, "to", b.userid);
            request.addProperty("id", nextId++);
            friendRequests.add(request);
            return ok("Friend request sent", null);
        });
        on("GET", "friend/getFriendRequestList", r -> {
            Account a = user(r, "userid");
            JsonArray list = new JsonArray();
            for (JsonObject q : friendRequests) {
                if (!a.userid.equals(str(q, "to"))) continue;
                JsonObject o = asFriend(a, byUserid(str(q, "from")), q.get("id").getAsInt());
                o.addProperty("remark", str(o, "userName"));
                list.add(o);
            }
            return ok(list);
        });
        on("POST", "friend/agreeFriendRequest", r -> {
            String id = need(r, "id");
            JsonObject q = null;
            for (JsonObject o : friendRequests) if (id.equals(str(o, "id"))) q = o;
            if (q == null) throw new Refusal(NOT_FOUND, "Friend request does not exist");
            friendRequests.remove(q);
            if ("agree".equals(r.p.get("state"))) {
                Account a = byUserid(str(q, "from")), b = byUserid(str(q, "to"));
                for (Account[] pair : new Account[][]{{a, b}, {b, a}}) {
                    Friend f = new Friend();
                    f.id = nextId++;
                    f.owner = pair[0];
                    f.friend = pair[1];
                    f.remark = String.valueOf(str(ownMember(pair[1]), "name"));
                    friends.add(f);
                }
                return ok("Friend added", null);
            }
            return ok("Request refused", null);
        });
        on("POST", "friend/updateRemark", r -> {
            friendship(need(r, "id")).remark = need(r, "remark");
            return ok("Remark changed", null);
        });
        on("POST", "friend/deleteFriend", r -> {
            Friend f = friendship(need(r, "id"));
            friends.removeIf(g -> (g.owner == f.owner && g.friend == f.friend) || (g.owner == f.friend && g.friend == f.owner));
            for (Device d : devices.values()) {
                if (d.owner == f.owner) d.auths.remove(f.friend.userid);
                if (d.owner == f.friend) d.auths.remove(f.owner.userid);
            }
            return ok("Friend deleted", null);
        });

        on("GET", "bluetoothLock/authorizationList", r -> {
            Device d = lock(need(r, "deviceId"));
            if (d.owner != user(r, "userid")) throw new Refusal(NOT_ALLOWED, "Only the owner manages permissions");
            JsonArray list = new JsonArray();
            for (JsonObject auth : d.auths.values()) list.add(auth.deepCopy());
            return ok(list);
        });
        on("GET", "bluetoothLock/getFriendsAuthorization", r -> {
            Friend f = friendship(need(r, "id"));
            JsonArray list = new JsonArray();
            for (Device d : devices.values()) {
                if (d.owner != f.owner || !d.isLock()) continue;
                JsonObject auth = d.auths.get(f.friend.userid);
                if (auth == null) {
                    auth = obj("authorizationState", "0", "authorizationWay", "none", "deviceId", String.valueOf(d.id()),
                            "friendId", f.friend.userid, "limitTimes", "9999", "remark", f.remark,
                            "startDate", "", "endDate", "", "startTime", "", "endTime", "");
                    auth.addProperty("residueTimes", 9999);
                    auth.addProperty("sex", Integer.parseInt(str(asFriend(f.owner, f.friend, 0), "sex")));
                }
                auth = auth.deepCopy();
                auth.addProperty("deviceName", d.name());
                auth.addProperty("deviceType", String.valueOf(d.info.get("deviceType").getAsInt()));
                list.add(auth);
            }
            return ok(list);
        });
        on("POST", "bluetoothLock/authorization", r -> {
            Device d = lock(need(r, "deviceId"));
            Account friend = user(r, "friendId");
            JsonObject old = d.auths.get(friend.userid);
            JsonObject auth = new JsonObject();
            copy(r, auth, "authorizationState", "authorizationWay", "deviceId", "endDate", "endTime", "friendId", "limitTimes",
                    "period", "startDate", "startTime", "timeZone");
            JsonObject seen = asFriend(d.owner, friend, 0);
            auth.addProperty("remark", str(seen, "remark"));
            auth.addProperty("sex", Integer.parseInt(str(seen, "sex")));
            String limit = String.valueOf(str(auth, "limitTimes"));
            boolean sameLimit = old != null && limit.equals(str(old, "limitTimes"));
            auth.addProperty("residueTimes", sameLimit ? old.get("residueTimes").getAsInt() : limit.matches("\\d+") ? Integer.parseInt(limit) : 0);
            d.auths.put(friend.userid, auth);
            if (old == null) record(d, friend, "share", null);
            return ok("Permission saved", null);
        });
        on("POST", "bluetoothLock/deleteAuthorization", r -> {
            if (lock(need(r, "deviceId")).auths.remove(need(r, "friendId")) == null) throw new Refusal(NOT_FOUND, "Permission does not exist");
            return ok("Permission deleted", null);
        });
        on("POST", "bluetoothLock/updateAuthorizationState", r -> {
            JsonObject auth = lock(need(r, "deviceId")).auths.get(need(r, "friendId"));
            if (auth == null) throw new Refusal(NOT_FOUND, "Permission does not exist");
            auth.addProperty("authorizationState", need(r, "authorizationState"));
            return ok("Permission changed", null);
        });
        on("GET", "bluetoothLock/getLockOwner", r -> {
            Device d = lock(need(r, "deviceId"));
            return ok(asFriend(user(r, "userid"), d.owner, 0));
        });
        on("POST", "bluetoothLock/applyAuthorization", r -> {
            Account a = user(r, "userid");
            Device d = existing(r.p.containsKey("deviceMac") ? r.p.get("deviceMac") : need(r, "qrCode"));
            if (d.owner == a) throw new Refusal(NOT_ALLOWED, "You own this lock");
            JsonObject q = obj("id", newId(), "deviceId", String.valueOf(d.id()), "deviceName", d.name(), "useUserId", a.userid,
                    "remark", str(asFriend(d.owner, a, 0), "remark"));
            d.unlockRequests.add(q);
            record(d, a, "notice", null);
            return ok("Request sent", null);
        });
        on("GET", "bluetoothLock/unlockRequestList", r -> {
            Device d = lock(need(r, "deviceId"));
            if (d.owner != user(r, "userid")) return ok(new JsonArray());
            return ok(array(d.unlockRequests));
        });
        on("POST", "bluetoothLock/isUnlockRequest", r -> {
            String id = need(r, "id");
            for (Device d : devices.values()) {
                if (d.unlockRequests.removeIf(q -> id.equals(str(q, "id")))) return ok();
            }
            throw new Refusal(NOT_FOUND, "Request does not exist");
        });
        on("POST", "bluetoothLock/useBluetoothLock", r -> {
            Device d = lock(need(r, "deviceId"));
            String answer = mayOpen(d, user(r, "friendUserId")) ? "yes" : "no";
            return ok(answer, new JsonPrimitive(answer));
        });
        on("POST", "bluetoothLock/insertRecords", r -> {
            Device d = lock(need(r, "deviceId"));
            record(d, user(r, "useUserId"), need(r, "recordsType"), r);
            if ("unlock".equals(r.p.get("recordsType")) && "success".equals(r.p.get("unlockResult"))) spend(d, user(r, "useUserId"));
            return ok();
        });
        on("GET", "bluetoothLock/getRecords", r -> {
            Device d = lock(need(r, "deviceId"));
            user(r, "userid");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rec : d.records) if (need(r, "recordType").equals(str(rec, "recordsType"))) list.add(rec);
            return ok(array(list));
        });
        on("POST", "bluetoothLock/updatePassword", r -> {
            Device d = lock(need(r, "deviceId"));
            String old = str(d.info, "devicePassword");
            if (!(old == null || old.isEmpty() || old.equals(r.p.get("originalPassword")))) throw new Refusal(WRONG_PASSWORD, "Wrong password");
            d.info.addProperty("devicePassword", need(r, "password"));
            return ok("Password changed", null);
        });
    }

    // ---- scale ----

    JsonObject member(Account a, String memberId) {
        JsonObject m = find(a.members, "memberId", memberId);
        if (m == null) throw new Refusal(NOT_FOUND, "Member does not exist");
        return m;
    }

    /** The member's readings on one scale, as months (newest first) of days of readings (oldest first), in zone. */
    JsonArray history(Account a, String memberId, String kid, String zone) {
        TimeZone tz = TimeZone.getTimeZone(zone == null ? TimeZone.getDefault().getID() : zone);
        Map<String, JsonObject> months = new LinkedHashMap<>();
        List<JsonObject> readings = new ArrayList<>();
        for (JsonElement e : a.readings) readings.add(e.getAsJsonObject());
        readings.sort((x, y) -> Long.compare(Long.parseLong(str(x, "timestamp")), Long.parseLong(str(y, "timestamp"))));
        Calendar c = Calendar.getInstance(tz);
        for (JsonObject reading : readings) {
            if (!memberId.equals(str(reading, "memberId")) || !kid.equals(str(reading, "kid"))) continue;
            c.setTimeInMillis(Long.parseLong(str(reading, "timestamp")) * 1000);
            String key = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
            JsonObject month = months.get(key);
            if (month == null) {
                month = obj("year", String.valueOf(c.get(Calendar.YEAR)), "month", String.valueOf(c.get(Calendar.MONTH) + 1), "date", key);
                JsonArray days = new JsonArray();
                for (int i = 0; i < c.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                    JsonObject day = new JsonObject();
                    day.add("dayDatas", new JsonArray());
                    days.add(day);
                }
                month.add("monthDatas", days);
                months.put(key, month);
            }
            JsonObject bean = reading.deepCopy();
            bean.remove("kid");
            month.getAsJsonArray("monthDatas").get(c.get(Calendar.DAY_OF_MONTH) - 1).getAsJsonObject()
                    .getAsJsonArray("dayDatas").add(bean);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : months.values()) list.add(m);
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        return newestFirst;
    }

    static final String[] READING = {"weight", "bmi", "bodyFat", "fatFreeBodyWeight", "bodyWater", "skeletalMuscle",
            "muscleMass", "boneMass", "protein", "bmr", "metabolicAge", "weightUnit", "timestamp", "timeZone"};

    private void scaleRoutes() {
        on("POST", "scale/addScaleMeasuredData", r -> {
            Account a = byUserid(String.valueOf(str(r.body, "userid")));
            String memberId = str(r.body, "memberId");
            member(a, memberId);
            for (JsonElement e : r.body.getAsJsonArray("datas")) {
                String[] v = e.getAsString().split("#", -1);
                if (v.length < READING.length - 1) throw new Refusal(BAD_REQUEST, "Bad reading " + e.getAsString());
                JsonObject reading = obj("memberId", memberId, "kid", str(r.body, "kid"));
                // A figure the scale did not measure ("--") is kept empty, as the app reads it.
                for (int i = 0; i < READING.length && i < v.length; i++) reading.addProperty(READING[i], v[i].equals("--") ? "" : v[i]);
                boolean known = false;
                for (JsonElement old : a.readings) {
                    known |= memberId.equals(str(old.getAsJsonObject(), "memberId")) && v[12].equals(str(old.getAsJsonObject(), "timestamp"));
                }
                if (!known) {
                    reading.addProperty("dataId", newId());
                    a.readings.add(reading);
                }
            }
            return ok("Uploaded", null);
        });
        on("GET", "scale/queryScaleMeasuredDataList", r -> {
            Account a = user(r, "userid");
            JsonObject o = ok();
            o.add("datas", history(a, need(r, "memberId"), need(r, "kid"), r.p.get("timeZone")));
            return o;
        });
        on("POST", "scale/deleteScaleMeasuredData", r -> {
            Account a = byUserid(String.valueOf(str(r.body, "userid")));
            for (JsonElement id : r.body.getAsJsonArray("datas")) removeWhere(a.readings, "dataId", id.getAsString());
            return ok("Deleted", null);
        });
        on("GET", "scale/queryScaleUnit", r -> ok(user(r, "userid").unit.deepCopy()));
        on("POST", "scale/updateScaleUnit", r -> {
            copy(r, user(r, "userid").unit, "weightUnit", "lengthUnit");
            return ok();
        });
        on("GET", "scale/queryScaleGoal", r -> {
            Account a = user(r, "userid");
            String memberId = need(r, "memberId");
            member(a, memberId);
            JsonObject goal = a.goals.getOrDefault(memberId, obj("weight", "", "bodyFat", ""));
            goal.addProperty("userid", a.userid);
            return ok(goal.deepCopy());
        });
        on("POST", "scale/updateScaleGoal", r -> {
            Account a = user(r, "userid");
            String memberId = need(r, "memberId");
            member(a, memberId);
            a.goals.put(memberId, obj("weight", need(r, "weight"), "bodyFat", need(r, "bodyFat")));
            return ok("Goal saved", null);
        });
        on("GET", "scale/queryScaleSound", r -> ok(obj("soundEnable", user(r, "userid").soundEnable)));
        on("POST", "scale/updateScaleSound", r -> {
            user(r, "userid").soundEnable = need(r, "soundEnable");
            return ok();
        });
        on("GET", "scale/queryScalePushTime", r -> ok(user(r, "userid").reminders.deepCopy()));
        on("POST", "scale/addScalePushTime", r -> {
            JsonObject reminder = obj("timeId", newId());
            copy(r, reminder, "time", "enable", "timeZone", "timestamp");
            user(r, "userid").reminders.add(reminder);
            return ok();
        });
        on("POST", "scale/updateScalePushTime", r -> {
            JsonObject reminder = find(user(r, "userid").reminders, "timeId", need(r, "timeId"));
            if (reminder == null) throw new Refusal(NOT_FOUND, "Reminder does not exist");
            copy(r, reminder, "time", "enable", "timeZone", "timestamp");
            return ok();
        });
        on("POST", "scale/deleteScalePushTime", r -> {
            removeWhere(user(r, "userid").reminders, "timeId", need(r, "timeId"));
            return ok();
        });
        on("GET", "scale/queryScaleMemberList", r -> ok(user(r, "userid").members.deepCopy()));
        on("GET", "scale/switchCurrentUser", r -> {
            Account a = user(r, "userid");
            member(a, need(r, "memberId"));
            for (JsonElement m : a.members) {
                JsonObject o = m.getAsJsonObject();
                o.addProperty("isCurrentUser", need(r, "memberId").equals(str(o, "memberId")) ? "1" : "0");
            }
            return ok();
        });
        on("POST", "scale/addScaleMember", r -> {
            Account a = user(r, "userid");
            JsonObject m = obj("memberId", newId(), "userid", a.userid, "isCurrentUser", "0", "isNeedUpdate", "0", "type", "member");
            copy(r, m, "name", "sex", "birthday", "height");
            m.addProperty("isAthlete", need(r, "isAthlete"));
            a.members.add(m);
            return ok("Member added", a.members.deepCopy());
        });
        on("POST", "scale/updateScaleMember", r -> {
            JsonObject m = member(user(r, "userid"), need(r, "memberId"));
            copy(r, m, "name", "sex", "birthday", "height", "isAthlete");
            return ok("Member saved", null);
        });
        on("GET", "scale/deleteScaleMember", r -> {
            Account a = user(r, "userid");
            JsonObject m = member(a, need(r, "memberId"));
            if ("own".equals(str(m, "type"))) throw new Refusal(NOT_ALLOWED, "The account's own member cannot be deleted");
            a.members.remove(m);
            if ("1".equals(str(m, "isCurrentUser"))) ownMember(a).addProperty("isCurrentUser", "1");
            return ok("Member deleted", null);
        });
    }

    // ---- tracker ----

    Device tracker(Req r) {
        Account a = user(r, "userid");
        Device d = r.p.containsKey("kid") ? device(r.p.get("kid")) : existing(need(r, "deviceMac"));
        if (d.owner != a) throw new Refusal(NO_DEVICE, "Device does not exist");
        return d;
    }

    JsonObject entry(Req r, JsonArray list, String numKey, String... keys) {
        JsonObject o = r.p.containsKey(numKey) ? find(list, numKey, r.p.get(numKey)) : null;
        if (r.p.containsKey(numKey) && o == null) throw new Refusal(NOT_FOUND, "Entry does not exist");
        if (o == null) {
            o = obj(numKey, newId(), "userid", r.p.get("userid"));
            list.add(o);
        }
        copy(r, o, keys);
        return o;
    }

    private void trackerRoutes() {
        on("GET", "tracker/queryTrackerPositionInfo", r -> {
            JsonArray all = tracker(r).positions;
            int size = Integer.parseInt(need(r, "pageSize"));
            int from = (Math.max(1, Integer.parseInt(need(r, "pageNum"))) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i).deepCopy());
            return ok(page);
        });
        on("POST", "tracker/addTrackerPositionInfo", r -> {
            Device d = tracker(r);
            JsonObject p = obj("reportTime", now());
            copy(r, p, "latitude", "longitude", "address", "state");
            JsonArray positions = new JsonArray();
            positions.add(p);
            positions.addAll(d.positions);
            d.positions = positions;
            return ok();
        });
        on("GET", "tracker/queryTwowayAntilostSetting", r -> ok(tracker(r).antiLost.deepCopy()));
        on("POST", "tracker/twowayAntilostSetting", r -> {
            copy(r, tracker(r).antiLost, "duration", "enable");
            return ok("Saved", null);
        });
        on("GET", "tracker/queryMobileReminderSetting", r -> ok(tracker(r).phoneAlert.deepCopy()));
        on("POST", "tracker/mobileReminderSetting", r -> {
            copy(r, tracker(r).phoneAlert, "voiceId", "duration", "isRepeatAlarm", "isReconnectAlarm");
            return ok("Saved", null);
        });
        on("GET", "tracker/queryDeviceInfo", r -> ok(obj("logoId", tracker(r).logoId)));
        on("POST", "tracker/updateDeviceInfo", r -> {
            tracker(r).logoId = need(r, "logoId");
            return ok();
        });
        on("GET", "tracker/querydormantList", r -> ok(user(r, "userid").dormant.deepCopy()));
        on("POST", "tracker/dormantEnable", r -> {
            copy(r, user(r, "userid").dormant, "enable");
            return ok();
        });
        String[] dormant = {"dormantName", "openTime", "closeTime", "dormantDate"};
        on("POST", "tracker/addDormant", r -> {
            entry(r, user(r, "userid").dormant.getAsJsonArray("dormantList"), "dormantNum", dormant);
            return ok();
        });
        on("POST", "tracker/updateDormant", r -> {
            need(r, "dormantNum");
            entry(r, user(r, "userid").dormant.getAsJsonArray("dormantList"), "dormantNum", dormant);
            return ok();
        });
        on("POST", "tracker/deleteDormant", r -> {
            removeWhere(user(r, "userid").dormant.getAsJsonArray("dormantList"), "dormantNum", need(r, "dormantNum"));
            return ok();
        });
        on("GET", "tracker/queryNoDisturbList", r -> ok(user(r, "userid").noDisturb.deepCopy()));
        on("POST", "tracker/noDisturbEnable", r -> {
            copy(r, user(r, "userid").noDisturb, "enable");
            return ok();
        });
        String[] wifi = {"wifiName", "zoneName"};
        String[] zone = {"zoneAddress", "zoneName", "zoneLatitude", "zoneLongitude", "zoneRadius"};
        on("POST", "tracker/addNoDisturWiFi", r -> {
            entry(r, user(r, "userid").noDisturb.getAsJsonArray("wifiList"), "wifiNum", wifi);
            return ok();
        });
        on("POST", "tracker/updateNoDisturbWiFi", r -> {
            need(r, "wifiNum");
            entry(r, user(r, "userid").noDisturb.getAsJsonArray("wifiList"), "wifiNum", wifi);
            return ok();
        });
        on("POST", "tracker/deleteNoDisturbWiFi", r -> {
            removeWhere(user(r, "userid").noDisturb.getAsJsonArray("wifiList"), "wifiNum", need(r, "wifiNum"));
            return ok();
        });
        on("POST", "tracker/addNoDisturbArea", r -> {
            entry(r, user(r, "userid").noDisturb.getAsJsonArray("zoneList"), "zoneNum", zone);
            return ok();
        });
        on("POST", "tracker/updateNoDisturbArea", r -> {
            need(r, "zoneNum");
            entry(r, user(r, "userid").noDisturb.getAsJsonArray("zoneList"), "zoneNum", zone);
            return ok();
        });
        on("POST", "tracker/deleteNoDisturbArea", r -> {
            removeWhere(user(r, "userid").noDisturb.getAsJsonArray("zoneList"), "zoneNum", need(r, "zoneNum"));
            return ok();
        });
    }
}
