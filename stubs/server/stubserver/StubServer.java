/*
 * Stand-in for the app's own server (token login, user lookup, meetings, rename) and for the
 * account service (web authorisation page, token exchange), which cannot be had here.
 * It is NOT the real server: a small in-memory one, plain JDK 17, to run and test the app on this
 * machine. Users, codes, tokens and meetings live in memory and are lost when it stops.
 *
 * Run:   java stubs/server/stubserver/StubServer.java [port]      (port 8089 by default)
 * Tests: StubServer.start(port) / StubServer.stop(); StubServer.addUser(email, password, token).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** The app's credentials (AppConfig.appKey / appSecret) and the IV of the password (AppConfig.keyBytes). */
    static final String APP_KEY = "cloud-conference-app";
    static final String APP_SECRET = "cloud-conference-secret";
    static final byte[] IV = "cloudConference!".getBytes(UTF_8);
    static final int SUCCESS = 100;
    static final int FAILURE = 400;

    static class User { String id, email, password, token, zcode, pmi, userName, createdAt; }
    static class AuthCode { String account, clientId, returnUrl; boolean used, pushed; }
    static class Meeting {
        String id, uuid, userId, topic, startTime, createdAt;
        int type, duration;
        boolean hostVideo, participantsVideo;
    }
    record Reply(int status, String type, String body, String location) {}

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, User> users = new LinkedHashMap<>();          // by email
    private static final Map<String, String> accessTokens = new HashMap<>();       // token -> email
    private static final Map<String, AuthCode> authCodes = new HashMap<>();        // by code
    private static final Map<String, Meeting> meetings = new LinkedHashMap<>();    // by id
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    /** Starts with empty state on 127.0.0.1:port (0 picks a free port); answers the base address. */
    public static synchronized String start(int port) throws IOException {
        stop();
        users.clear(); accessTokens.clear(); authCodes.clear(); meetings.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("stub server on " + base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); server = null; }
    }

    /**
     * Creates or overwrites the user with this email, password and AES token (any text: a token
     * that is no AES key leaves the password unencrypted) and answers an access token for it.
     */
    public static synchronized String addUser(String email, String password, String token) {
        User user = users.containsKey(email) ? users.get(email) : newUser(email);
        user.password = password;
        user.token = token;
        return newAccessToken(email);
    }

    /** Whether the app pushed this authorisation code back to /oauth2/push. */
    public static synchronized boolean wasPushed(String code) {
        AuthCode c = authCodes.get(code);
        return c != null && c.pushed;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + path);
        Reply reply;
        try {
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            synchronized (StubServer.class) { reply = route(path, p, base); }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", "error: " + e, null);
        }
        byte[] body = reply.body().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type() + "; charset=utf-8");
        if (reply.location() != null) ex.getResponseHeaders().set("Location", reply.location());
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Reply route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "/oauth2/appToAppAuth": return authPage(p, "");
            case "/oauth2/authorize": return authorize(p, base);
            case "/oauth2/result": return html(200, "Authorisation finished",
                    "<p>resultCode " + esc(p.get("resultCode")) + ". You may close this page.</p>");
            case "/oauth2/push": return push(p);
            case "/oauth/token/v2": return exchangeCode(p);
            case "/api/user/token": return tokenLogin(p);
        }
        if (path.startsWith("/api/")) {
            boolean delete = path.equals("/api/meeting/delete");
            if (!APP_KEY.equals(p.get("app_key")) || !APP_SECRET.equals(p.get("app_secret")))
                return fail("invalid app_key or app_secret", delete);
            switch (path) {
                case "/api/user/get": return userLookup(p);
                case "/api/user/rename": return rename(p);
                case "/api/meeting/create": return createMeeting(p);
                case "/api/meeting/update": return updateMeeting(p);
                case "/api/meeting/delete": return deleteMeeting(p);
                case "/api/meeting/list": return listMeetings(p);
            }
        }
        return html(404, "Not found", "<p>" + esc(path) + "</p>");
    }

    // ---- account service ----

    private static Reply authPage(Map<String, String> p, String message) {
        if (!APP_KEY.equals(p.get("client_id"))) return html(400, "Authorisation", "<p>Unknown client_id.</p>");
        return html(200, "Sign in to Cloud Conference",
                "<p>" + esc(message) + "</p><form method=\"post\" action=\"/oauth2/authorize\">"
                + hidden("client_id", p) + hidden("returnUrl", p) + hidden("state", p)
                + "<label>Account <input type=\"text\" name=\"account\" id=\"account\"></label> "
                + "<button type=\"submit\" id=\"authorize\">Authorise</button></form>");
    }

    /**
     * Any non-empty account is authorised here with no password asked, and exchanging its code
     * later creates that user if none has this email.
     */
    private static Reply authorize(Map<String, String> p, String base) {
        String account = p.getOrDefault("account", "").trim();
        if (!APP_KEY.equals(p.get("client_id"))) return html(400, "Authorisation", "<p>Unknown client_id.</p>");
        if (account.isEmpty()) return authPage(p, "Please enter an account.");
        AuthCode c = new AuthCode();
        c.account = account;
        c.clientId = p.get("client_id");
        c.returnUrl = p.getOrDefault("returnUrl", "");
        String code = hex(16);
        authCodes.put(code, c);
        String push = base + "/oauth2/push?code=" + code;
        String query = "resultCode=0&code=" + code
                + "&pushUri=" + enc(Base64.getEncoder().encodeToString(push.getBytes(UTF_8)))
                + (p.containsKey("state") ? "&state=" + enc(p.get("state")) : "");
        String target = c.returnUrl.matches("https?://.*") ? c.returnUrl : base + "/oauth2/result";
        return new Reply(302, "text/plain", "", target + (target.contains("?") ? "&" : "?") + query);
    }

    private static Reply push(Map<String, String> p) {
        AuthCode c = authCodes.get(p.getOrDefault("code", ""));
        if (c == null) return new Reply(400, "text/plain", "unknown code", null);
        c.pushed = true;
        return new Reply(200, "text/plain", "ok", null);
    }

    private static Reply exchangeCode(Map<String, String> p) {
        AuthCode c = authCodes.get(p.getOrDefault("code", ""));
        String error = !"authorization_code".equals(p.get("grant_type")) ? "unsupported grant_type"
                : !APP_KEY.equals(p.get("app_key")) || !APP_SECRET.equals(p.get("app_secret")) ? "invalid app_key or app_secret"
                : c == null || c.used ? "invalid or used code"
                : !c.clientId.equals(p.get("app_key")) ? "code issued to another client"
                : p.containsKey("redirect_uri") && !p.get("redirect_uri").equals(c.returnUrl) ? "redirect_uri does not match"
                : null;
        if (error != null) return json(map("error", "invalid_request", "error_description", error));
        c.used = true;
        String email = c.account.contains("@") ? c.account : c.account + "@example.com";
        User user = users.containsKey(email) ? users.get(email) : newUser(email);
        // The expires_in and ref_expires_in values are only announced: access tokens in this stub
        // never expire, and the refresh token is stored nowhere, so it can never be redeemed.
        return json(map("access_token", newAccessToken(email), "refresh_token", hex(16), "openId", user.id,
                "scope", "user", "token_type", "bearer", "expires_in", 7200, "ref_expires_in", 604800));
    }

    // ---- app server ----

    private static Reply tokenLogin(Map<String, String> p) {
        User u = users.get(accessTokens.get(p.getOrDefault("access_token", "")));
        if (u == null) return json(map("code", String.valueOf(FAILURE), "msg", "invalid access token"));
        return json(map("code", String.valueOf(SUCCESS), "msg", "ok", "data", map(
                "id", u.id, "email", u.email, "password", encrypt(u.password, u.token), "token", u.token,
                "zcode", u.zcode, "pmi", u.pmi, "userName", u.userName, "mobile", "", "usertype", "1",
                "role", "1", "isowner", "1", "accounttype", "1", "createby", "", "createtime", u.createdAt)));
    }

    private static Reply userLookup(Map<String, String> p) {
        if (!"3".equals(p.get("type"))) return fail("unsupported lookup type", false);
        User u = users.get(p.getOrDefault("email", ""));
        if (u == null) return fail("no user with this email", false);
        return json(map("code", SUCCESS, "id", u.id, "username", u.userName, "email", u.email,
                "zcode", Long.parseLong(u.zcode), "pmi", u.pmi, "usertype", 1, "role", 1, "isowner", 1,
                "accounttype", 1, "createby", "", "createtime", u.createdAt));
    }

    private static Reply rename(Map<String, String> p) {
        User u = userByZcode(p.get("user_id"));
        String name = p.getOrDefault("name", "").trim();
        if (u == null) return fail("unknown user_id", false);
        if (name.isEmpty()) return fail("empty name", false);
        u.userName = name;
        return json(map("code", SUCCESS, "msg", "ok", "username", u.userName));
    }

    private static Reply createMeeting(Map<String, String> p) {
        if (userByZcode(p.get("user_id")) == null) return fail("unknown user_id", false);
        Meeting m = new Meeting();
        do { m.id = digits(9); } while (meetings.containsKey(m.id));
        m.uuid = hex(16);
        m.userId = p.get("user_id");
        m.createdAt = now();
        applyMeetingParams(m, p);
        meetings.put(m.id, m);
        Map<String, Object> answer = meetingJson(m);
        answer.put("code", SUCCESS);
        answer.put("msg", "ok");
        return json(answer);
    }

    private static Reply updateMeeting(Map<String, String> p) {
        Meeting m = meetings.get(p.getOrDefault("meeting_id", ""));
        if (m == null || !m.userId.equals(p.get("user_id"))) return fail("no such meeting of this user", false);
        applyMeetingParams(m, p);
        return json(map("code", SUCCESS, "msg", "ok", "meeting_id", m.id, "update_at", now()));
    }

    private static Reply deleteMeeting(Map<String, String> p) {
        Meeting m = meetings.get(p.getOrDefault("meeting_id", ""));
        if (m == null || !m.userId.equals(p.get("user_id"))) return fail("no such meeting of this user", true);
        meetings.remove(m.id);
        return json(map("code", SUCCESS, "msg", "ok", "id", m.id, "deleted_at", now()));
    }

    private static Reply listMeetings(Map<String, String> p) {
        List<Object> all = new ArrayList<>();
        for (Meeting m : meetings.values()) if (m.userId.equals(p.get("user_id"))) all.add(meetingJson(m));
        int size = Math.max(1, parseInt(p.get("page_size"), 30));
        int page = Math.max(1, parseInt(p.get("page_number"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return json(map("page_count", String.valueOf((all.size() + size - 1) / size), "page_size", String.valueOf(size),
                "total_records", String.valueOf(all.size()), "page_number", String.valueOf(page),
                "meetings", all.subList(from, Math.min(all.size(), from + size))));
    }

    /** Stores what the request carries; a field it does not carry keeps its value. */
    private static void applyMeetingParams(Meeting m, Map<String, String> p) {
        if (p.containsKey("topic")) m.topic = p.get("topic");
        if (p.containsKey("type")) m.type = parseInt(p.get("type"), m.type);
        if (p.containsKey("start_time")) m.startTime = utcStart(p.get("start_time"));
        if (p.containsKey("duration")) m.duration = parseInt(p.get("duration"), m.duration);
        if (p.containsKey("option_host_video")) m.hostVideo = Boolean.parseBoolean(p.get("option_host_video"));
        if (p.containsKey("option_participants_video")) m.participantsVideo = Boolean.parseBoolean(p.get("option_participants_video"));
    }

    /** The app sends the start in the user's local time, "yyyy-MM-dd HH:mm"; the server keeps and answers it in UTC, ISO 8601. */
    private static String utcStart(String start) {
        // The time is read in this machine's default zone rather than one sent by the app, so the
        // stored UTC start matches the user's intent only when app and stub share a zone; text in
        // any other shape is kept as sent.
        try {
            return LocalDateTime.parse(start, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toInstant().toString();
        } catch (DateTimeParseException e) {
            return start;
        }
    }

    private static Map<String, Object> meetingJson(Meeting m) {
        return map("id", m.id, "uuid", m.uuid, "host_id", m.userId, "topic", m.topic, "type", m.type,
                "start_time", m.startTime, "duration", m.duration, "created_at", m.createdAt, "status", 0,
                "option_host_video", m.hostVideo, "option_participants_video", m.participantsVideo);
    }

    // ---- state helpers ----

    private static User newUser(String email) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.email = email;
        u.password = hex(6);
        u.token = hex(16);
        do { u.zcode = digits(8); } while (userByZcode(u.zcode) != null);
        u.pmi = digits(10);
        u.userName = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        u.createdAt = now();
        users.put(email, u);
        return u;
    }

    private static String newAccessToken(String email) {
        String token = hex(16);
        accessTokens.put(token, email);
        return token;
    }

    private static User userByZcode(String zcode) {
        for (User u : users.values()) if (u.zcode.equals(zcode)) return u;
        return null;
    }

    /** Base64(AES/CBC/PKCS5Padding(password, key = hex-decoded token, IV)); a token that is no AES key leaves it as it is. */
    static String encrypt(String password, String token) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(token), "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(UTF_8)));
        } catch (Exception e) {
            return password;
        }
    }

    // ---- request, reply and text helpers ----

    /** Query string plus an urlencoded or multipart/form-data body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find()) p.put(name.group(1), part.substring(split + 4).replaceAll("\r\n$", ""));
            }
        } else if (!type.toLowerCase().contains("json")) {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
    }

    private static Reply fail(String msg, boolean delete) {
        Map<String, Object> answer = map("code", FAILURE, "msg", msg);
        if (delete) answer.put("id", "0");
        return json(answer);
    }

    private static Reply json(Map<String, Object> value) {
        return new Reply(200, "application/json", toJson(value), null);
    }

    private static Reply html(int status, String title, String content) {
        return new Reply(status, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + content + "</body></html>", null);
    }

    private static String hidden(String name, Map<String, String> p) {
        return p.containsKey(name) ? "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(p.get(name)) + "\">" : "";
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String toJson(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map<?, ?> m) {
            List<String> items = new ArrayList<>();
            m.forEach((k, val) -> items.add(toJson(String.valueOf(k)) + ":" + toJson(val)));
            return "{" + String.join(",", items) + "}";
        }
        if (v instanceof Collection<?> c) {
            List<String> items = new ArrayList<>();
            for (Object o : c) items.add(toJson(o));
            return "[" + String.join(",", items) + "]";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : v.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) { return URLEncoder.encode(s, UTF_8); }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static int parseInt(String s, int fallback) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return fallback; }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String digits(int count) {
        StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
        while (sb.length() < count) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static String now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(); }
}
