// Stand-in for the app's own backend servers (account/login, config, game, info, gm and live-room APIs).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * A small in-memory server answering every path the app's HTTP clients (unnamed.CyjApi,
 * unnamed.ChatConfigApi, FaceVerifyApi, GmApi, ApiFactory services) post to. It listens on
 * 127.0.0.1 only. State starts empty: users, games, game accounts and list data exist only after a
 * test adds them (addUser, addGame, addGameAccount, addItem) or the app posts them.
 *
 * Login follows the app's own protocol: getloginkey.aspx hands out a 128-hex master key, sealed with
 * md5(clientInfo) x4, and opens its session (cookie loginSid); userlogin.aspx receives, with that
 * cookie, aesenc(base64(phone) + "#" + md5(password), master) and answers with exaesenc-sealed fields under the key md5(phone)+md5(md5pwd)+... (nRet "0"),
 * or nRet "49" (not registered), "33" with a message (wrong password), "4" (no session's key opens it).
 * With setDeviceCheck(true) the login goes through the two-step path (nRet "52", then
 * userlogin2.aspx), which also returns the user's bound game accounts.
 */
public class BackendServer {

    /** A registered app user. */
    public static final class User {
        public final String account;
        public String pwdHash;
        public final int cyjId;
        public String nickName = "";
        public String sex = "";
        public String headPic = "";
        public String birthday = "";
        public String description = "";
        public String imgPwd = "";
        public String phone;
        public int gameId;
        public boolean certified;
        /** The IM identity flags the app reads as auth (bit 3: an anchor, who may certify a fan room; bits 5 and 6: not recommended, roles hidden). */
        public int auth;
        /** The privacy switches of user/update 14 and 15 (bits 0 and 1: no dynamics from profile changes, from posts) and 16. */
        public int behaviorFlag, friendVerifyFlag;
        public final String token = BackendCrypto.randomHex(32);
        public final String serialValue = BackendCrypto.randomDigits(16); // the app registers push only with a 16-digit serial
        public final String serialId = BackendCrypto.randomHex(32);
        public final long lastModify = System.currentTimeMillis() / 1000;
        public final Map<String, String> extra = new LinkedHashMap<>();
        /** Bound game accounts: account, bindId, cnMaster, deviceId. */
        public final List<Map<String, Object>> bound = new ArrayList<>();

        User(String account, String password, int cyjId) {
            this.account = account;
            this.phone = account;
            this.pwdHash = BackendCrypto.md5(password).toLowerCase();
            this.cyjId = cyjId;
        }

        public String jid() {
            return "cyj_" + cyjId;
        }
    }

    /** A game account that can be bound (seeded by a test). */
    public static final class GameAccount {
        public final String account;
        /** Changed by the account's change-password operation (account/operate 1). */
        public String password;
        public final String bindId;
        public final String cnMaster;
        /** The account's certified phone (account/operate 10); empty while it has none. */
        public String phone = "";
        /**
         * How a bind of it is verified (CER): at most three of the letters CYSecurity_ActiveBind.advanceCertStep
         * switches on, each with what the account holds for it: 'A' the token's serial@service card number (its
         * dynamic password is the serial's otp6), 'C' the phone and 'E' the mail a code goes to, 'D' the card
         * (its 4-character number, then cells of coordinate and two characters: "8021A112B234C356..."),
         * 'F' ID number@real name, 'G' question#answer, 'H' the super password. None: it binds at once.
         */
        public final Map<Character, String> certs = new LinkedHashMap<>();
        /** The card's three coordinates the last password check asked for. */
        private String cardAsked = "";

        GameAccount(String account, String password, String bindId, String cnMaster) {
            this.account = account;
            this.password = password;
            this.bindId = bindId;
            this.cnMaster = cnMaster;
        }
    }

    private static final class MasterKey {
        final String id;
        final String master;
        /** Set by a 52 answer: the session token of the user signing in with this key. */
        String sessionToken;
        User pendingUser;

        MasterKey(String id, String master) {
            this.id = id;
            this.master = master;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String OK = "成功";

    private HttpServer server;
    private ExecutorService executor;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> requestParams = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, GameAccount> gameAccounts = new LinkedHashMap<>();
    private final List<MasterKey> masterKeys = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> games = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> store = new HashMap<>();
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Boolean> config = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** cyjId#bindId of the binds whose verification account/verifyCert passed. */
    private final java.util.Set<String> verifiedBinds = new java.util.HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextCyjId = 100001;
    private int nextId = 1;
    private boolean deviceCheck;
    private boolean codeLogin;
    private int bindLimit = 5;
    /** The user who signed in last, for the tests to read (currentUser); no answer depends on it. */
    private User lastSignIn;
    /** How long a grant (grant/add) lasts. */
    private static final int GRANT_DAYS = 30;

    // ------------------------------------------------------------------ life cycle

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ------------------------------------------------------------------ test API

    /** Paths requested so far, in order (e.g. "getloginkey.aspx", "userlogin.aspx"). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The form fields of the last request to path, or null. */
    public Map<String, String> lastParams(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).equals(path)) return requestParams.get(i);
            }
        }
        return null;
    }

    public synchronized User addUser(String account, String password, int cyjId) {
        User u = new User(account, password, cyjId);
        users.put(account, u);
        nextCyjId = Math.max(nextCyjId, cyjId + 1);
        return u;
    }

    public synchronized User addUser(String account, String password) {
        return addUser(account, password, nextCyjId);
    }

    /** The user's account is gone (cancelled elsewhere): requests naming it are refused. */
    public synchronized void removeUser(String account) {
        users.remove(account);
    }

    public synchronized User user(String account) {
        return users.get(account);
    }

    public synchronized User userById(Object cyjId) {
        String id = String.valueOf(cyjId);
        if (id.startsWith("cyj_")) id = id.substring(4);
        int at = id.indexOf('@');
        if (at > 0) id = id.substring(0, at);
        for (User u : users.values()) {
            if (String.valueOf(u.cyjId).equals(id)) return u;
        }
        return null;
    }

    /** The user who signed in last. */
    public synchronized User currentUser() {
        return lastSignIn;
    }

    public synchronized Map<String, Object> addGame(int gameId, String gameName) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("gameId", gameId);
        g.put("gameName", gameName);
        g.put("gameType", 1);
        g.put("liveDisplay", true);
        g.put("status", "1");
        games.put(gameId, g);
        return g;
    }

    public synchronized GameAccount addGameAccount(String account, String password) {
        GameAccount a = new GameAccount(account, password, String.valueOf(7000000 + nextId++), String.valueOf(5000000 + nextId++));
        gameAccounts.put(account, a);
        return a;
    }

    /** Adds an item to a list the server answers from (collection names: see TABLE). */
    public synchronized Map<String, Object> addItem(String collection, Map<String, ?> item) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        copy.putIfAbsent("id", nextId++);
        list(collection).add(copy);
        return copy;
    }

    public synchronized List<Map<String, Object>> items(String collection) {
        return new ArrayList<>(list(collection));
    }

    /** Answers path with the given JSON text from now on (overrides the built-in behaviour). */
    public synchronized void setAnswer(String path, String json) {
        answers.put(path, json);
    }

    /** Drops an answer set by setAnswer: the path answers from what the server holds again. */
    public synchronized void clearAnswer(String path) {
        answers.remove(path);
    }

    /** Answers path with the HTTP status (a server fault, e.g. 500) from now on; 0 ends it. */
    public synchronized void setFailure(String path, int status) {
        if (status == 0) failures.remove(path);
        else failures.put(path, status);
    }

    public synchronized void setConfig(String key, boolean value) {
        config.put(key, value);
    }

    /** The last SMS/verification code sent to a phone (or bindId). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void setDeviceCheck(boolean on) {
        deviceCheck = on;
    }

    /** With setDeviceCheck(true): userlogin2.aspx answers "92" and the sign-in needs the SMS code (cercode.aspx). */
    public synchronized void setCodeLogin(boolean on) {
        codeLogin = on;
    }

    public synchronized void setBindLimit(int limit) {
        bindLimit = limit;
    }

    /** Drops the GM sessions rose/checkSnPw made: the next GM request answers ret 93 (session expired). */
    public synchronized void expireGmSessions() {
        list("gmSessions").clear();
    }

    /** Bytes served at GET apk/name (for CyjApi.downloadApk). */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    // ------------------------------------------------------------------ transport

    /** The Cookie header of the request being answered, and the Set-Cookie its answer carries (null: none). */
    private String cookieSent, cookieSet;

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, params, uploads);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (requests) {
                requests.add(path);
                requestParams.add(Collections.unmodifiableMap(params));
            }
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path);
                }
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            String answer;
            synchronized (this) {
                if (failures.containsKey(path)) {
                    send(ex, failures.get(path), "server fault".getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
                cookieSent = ex.getRequestHeaders().getFirst("Cookie");
                cookieSet = null;
                // the login server's requests come under secure/ (the local environment's AppConfig.loginUrl)
                answer = answers.containsKey(path) ? answers.get(path) : handle(path.replaceFirst("^secure/", ""), params, uploads);
                if (cookieSet != null) ex.getResponseHeaders().set("Set-Cookie", cookieSet);
            }
            if (answer == null) {
                send(ex, 404, "no such path".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.putIfAbsent(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ignored) {
                params.putIfAbsent(k, v);
            }
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> uploads) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                uploads.put(name.group(1) + "#" + uploads.size(), bytes);
            } else {
                params.putIfAbsent(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ------------------------------------------------------------------ answers

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static String json(Object o) {
        return GSON.toJson(o);
    }

    /** The account services' answer: {"ret":ret,"msg":msg,"data":data}. */
    private static String atom(int ret, String msg, Object data) {
        return json(obj("ret", ret, "msg", msg, "errMsg", ret == 0 || ret == 27 ? null : msg, "data", data));
    }

    private List<Map<String, Object>> list(String collection) {
        return store.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /**
     * The user a request comes from, by what the app sends with it: the user's id (cyjId, or UID as
     * the wallet and the GM check send it), else its token, else a session cookie (the GM session,
     * the show room's) or the forum's access token; null when it names nobody the server knows.
     */
    private User caller(Map<String, String> p) {
        String id = first(p, "cyjId", "myCyjId", "jid", "UID");
        if (id != null) return userById(id);
        String token = first(p, "token", "TOKEN");
        for (User u : users.values()) {
            if (u.token.equals(token)) return u;
        }
        for (String[] session : new String[][]{{"gmSessions", "gmSid="}, {"showroomSessions", "tlxcSid="}}) {
            for (Map<String, Object> s : list(session[0])) {
                if (String.valueOf(cookieSent).contains(session[1] + s.get("sid"))) return userById(s.get("cyjId"));
            }
        }
        for (String forum : new String[]{"bbsTokens", "bbsUsers"}) {
            for (Map<String, Object> t : list(forum)) {
                if (String.valueOf(t.get("access_token")).equals(p.get("oauth_token"))) return userById(t.getOrDefault("cyjId", t.get("uid")));
            }
        }
        return null;
    }

    private Map<String, Object> xmppUser(User u) {
        return obj("jid", u.jid(), "jidName", u.nickName, "nickName", u.nickName,
                "jidHead", u.headPic, "sex", u.sex, "birthday", u.birthday, "description", u.description,
                "gameId", u.gameId, "nowUserId", String.valueOf(u.cyjId), "auth", u.auth, "behaviorFlag", u.behaviorFlag,
                "friendVerifyFlag", u.friendVerifyFlag, "authStatus", String.valueOf(u.auth), "flags", obj("v0", u.friendVerifyFlag, "v2", u.behaviorFlag),
                "phoneChange", u.extra.get("phoneChange"));
    }

    private static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Finds the master key that opens the payload into text the check accepts (newest first); for a
     * sign-in (session) only the key of the session its cookie loginSid names, which getloginkey.aspx opened.
     */
    private MasterKey openWithMaster(String hexText, Predicate<String> check, String[] out, boolean session) {
        if (hexText == null) return null;
        java.util.regex.Matcher sid = java.util.regex.Pattern.compile("loginSid=(\\w+)").matcher(String.valueOf(cookieSent));
        String named = sid.find() ? sid.group(1) : null;
        for (int i = masterKeys.size() - 1; i >= 0; i--) {
            MasterKey k = masterKeys.get(i);
            if (session && !k.id.equals(named)) continue;
            String clear = BackendCrypto.open(hexText, k.master);
            if (clear != null && check.test(clear)) {
                out[0] = clear;
                return k;
            }
        }
        return null;
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null) return p.get(k);
        }
        return null;
    }

    private String handle(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        User current = caller(p); // the user the request comes from, as it names itself
        // what a live-room or hall request changes for its caller needs a caller the server knows
        if (current == null && java.util.Arrays.asList("gift/send", "chat/customText", "chat/styledDanmu", "anchor/follow", "cake/drawLottery", "tree/lottery",
                "ActivityApi/updateReservation", "HallService/receivePeach", "SignService/sign", "DynamicService/publish", "dynamic/comment/send").contains(path)) {
            return json(obj("code", "1", "msg", "请先登录"));
        }
        // the GM requests go with the session cookie rose/checkSnPw set: 93 when it is none the server holds (expired)
        if (path.startsWith("gm/") && list("gmSessions").stream().noneMatch(g -> String.valueOf(cookieSent).contains("gmSid=" + g.get("sid")))) {
            return json(obj("ret", 93, "msg", "会话已过期"));
        }
        switch (path) {
            // ---------------------------------------------------------- sign-in
            case "getloginkey.aspx": {
                String client = first(p, "clientInfo", "deviceKey", "deviceId");
                String seed = client == null ? null : BackendCrypto.unbase64(client);
                if (seed == null || seed.trim().isEmpty()) seed = client;
                if (seed == null || seed.trim().isEmpty()) return json(obj("retGKey", 1));
                seed = seed.trim();
                String md5 = BackendCrypto.md5(seed);
                MasterKey k = new MasterKey(String.valueOf(nextId++), BackendCrypto.randomHex(128));
                masterKeys.add(k);
                cookieSet = "loginSid=" + k.id; // the sign-in session of this key
                StringBuilder bindIds = new StringBuilder();
                if (current != null) {
                    for (Map<String, Object> b : current.bound) bindIds.append(bindIds.length() > 0 ? "#" : "").append(b.get("bindId"));
                }
                return json(obj("ID", k.id, "KEY", BackendCrypto.exaesenc(k.master, md5 + md5 + md5 + md5),
                        "BINDIDS", bindIds.toString(), "retGKey", 0));
            }
            case "userlogin.aspx":
                return passwordLogin(first(p, "info", "content"));
            case "userlogin2.aspx":
                return deviceLogin(first(p, "info", "params", "token"));
            case "usereg.aspx":
                return register(first(p, "info", "content"));
            case "cercode.aspx":
                return codeLogin(p.get("phone"));
            case "reqcodenew.aspx":
            case "user/phoneCode": {
                String phone = first(p, "phone", "content");
                String[] clear = new String[1];
                if (openWithMaster(phone, t -> t.matches("(?s)[A-Za-z0-9+/=\\s]+#\\d+"), clear, false) != null) {
                    String ph = BackendCrypto.unbase64(clear[0].substring(0, clear[0].lastIndexOf('#')));
                    if (ph != null) phone = ph;
                }
                if (phone == null) return json(obj("code", 1, "RET", 1, "msg", "缺少手机号", "MSG", "缺少手机号", "result", 1));
                if (phone.contains("#")) phone = phone.substring(0, phone.indexOf('#'));
                smsCodes.put(phone, BackendCrypto.randomDigits(6));
                return json(obj("code", 0, "RET", 0, "MSG", OK, "msg", OK, "result", 0, "sendType", p.get("voice")));
            }
            case "user/verifyLogin": {
                if (current == null) return atom(50, "登录已失效", null);
                lastSignIn = current;
                return atom(0, OK, null);
            }
            case "cypass/verify": {
                // the show-room pass: pass/code is the dynamic password of the user's id (the second field of its
                // sign-in answer; the account after a registration) at this minute. Type 6 makes a pass account
                // and binds it (RET 6); other types list the accounts bound to the user (RET 3).
                User u = userById(p.get("cyjId"));
                if (u == null || !u.token.equals(p.get("token"))) return json(obj("RET", 50, "MSG", "登录已失效"));
                String pass = first(p, "pass", "code");
                if (!BackendCrypto.otpMatches(String.valueOf(u.lastModify), pass) && !BackendCrypto.otpMatches(u.account, pass)) {
                    return json(obj("RET", 1, "MSG", "动态密码错误"));
                }
                if ("6".equals(first(p, "type", "loginType"))) {
                    if (u.bound.size() >= bindLimit) return json(obj("RET", 15, "MSG", "绑定账号已达上限"));
                    GameAccount a = addGameAccount("cy" + u.cyjId + "_" + (u.bound.size() + 1), BackendCrypto.randomHex(8));
                    u.bound.add(obj("account", a.account, "bindId", a.bindId, "cnMaster", a.cnMaster));
                    return json(obj("RET", 6, "MSG", OK, "mAccount", a.account, "bindData", obj("bindType", 1, "bindid", a.bindId,
                            "cnmaster", a.cnMaster, "newCyjId", u.cyjId, "newCyjPhone", u.phone)));
                }
                List<Object> accounts = new ArrayList<>();
                for (Map<String, Object> b : u.bound) accounts.add(obj("account", b.get("account"), "cn", b.get("account"), "cnMaster", b.get("cnMaster")));
                if (accounts.isEmpty()) return json(obj("RET", 15, "MSG", "该手机号下没有可登录的账号"));
                return json(obj("RET", 3, "MSG", OK, "mAccount", u.account, "byPhone", accounts));
            }
            case "user/validateToken":
            case "account/sessionKey":
            case "account/atom":
            case "config/refresh":
            case "user/state":
            case "user/syncLogin":
                return current == null ? atom(50, "登录已失效", null) : atom(27, OK, null);
            case "rose/checkSnPw": // the GM session: a cookie gmSid, held as "gmSessions" {sid, cyjId}
            case "validatetoken.aspx": { // the user's token as a cookie
                // UID and token of the user, dypwd (DPWD) the dynamic password of its id (the second field of its sign-in answer)
                User u = userById(p.get("UID"));
                boolean gm = path.startsWith("rose");
                if (u == null || !u.token.equals(first(p, "token", "TOKEN")) || !BackendCrypto.otpMatches(String.valueOf(u.lastModify), first(p, "dypwd", "DPWD"))) {
                    return gm ? json(obj("ret", 1, "msg", "动态密码错误", "data", false)) : json(obj("RET", 1, "MSG", "动态密码错误"));
                }
                cookieSet = gm ? "gmSid=" + addItem("gmSessions", obj("sid", BackendCrypto.randomHex(32), "cyjId", u.cyjId)).get("sid") : "cyjToken=" + u.token;
                return gm ? json(obj("ret", 0, "msg", OK, "data", true)) : json(obj("RET", 0, "MSG", OK));
            }
            case "user/validateTokenSimple":
                return json(obj("RET", "0", "MSG", OK, "code", "0"));
            case "user/logout":
                return atom(0, OK, null);
            case "login/byCode":
                return json(obj("RET", 1, "MSG", "验证码登录不可用"));

            // ---------------------------------------------------------- user
            case "user/queryUserInfo":
            case "user/anchorInfo": {
                User u = userById(p.get("jid"));
                return u == null ? atom(49, "用户未注册", null) : atom(27, OK, xmppUser(u));
            }
            case "user/jidList": {
                List<Object> out = new ArrayList<>();
                for (String jid : String.valueOf(p.get("jids")).split("[,#;|]")) {
                    User u = userById(jid.trim());
                    if (u != null) out.add(xmppUser(u));
                }
                return json(out);
            }
            case "user/update": {
                User u = current;
                if (u == null) return json(obj("ret", 50, "RET", 50, "msg", "登录已失效", "MSG", "登录已失效"));
                String type = String.valueOf(p.get("type")), value = p.get("value");
                if ("1".equals(type)) u.nickName = decode(value);
                else if ("3".equals(type)) u.sex = value;
                else if ("8".equals(type)) u.birthday = decode(value);
                else if ("4".equals(type)) u.description = decode(value);
                else if ("7".equals(type)) { // the remark stays on that friendship, as the friend list gives it
                    String[] remark = String.valueOf(value).split("\\|", 2);
                    for (Map<String, Object> f : friendsOf(u)) {
                        if (remark[0].equals(String.valueOf(f.get("friendId")))) f.put("remark", remark.length > 1 ? remark[1] : "");
                    }
                }
                else if (type.matches("1[2-6]")) { // a privacy switch: "1" sets its bit, "0" clears it
                    int t = Integer.parseInt(type) - 12, bit = 1 << new int[]{5, 6, 0, 1, 0}[t];
                    int held = t < 2 ? u.auth : t < 4 ? u.behaviorFlag : u.friendVerifyFlag;
                    held = "1".equals(value) ? held | bit : held & ~bit;
                    if (t < 2) u.auth = held;
                    else if (t < 4) u.behaviorFlag = held;
                    else u.friendVerifyFlag = held;
                }
                else u.extra.put("t" + type, value);
                // A remark on a friend (type 7, "friendId|remark") answers RET 0, the profile
                // fields 27: the remark screen takes 0 as success, the profile screens 27.
                int ret = "7".equals(type) ? 0 : 27;
                return json(obj("ret", 27, "RET", ret, "msg", OK, "MSG", OK));
            }
            case "user/natureInfo":
            case "user/addUserInfo": {
                User u = current;
                if (u == null) return atom(49, "用户未注册", null);
                String nick = decode(p.get("nickName"));
                for (User o : users.values()) {
                    if (o != u && nick != null && !nick.isEmpty() && nick.equals(o.nickName)) {
                        return json(obj("ret", 54, "code", "54", "msg", "昵称已被使用，请尝试其他昵称。"));
                    }
                }
                if (nick != null && !nick.isEmpty()) u.nickName = nick;
                String sex = p.get("sex");
                if (sex != null && !sex.isEmpty()) u.sex = sex;
                String head = first(p, "headPic", "headFileName");
                if (head != null && !head.isEmpty()) u.headPic = head;
                return json(obj("ret", 0, "code", "0", "msg", OK));
            }
            case "user/changePhone": {
                User u = caller(p);
                if (u == null) return atom(49, "用户未注册", null);
                // params: old phone#new phone#sms code; the answer's msg is new phone#time
                String[] f = String.valueOf(p.get("params")).split("#", -1);
                String code = f.length < 3 ? null : smsCodes.get(f[1]);
                if (code == null || !code.equals(f[2])) return atom(34, "验证码错误", null);
                smsCodes.remove(f[1]);
                users.remove(u.phone); // sign-in finds the user by the phone it now has
                u.phone = f[1];
                users.put(u.phone, u);
                u.extra.put("phoneChange", f[1] + "#" + now()); // the user answers give it as phoneChange
                return atom(27, u.extra.get("phoneChange"), null);
            }
            case "user/checkCer": {
                User u = current;
                return json(obj("code", 200, "status", 0, "msg", OK, "data", u != null && u.certified));
            }
            case "user/cerStatus": // 69 for a user who is gone (cancelled)
                return userById(p.get("jid")) == null ? atom(69, "该用户已注销", null) : atom(27, OK, null);
            case "user/album": { // the album of user cyjId, seen by viewerId: its "images" of type 4 {url, type, cyjId} as basePath and file names
                if (userById(p.get("viewerId")) == null) return json(obj("RET", "50", "MSG", "登录已失效"));
                if (userById(p.get("cyjId")) == null) return json(obj("RET", "69", "MSG", "该用户已注销"));
                List<String> imgs = new ArrayList<>();
                for (Map<String, Object> i : list("images")) if ("4".equals(String.valueOf(i.get("type"))) && String.valueOf(i.get("cyjId")).equals(p.get("cyjId"))) imgs.add(String.valueOf(i.get("url")));
                String base = imgs.isEmpty() ? "" : imgs.get(0).substring(0, imgs.get(0).lastIndexOf('/') + 1);
                for (String img : imgs) while (!img.startsWith(base)) base = base.substring(0, base.lastIndexOf('/', base.length() - 2) + 1);
                List<String> names = new ArrayList<>();
                for (String img : imgs) names.add(img.substring(base.length()));
                return json(obj("RET", "0", "MSG", OK, "DATA", obj("basePath", base.isEmpty() ? "" : base.substring(0, base.length() - 1), "fileName", names)));
            }
            case "user/deletePhotos": { // photos: the file names of the caller's uploaded images, comma separated
                java.util.Set<String> gone = new java.util.HashSet<>(java.util.Arrays.asList(String.valueOf(p.get("photos")).split("[,;#]")));
                list("images").removeIf(i -> current != null && String.valueOf(current.cyjId).equals(String.valueOf(i.get("cyjId")))
                        && gone.contains(String.valueOf(i.get("url")).replaceAll(".*/", "")));
                return atom(27, OK, null);
            }
            case "user/realAuth": { // the signed-in user's real-name record ("realAuths" {cyjId, realName, IDNumber, isAdult})
                for (Map<String, Object> r : list("realAuths")) {
                    if (current != null && String.valueOf(r.get("cyjId")).equals(String.valueOf(current.cyjId))) return json(obj("code", "0", "msg", OK, "data", r));
                }
                return json(obj("code", "1", "msg", "未实名认证"));
            }
            case "config/imgPwd":
                // a user whose pattern the server does not hold gets no pattern (status 1), not an empty one
                if (current == null || current.imgPwd.isEmpty()) return json(obj("code", 200, "status", 1, "msg", "未设置手势密码"));
                return json(obj("code", 200, "status", 0, "msg", OK, "data", current.imgPwd));
            case "user/uploadImages":
            case "user/uploadVoice":
            case "gm/uploadImage": {
                String url = null;
                for (Map.Entry<String, byte[]> e : uploads.entrySet()) {
                    String name = (path.endsWith("Voice") ? "voice/" + (nextId++) + ".amr" : "img/" + (nextId++) + ".jpg");
                    files.put(name, e.getValue());
                    url = baseUrl() + name;
                    addItem("images", obj("url", url, "type", p.get("type"), "bindId", p.get("bindId"), "cyjId", current == null ? null : current.cyjId));
                }
                return url == null ? json(obj("ret", 1, "msg", "没有图片")) : json(obj("ret", 0, "msg", OK, "url", url));
            }

            // ---------------------------------------------------------- games
            case "game/list":
                return json(new ArrayList<>(games.values()));
            case "game/claim": { // a code of the welfare cnKey ("welfareCodes" {cnKey, code}) that no claim holds, kept as the caller's claim; a repeated claim answers status 1 with the code it got
                if (current == null) return json(obj("code", 200, "status", 2, "msg", "请先登录"));
                for (Map<String, Object> c : list("claims")) {
                    if (String.valueOf(c.get("cnKey")).equals(p.get("cnKey")) && Integer.valueOf(current.cyjId).equals(c.get("cyjId"))) {
                        return json(obj("code", 200, "status", 1, "msg", "您已领取过该礼包", "data", c.get("code")));
                    }
                }
                for (Map<String, Object> w : list("welfareCodes")) {
                    if (String.valueOf(w.get("cnKey")).equals(p.get("cnKey")) && list("claims").stream().noneMatch(c -> w.get("code").equals(c.get("code")))) {
                        addItem("claims", obj("cnKey", p.get("cnKey"), "cyjId", current.cyjId, "code", w.get("code")));
                        return json(obj("code", 200, "status", 0, "msg", OK, "data", w.get("code")));
                    }
                }
                return json(obj("code", 200, "status", 2, "msg", "礼包已领完"));
            }
            case "game/getOpt": {
                User u = caller(p);
                if (u == null) return json(obj("RET", 50, "MSG", "登录已失效"));
                Map<String, Object> g = u.gameId > 0 ? games.getOrDefault(u.gameId, obj("gameId", u.gameId)) : null;
                return json(obj("RET", 0, "MSG", OK, "sRet", g == null ? null : json(g)));
            }
            case "game/saveOpt": {
                User u = caller(p);
                if (u == null) return json(obj("RET", 50, "MSG", "登录已失效"));
                try {
                    u.gameId = Integer.parseInt(String.valueOf(p.get("gameId")));
                } catch (NumberFormatException e) {
                    return json(obj("RET", 1, "MSG", "游戏不存在"));
                }
                return json(obj("RET", 0, "MSG", OK));
            }
            case "home/config": {
                List<Object> layout = new ArrayList<>();
                for (Map<String, Object> item : list("homeLayout")) {
                    if (p.get("gameId") == null || String.valueOf(item.get("gameId")).equals(p.get("gameId"))) layout.add(item);
                }
                Integer gid = null;
                try {
                    gid = Integer.valueOf(String.valueOf(p.get("gameId")));
                } catch (NumberFormatException ignored) {
                }
                return json(obj("categoryList", layout, "gameInfo", gid == null ? null : games.get(gid)));
            }

            // ---------------------------------------------------------- account security
            case "account/bindLimit":
                return current == null ? atom(50, "登录已失效", null) : atom(27, OK, bindLimit);
            case "account/checkPassword":
            case "account/cerUser": {
                GameAccount a = gameAccounts.get(p.get("account"));
                if (a == null) return atom(49, "账号不存在", null);
                // the account services answer a failed check with ret -1 and the result code in msg: 2 a
                // wrong password, 6 an account that is locked (a binding's status "1") or banned ("2", "3")
                if (!passwordMatches(a.password, p.get("password"))) return atom(-1, "2", null);
                for (User u : users.values()) {
                    for (Map<String, Object> b : u.bound) {
                        if (a.account.equals(b.get("account")) && !"0".equals(b.getOrDefault("status", "0"))) return atom(-1, "6", null);
                    }
                }
                // CER "0" and the account's methods; INFO what the steps show, "#" apart, each after its letter
                StringBuilder cer = new StringBuilder("0"), info = new StringBuilder();
                for (Map.Entry<Character, String> m : a.certs.entrySet()) {
                    String shown = m.getValue();
                    if (m.getKey() == 'D') {
                        List<String> cells = new ArrayList<>(cardCells(shown).keySet());
                        Collections.shuffle(cells);
                        a.cardAsked = String.join("", cells.subList(0, 3));
                        shown = shown.substring(0, 4) + a.cardAsked;
                    }
                    if (m.getKey() == 'G') shown = shown.substring(0, shown.indexOf('#'));
                    cer.append(m.getKey());
                    if ("CDEG".indexOf(m.getKey()) >= 0) info.append(info.length() > 0 ? "#" : "").append(m.getKey()).append(shown);
                }
                return atom(27, OK, obj("CER", cer.toString(), "INFO", info.toString(), "ID", a.bindId,
                        "checkcid", a.certs.isEmpty() ? "" : "MSGIDCERUSERET0", "CNMASTER", a.cnMaster));
            }
            case "account/bind": {
                if (current == null) return atom(50, "登录已失效", null);
                GameAccount a = gameAccountByBindId(p.get("bindId"));
                if (a == null) return atom(49, "账号不存在", null);
                if (boundIndex(current, a.bindId) < 0 && !a.certs.isEmpty() && !verifiedBinds.remove(current.cyjId + "#" + a.bindId)) return atom(-1, "67", null);
                if (boundIndex(current, a.bindId) < 0) {
                    if (current.bound.size() >= bindLimit) return atom(14, "绑定账号已达上限", null);
                    current.bound.add(obj("account", a.account, "bindId", a.bindId, "cnMaster", a.cnMaster, "deviceId", p.get("deviceId")));
                }
                return atom(27, OK, obj("BINDID", a.bindId, "CNMASTER", a.cnMaster));
            }
            case "account/unbind": {
                if (current == null) return atom(50, "登录已失效", null);
                GameAccount a = gameAccountByBindId(p.get("bindId"));
                int index = a == null ? -1 : boundIndex(current, a.bindId);
                if (index < 0) return atom(1, "账号未绑定", null);
                if (p.get("password") != null && !passwordMatches(a.password, p.get("password"))) return atom(1, "2", null);
                current.bound.remove(index);
                return atom(27, OK, null);
            }
            case "account/verifyCode": { // type sms or mail: a code to the account's phone ('C') or mail ('E')
                GameAccount a = gameAccountByBindId(p.get("bindId"));
                String to = a == null ? null : a.certs.get("mail".equals(p.get("type")) ? 'E' : 'C');
                if (to == null) return atom(19, "账号信息有误", null);
                smsCodes.put(to, BackendCrypto.randomDigits(6));
                return atom(27, OK, null);
            }
            case "account/cerIdCheck": // the game account exists (its cert code came with the password check)
                return gameAccountByBindId(p.get("bindId")) == null ? atom(-1, "账号不存在", null) : atom(27, OK, null);
            case "account/verifyCert": { // question: one of the account's methods, its letter then its answer
                GameAccount a = gameAccountByBindId(p.get("bindId"));
                String q = String.valueOf(p.get("question"));
                char m = q.isEmpty() ? ' ' : q.charAt(0);
                String held = a == null ? null : a.certs.get(m);
                if (held == null) return atom(-1, "A9", null);
                // a wrong answer: the method's letter and 4 (a wrong token or code) or 1
                if (!certAnswered(a, m, held, q.substring(1))) return atom(-1, m + ("ACE".indexOf(m) >= 0 ? "4" : "1"), null);
                if (current != null) verifiedBinds.add(current.cyjId + "#" + a.bindId);
                return atom(27, OK, null);
            }
            case "account/status": {
                User u = caller(p);
                return u == null ? atom(49, "用户未注册", null) : atom(27, OK, obj("cyjId", u.cyjId, "status", 0, "bindCount", u.bound.size()));
            }
            case "account/alloperator": {
                String op = String.valueOf(p.get("operate"));
                if ("setzb".equals(op)) {
                    // param = cnMaster#ID card (CYSecurity_Account_Auth): the anchor is recorded under that cnMaster
                    addItem("anchors", obj("param", p.get("param"), "channel", p.get("channel"),
                            "cnMaster", String.valueOf(p.get("param")).split("#")[0]));
                    return atom(27, OK, null);
                }
                // queryzb: the anchor recorded under the cnMaster, with its nickName (else the account's login) and
                // whether it may go live (enable, unless the item says false)
                for (Map<String, Object> a : list("anchors")) {
                    if (!String.valueOf(a.get("cnMaster")).equals(p.get("cnMaster"))) continue;
                    Object nick = a.get("nickName");
                    for (GameAccount g : gameAccounts.values()) if (nick == null && g.cnMaster.equals(p.get("cnMaster"))) nick = g.account;
                    return atom(27, json(obj("anchor", true, "nickName", encode(String.valueOf(nick)), "enable", !Boolean.FALSE.equals(a.get("enable")))), null);
                }
                return atom(1, "非主播账号", null);
            }
            case "grant/secret": { // a secret for the caller's grants and cancellations ("grantSecrets")
                User u = caller(p);
                if (u == null) return json(obj("RET", 50, "MSG", "登录已失效"));
                return json(obj("RET", 0, "MSG", OK, "sRet", addItem("grantSecrets", obj("cyjId", u.cyjId, "secret", BackendCrypto.randomHex(16))).get("secret")));
            }
            case "grant/add": {
                // cnMaster: the grantor's account; grantor, grantee: login names; secret: one grant/secret
                // gave the caller. The grantee is a held game account; granting it again renews the grant.
                if (!grantSecretHeld(p)) return json(obj("RET", 1, "MSG", "授权校验失败，请重试"));
                if (binding(current, p.get("cnMaster")) == null) return json(obj("RET", 1, "MSG", "账号未绑定"));
                GameAccount to = gameAccounts.get(p.get("grantee"));
                if (to == null) return json(obj("RET", 1, "MSG", "被授权账号不存在"));
                Map<String, Object> g = null;
                for (Map<String, Object> o : list("grants")) {
                    if (String.valueOf(o.get("grantorCnMaster")).equals(p.get("cnMaster")) && to.cnMaster.equals(o.get("granteeCnMaster"))) g = o;
                }
                if (g == null) {
                    g = addItem("grants", obj("grantorCnMaster", p.get("cnMaster"), "grantorLoginCn", p.get("grantor"), "granteeCnMaster", to.cnMaster,
                            "granteeLoginCn", p.get("grantee"), "grantorLoginCnPlain", p.get("grantor"), "granteeLoginCnPlain", p.get("grantee")));
                }
                g.put("grantTime", now());
                g.put("grantExpiresTime", time(System.currentTimeMillis() + GRANT_DAYS * 86400000L));
                return json(obj("RET", 0, "MSG", OK, "sRet", g));
            }
            case "grant/cancel": {
                // grantor, grantee: the two accounts' cnMasters (either bound to the caller); secret as for grant/add
                if (!grantSecretHeld(p)) return json(obj("RET", 1, "MSG", "授权校验失败，请重试"));
                if (binding(current, p.get("grantor")) == null && binding(current, p.get("grantee")) == null) return json(obj("RET", 1, "MSG", "账号未绑定"));
                boolean removed = list("grants").removeIf(g -> String.valueOf(g.get("grantorCnMaster")).equals(p.get("grantor"))
                        && String.valueOf(g.get("granteeCnMaster")).equals(p.get("grantee")));
                return json(obj("RET", removed ? 0 : 1, "MSG", removed ? OK : "授权不存在"));
            }
            case "grant/list": {
                List<Object> out = new ArrayList<>(), in = new ArrayList<>();
                for (Map<String, Object> g : list("grants")) {
                    // an expired grant can be granted again
                    g.put("isShowReauthorization", now().compareTo(String.valueOf(g.get("grantExpiresTime"))) > 0 ? "1" : "0");
                    if (String.valueOf(g.get("grantorCnMaster")).equals(p.get("cnMaster"))) out.add(g);
                    if (String.valueOf(g.get("granteeCnMaster")).equals(p.get("cnMaster"))) in.add(g);
                }
                return json(obj("code", 200, "msg", OK, "data", obj("cnMaster", p.get("cnMaster"), "isWhite", "0", "grantMax", 5,
                        "listGrantOrVOS", in, "listGrantEeVOS", out)));
            }

            // ---------------------------------------------------------- account and chat extras
            case "account/checkPhone": { // whether the phone is the signed-in user's own
                User u = userById(p.get("cyjId"));
                if (u == null || !u.token.equals(p.get("token"))) return json(obj("code", 50, "status", 1, "msg", "登录已失效"));
                return json(obj("code", 200, "status", 0, "msg", OK, "data", u.phone.equals(p.get("phone"))));
            }
            case "account/getLimit": { // sends a code to the phone named first in data
                String phone = String.valueOf(p.get("data")).split("#")[0];
                smsCodes.put(phone, BackendCrypto.randomDigits(6));
                return json(obj("ret", 27, "msg", OK, "RetAOperate", "0"));
            }
            case "account/verifyLimit": { // data = phone#code
                String[] f = String.valueOf(p.get("data")).split("#", -1);
                String code = f.length < 2 ? null : smsCodes.get(f[0]);
                if (code == null || !code.equals(f[1])) return json(obj("ret", 34, "msg", "验证码错误", "RetAOperate", "34"));
                smsCodes.remove(f[0]);
                return json(obj("ret", 27, "msg", OK, "RetAOperate", "0"));
            }
            case "friend/onlineStatus": { // which of the jids are online ("onlineRoles" items {jid})
                List<String> online = new ArrayList<>();
                for (String jid : String.valueOf(p.get("jids")).split(",")) {
                    for (Map<String, Object> r : list("onlineRoles")) if (jid.equals(String.valueOf(r.get("jid")))) online.add(jid);
                }
                return json(obj("ret", 0, "resultData", String.join(",", online)));
            }
            case "im/scanQr": { // a card code made by qr/create: who made it, for a friend ("single") or a group
                for (Map<String, Object> q : list("qrs")) {
                    if ((baseUrl() + "qr/" + q.get("id")).equals(p.get("qrcode"))) {
                        return json(obj("ret", 0, "msg", OK, "qrcreator", q.get("cyjId"), "qrtype", q.get("chatType"), "qrmainbody", q.get("toId")));
                    }
                }
                return json(obj("ret", 1, "msg", "二维码已失效"));
            }
            case "qrcode/msg": { // the note of a waiting sign-in code ("qrLogins" items {code, serialId, msg})
                for (Map<String, Object> q : list("qrLogins")) {
                    if (String.valueOf(q.get("serialId")).equals(p.get("serialId"))) return json(obj("code", 0, "msg", OK, "data", obj("msg", q.get("msg"))));
                }
                return json(obj("code", 1, "msg", "二维码已失效"));
            }
            case "user/userLogs": { // a page (20 after nextId) of a user's log ("userLogs" items {cyjId, ...}); msg is the page
                List<Object> page = new ArrayList<>();
                long after = Long.parseLong(p.getOrDefault("nextId", "0")), next = -1;
                for (Map<String, Object> l : list("userLogs")) {
                    long id = ((Number) l.get("id")).longValue();
                    if (!String.valueOf(l.get("cyjId")).equals(p.get("cyjId")) || id <= after) continue;
                    if (page.size() == 20) break;
                    page.add(l);
                    next = id;
                }
                return json(obj("ret", 27, "msg", obj("nextId", page.size() < 20 ? -1 : next, "cyjUserLogBean", page)));
            }
            case "user/deleteUserLog": {
                boolean removed = list("userLogs").removeIf(l -> String.valueOf(l.get("id")).equals(p.get("logId"))
                        && String.valueOf(l.get("cyjId")).equals(p.get("cyjId")));
                return removed ? atom(27, OK, null) : atom(1, "动态不存在", null);
            }
            case "updateuserinfosp.aspx": { // the old profile update: UID and TOKEN of the user, DPWD its dynamic password
                User u = null;
                for (User o : users.values()) if (o.token.equals(p.get("TOKEN"))) u = o;
                if (u == null) return json(obj("RET", "50"));
                if (!BackendCrypto.otpMatches(p.get("UID"), p.get("DPWD")) || !(String.valueOf(u.cyjId).equals(p.get("UID"))
                        || String.valueOf(u.lastModify).equals(p.get("UID")) || u.account.equals(p.get("UID")))) return json(obj("RET", "50"));
                String nick = decode(p.get("UNAME"));
                for (User o : users.values()) if (o != u && nick != null && nick.equals(o.nickName)) return json(obj("RET", "54"));
                if (nick != null && !nick.isEmpty()) u.nickName = nick;
                if (p.get("USEX") != null) u.sex = p.get("USEX");
                if (p.get("UHEADPIC") != null) u.headPic = p.get("UHEADPIC");
                return json(obj("RET", "0"));
            }

            // ---------------------------------------------------------- time and config
            case "time/checkSynced": { // whether the device's corrected time (ms, China time as time/now) is within a minute of this clock
                long sent = p.get("time") == null ? 0 : Long.parseLong(p.get("time"));
                return json(obj("ret", 0, "msg", OK, "data", Math.abs(chinaClock() - sent) <= 60000));
            }
            case "time/now": // the server's clock reads China time (GMT+8): the app takes the 8 hours off again
                return json(obj("timestring", time(chinaClock())));
            case "config/cyjConfig":
                return json(obj("code", "200", "msg", OK, "data", config.getOrDefault(String.valueOf(p.get("key")), false)));
            case "config/checkUpdate":
            case "config/update": {
                // the newest update a test registered (addItem("appUpdates", {packageName, appVersion,
                // isUpdate, isMandatory, updateLog, patchVersion})); with none held there is no update
                List<Map<String, Object>> updates = list("appUpdates");
                Map<String, Object> update = updates.isEmpty() ? obj("isUpdate", 0, "isMandatory", 0, "patchVersion", 0)
                        : updates.get(updates.size() - 1);
                return json(obj("code", 200, "msg", OK, "data", update));
            }
            case "config/privacyUpdate": { // the newest agreement ("privacyUpdates" {version, text}) above the version sent
                Map<String, Object> newest = null;
                int sent = Integer.parseInt(p.getOrDefault("version", "0"));
                for (Map<String, Object> u : list("privacyUpdates")) {
                    int v = ((Number) u.get("version")).intValue();
                    if (v > sent && (newest == null || v > ((Number) newest.get("version")).intValue())) newest = u;
                }
                return json(obj("code", "200", "msg", OK, "data", newest));
            }
            case "ip/city": // the city of an address ("ipCities" {ip, city}), as plain text
                for (Map<String, Object> c : list("ipCities")) if (String.valueOf(c.get("ip")).equals(p.get("ip"))) return String.valueOf(c.get("city"));
                return "";
            case "sign/code":
                return json(obj("RET", "0", "CODE", BackendCrypto.randomDigits(6)));
            case "qr/create": {
                Map<String, Object> qr = addItem("qrs", obj("cyjId", p.get("cyjId"), "chatType", p.get("chatType"), "toId", p.get("toId")));
                return json(obj("ret", 0, "msg", OK, "code", baseUrl() + "qr/" + qr.get("id"), "expire", System.currentTimeMillis() / 1000 + 86400));
            }
            case "friend/idList": {
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> f : friendsOf(caller(p))) ids.add(f.get("friendId"));
                return json(obj("RET", 0, "DATA", ids));
            }
            case "friend/list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> f : friendsOf(caller(p))) {
                    User u = userById(f.get("friendId"));
                    if (u != null) out.add(obj("UID", String.valueOf(u.cyjId), "FUID", String.valueOf(u.cyjId), "UNAME", u.nickName, "UHEADPIC", u.headPic,
                            "REMARK", f.get("remark")));
                }
                return json(obj("RET", out));
            }
            case "friend/operate": {
                // A user whose extra "friendVerify" is "1" wants to be asked first: an add answers ret 2
                // (verify), and the verification screen's request (source 4, type the greeting) is kept as
                // an application ("friendRequests") that user approves.
                String action = String.valueOf(p.get("action"));
                User me = caller(p);
                if (me == null) return json(obj("RET", 50, "MSG", "登录已失效", "ret", 50, "msg", "登录已失效"));
                User to = p.get("friendId") == null ? null : userById(p.get("friendId"));
                if (me != null && "1".equals(action) && to != null && "1".equals(to.extra.get("friendVerify"))) {
                    if (!"4".equals(p.get("source"))) return json(obj("RET", 2, "MSG", "对方需要验证", "ret", 2, "msg", "对方需要验证"));
                    addItem("friendRequests", obj("cyjId", String.valueOf(me.cyjId), "friendId", String.valueOf(to.cyjId), "message", p.get("type")));
                    return json(obj("RET", 0, "MSG", "好友申请已发送", "ret", 0, "msg", "好友申请已发送"));
                }
                if (me != null && p.get("friendId") != null) {
                    String fid = p.get("friendId");
                    list("friends").removeIf(f -> String.valueOf(f.get("cyjId")).equals(String.valueOf(me.cyjId)) && fid.equals(f.get("friendId")));
                    if (!action.toLowerCase().contains("del") && !"2".equals(action)) {
                        addItem("friends", obj("cyjId", String.valueOf(me.cyjId), "friendId", fid, "type", p.get("type")));
                        // adding the one whose request this user was asked makes the two friends on both sides
                        if (list("friendRequests").stream().anyMatch(r -> fid.equals(r.get("cyjId")) && String.valueOf(me.cyjId).equals(r.get("friendId")))
                                && friendsOf(userById(fid)).stream().noneMatch(f -> String.valueOf(me.cyjId).equals(f.get("friendId")))) {
                            addItem("friends", obj("cyjId", fid, "friendId", String.valueOf(me.cyjId), "type", p.get("type")));
                        }
                    }
                }
                return json(obj("RET", 0, "MSG", OK, "ret", 0, "msg", OK));
            }
            case "friend/notices": { // the caller's friend requests not yet passed on, for the chat server to deliver (mod_cyj_chat)
                if (current == null) return json(obj("ret", 50, "msg", "登录已失效"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : list("friendRequests")) {
                    User from = userById(r.get("cyjId"));
                    if (from == null || !String.valueOf(current.cyjId).equals(r.get("friendId")) || r.containsKey("delivered")) continue;
                    r.put("delivered", true);
                    out.add(obj("id", r.get("id"), "cyjId", from.cyjId, "message", r.get("message"), "nickName", forumName(from)));
                }
                return json(out);
            }
            case "friend/nearby":
            case "friend/world":
            case "friend/recommend": {
                User me = caller(p);
                List<Object> out = new ArrayList<>();
                // The app asks sex 2 for everyone (1 men, 0 women).
                for (User u : users.values()) {
                    if (u != me && (p.get("sex") == null || p.get("sex").isEmpty() || p.get("sex").equals(u.sex) || "2".equals(p.get("sex")))) out.add(xmppUser(u));
                }
                return atom(27, OK, out);
            }
            case "friend/search": {
                String key = String.valueOf(p.get("key"));
                List<Object> out = new ArrayList<>();
                for (User u : users.values()) {
                    if (u.account.contains(key) || u.nickName.contains(key) || String.valueOf(u.cyjId).equals(key)) {
                        out.add(obj("UID", String.valueOf(u.cyjId), "UNAME", u.nickName, "UHEADPIC", u.headPic));
                    }
                }
                return json(out);
            }
            case "topic/commentReplies": {
                Map<String, Object> comment = null;
                List<Object> replies = new ArrayList<>();
                for (Map<String, Object> c : list("comments")) {
                    if (String.valueOf(c.get("commentId")).equals(p.get("commentId"))) comment = c;
                    if (String.valueOf(c.get("parentId")).equals(p.get("commentId"))) replies.add(c);
                }
                return json(obj("comment", comment, "replyList", replies));
            }
            case "topic/detail": {
                Map<String, Object> topic = null;
                List<Object> comments = new ArrayList<>();
                for (Map<String, Object> t : list("news")) {
                    if (String.valueOf(t.get("info_id")).equals(p.get("topicId"))) topic = t;
                }
                for (Map<String, Object> c : list("comments")) {
                    if (String.valueOf(c.get("infoId")).equals(p.get("topicId")) && c.get("parentId") == null) comments.add(c);
                }
                return json(obj("topic", topic, "commentList", comments, "hotTopicCount", 0));
            }
            case "pub/list": // PublicAccountListResponse: one page, nextIndex -1 on the last
                return json(obj("nextIndex", -1, "retList", list("pubs")));
            // Wallet (unnamed.HttpClient, PaymentActivity, WalletHomeActivity, PaymentOrderList, WXPayEntryActivity).
            // A user's balance is user.extra "surplus"; orders are kept in "payOrders" (status 0 paid, 1 unpaid).
            case "auth/pay/querySurplus": {
                User u = userById(p.get("UID"));
                if (u == null) return json(obj("ret", 49, "msg", "用户未注册"));
                return json(obj("ret", 0, "msg", OK, "data", obj("surplus", Long.parseLong(u.extra.getOrDefault("surplus", "0")))));
            }
            case "auth/alipay/pay/preOrder":
            case "auth/weixin/pay/preOrder": {
                if (userById(p.get("UID")) == null) return json(obj("ret", 49, "msg", "用户未注册"));
                long count;
                try {
                    count = Long.parseLong(String.valueOf(p.get("count")));
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (count <= 0) return json(obj("ret", 1, "msg", "充值数量有误"));
                boolean wx = path.contains("weixin");
                String tradeNo = "T" + System.currentTimeMillis() + (nextId++);
                addItem("payOrders", obj("outTradeNo", tradeNo, "UID", p.get("UID"), "title", "星钻充值", "amount", count,
                        "payType", wx ? 1 : 2, "status", 1, "createTime", now(), "prodId", p.get("proId")));
                if (wx) {
                    return json(obj("ret", 0, "msg", OK, "data", obj("appid", "wx-test", "partnerid", "1", "prepayid", tradeNo,
                            "noncestr", BackendCrypto.randomHex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "package", "Sign=WXPay", "sign", BackendCrypto.randomHex(16), "outTradeNo", tradeNo)));
                }
                return json(obj("ret", 0, "msg", tradeNo, "data", "out_trade_no=" + tradeNo + "&total_amount=" + count + "&subject=星钻充值"));
            }
            case "auth/alipay/pay/notify":
            case "auth/weixin/pay/notify": {
                // The payment provider's notification: the order is paid and the balance grows.
                for (Map<String, Object> o : list("payOrders")) {
                    if (o.get("outTradeNo").equals(p.get("out_trade_no")) && !Integer.valueOf(0).equals(o.get("status"))) {
                        o.put("status", 0);
                        User u = userById(o.get("UID"));
                        long surplus = Long.parseLong(u.extra.getOrDefault("surplus", "0")) + (Long) o.get("amount");
                        u.extra.put("surplus", String.valueOf(surplus));
                        return "success";
                    }
                }
                return "fail";
            }
            case "auth/alipay/pay/queryOrder":
            case "auth/weixin/pay/queryOrder":
            case "hd//auth/weixin/pay/queryOrder": { // WXPayEntryActivity asks the web host
                for (Map<String, Object> o : list("payOrders")) {
                    if (o.get("outTradeNo").equals(p.get("outTradeNo")) && String.valueOf(o.get("UID")).equals(p.get("UID"))) {
                        boolean paid = Integer.valueOf(0).equals(o.get("status"));
                        return json(obj("ret", paid ? 0 : 10, "msg", paid ? OK : "订单未支付", "data",
                                obj("prodId", o.get("prodId"), "totalPrice", o.get("amount"), "quantity", o.get("amount"))));
                    }
                }
                return json(obj("ret", 11, "msg", "订单不存在"));
            }
            case "auth/pay/queryPayLog": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : list("payOrders")) {
                    if (String.valueOf(o.get("UID")).equals(p.get("UID"))) out.add(0, o);
                }
                return json(obj("ret", 0, "msg", OK, "data", obj("nextId", 0, "list", out)));
            }

            case "info/find": {
                // Items added to "infoFind" ({title, url, pic, dateline, views, index, type}, optional
                // "list": slide, recommand (default), hot, girl, nav or four; optional "gameId").
                Map<String, Object> data = obj("girl_nav", "", "nextpage", 0);
                for (String name : new String[]{"slide", "recommand", "hot", "girl", "nav", "four"}) {
                    List<Object> out = new ArrayList<>();
                    for (Map<String, Object> item : list("infoFind")) {
                        boolean game = item.get("gameId") == null || String.valueOf(item.get("gameId")).equals(p.get("gameId"));
                        if (game && name.equals(String.valueOf(item.getOrDefault("list", "recommand")))) out.add(item);
                    }
                    data.put(name, out);
                }
                return json(obj("result", 1, "prohibit", false, "data", data));
            }

            case "gettime.aspx":
            case "hd//gettime.aspx": // the push settings (CYSecurity_PushInfoSet) ask the web host
                // the stand-in's clock (China time, as time/now), for the time check (CYSecurity_CheckTime)
                return json(obj("timestring", time(chinaClock())));
            case "qrcode/login": {
                // param = "<cyjId>#<scanned code>": the sign-in waiting under that code (a test adds it
                // to "qrLogins" as {code}) is confirmed by the scanning user, once.
                String param = String.valueOf(p.get("param"));
                String code = param.substring(param.indexOf('#') + 1);
                for (Map<String, Object> q : list("qrLogins")) {
                    if (code.equals(q.get("code")) && q.get("cyjId") == null) {
                        q.put("cyjId", p.get("cyjId"));
                        return atom(0, OK, null);
                    }
                }
                return atom(35, "二维码已失效", null);
            }
            case "qrcode/ckbindQuery":
            case "qrcode/ckbind": {
                // param = "<cyjId>#<scanned code>": a check of a game account waiting under that code (a
                // test adds it to "ckbinds" as {code, account, tip}). The query answers [account, tip]:
                // 0 when the scanning user has the account bound, else 68; ckbind confirms it, once.
                String param = String.valueOf(p.get("param"));
                String code = param.substring(param.indexOf('#') + 1);
                User u = caller(p);
                for (Map<String, Object> q : list("ckbinds")) {
                    if (!code.equals(q.get("code")) || q.get("cyjId") != null) continue;
                    boolean bound = false;
                    for (Map<String, Object> b : u == null ? new ArrayList<Map<String, Object>>() : u.bound) bound |= String.valueOf(q.get("account")).equals(b.get("account"));
                    if (path.endsWith("Query")) return atom(bound ? 0 : 68, bound ? OK : "账号未绑定", java.util.Arrays.asList(q.get("account"), q.getOrDefault("tip", "")));
                    if (!bound) return atom(68, "账号未绑定", null);
                    q.put("cyjId", String.valueOf(u.cyjId));
                    return atom(0, OK, null);
                }
                return atom(35, "二维码已失效", null);
            }
            case "account/bindTestServer": {
                // a test-server game account (CYSecurity_ActiveBind_SYLY), checked against the held game
                // accounts' passwords: result 0 bound, 2 wrong account or password, 61 already bound by
                // this user, 62 by another ("testServerBinds")
                User u = caller(p);
                if (u == null) return json(obj("result", 50));
                GameAccount a = gameAccounts.get(p.get("account"));
                if (a == null || !passwordMatches(a.password, p.get("password"))) return json(obj("result", 2));
                for (Map<String, Object> b : list("testServerBinds")) {
                    if (a.account.equals(b.get("account"))) return json(obj("result", String.valueOf(u.cyjId).equals(b.get("cyjId")) ? 61 : 62));
                }
                addItem("testServerBinds", obj("account", a.account, "cyjId", String.valueOf(u.cyjId)));
                return json(obj("result", 0));
            }
            case "ip/location": {
                // the place of an IP as plain text: the held "ipPlaces" {ip (an address or its leading
                // part), place} that matches the most of it; nothing when none does
                String ip = String.valueOf(p.get("ip")), place = "", best = "";
                for (Map<String, Object> i : list("ipPlaces")) {
                    String prefix = String.valueOf(i.get("ip"));
                    if (ip.startsWith(prefix) && prefix.length() > best.length()) {
                        best = prefix;
                        place = String.valueOf(i.get("place"));
                    }
                }
                return place;
            }
            case "config/countryCodes": {
                // the held "countryCodes" {name, code} as the app lists them: "name(code)"
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : list("countryCodes")) out.add(c.get("name") + "(" + c.get("code") + ")");
                return json(out);
            }
            case "account/operate": {
                // data = cnMaster, then what the operation needs: cnMaster#N (lock, operate 3) / cnMaster#Y
                // (unlock, operate 4), cnMaster#new password (operate 1), cnMaster#scanned code (a game
                // sign-in, operate 9: the held "qrLogins" {code} is confirmed for the account and the caller,
                // once), cnMaster#phone#code (certify the phone the code was sent to, operate 11 or 12).
                // ZZBRET: operate 21 the account's state ("0" usable, "1" locked), 10 its certified phone
                // ("" none), the others the text the app shows. Only an account bound to the caller: 50 for a
                // caller the server does not know, 41 for an account not bound to it.
                String op = String.valueOf(p.get("operate"));
                String data = String.valueOf(p.get("data"));
                String[] f = data.split("#", -1);
                String cn = f[0], rest = data.substring(Math.min(data.length(), cn.length() + 1));
                if (current == null) return json(obj("ret", 27, "msg", OK, "RetAOperate", "50", "errMsg", "登录已失效", "ZZBRET", ""));
                Map<String, Object> acc = binding(current, cn);
                GameAccount ga = acc == null ? null : gameAccounts.get(String.valueOf(acc.get("account")));
                if (ga == null) return json(obj("ret", 27, "msg", OK, "RetAOperate", "41", "ZZBRET", ""));
                String answer = String.valueOf(acc.getOrDefault("status", "0"));
                switch (op) {
                    case "1":
                        ga.password = rest;
                        answer = "密码修改成功";
                        break;
                    case "3":
                    case "4":
                        acc.put("status", "3".equals(op) ? "1" : "0");
                        answer = String.valueOf(acc.get("status"));
                        break;
                    case "9": {
                        Map<String, Object> waiting = null;
                        for (Map<String, Object> q : list("qrLogins")) if (rest.equals(q.get("code")) && q.get("cyjId") == null) waiting = q;
                        if (waiting == null) return json(obj("ret", 27, "msg", OK, "RetAOperate", "35", "ZZBRET", ""));
                        waiting.put("cyjId", String.valueOf(current.cyjId));
                        waiting.put("cnMaster", cn);
                        answer = "登录成功";
                        break;
                    }
                    case "10":
                        answer = ga.phone;
                        break;
                    case "11":
                    case "12":
                        if (f.length < 3 || !f[2].equals(smsCodes.get(f[1]))) return json(obj("ret", 27, "msg", OK, "RetAOperate", "34", "ZZBRET", ""));
                        smsCodes.remove(f[1]);
                        ga.phone = f[1];
                        answer = "认证手机成功";
                        break;
                    case "21":
                        break;
                    default:
                        return json(obj("ret", 27, "msg", OK, "RetAOperate", "33", "ZZBRET", ""));
                }
                return json(obj("ret", 27, "msg", OK, "RetAOperate", "0", "ZZBRET", answer));
            }

            case "user/resetPassword":
                return resetPassword(p.get("sign"));
            case "face/config": // face verification on or off: setConfig("face", ...)
                return json(obj("code", 200, "status", 0, "msg", OK, "data", config.getOrDefault("face", false)));
            case "face/accountCheck": // the game account may use face sign-in ("faceAccounts" {cnMaster})
            case "face/worldAccount": { // ... in that game world ("faceAccounts" {cnMaster, worldId})
                boolean held = false;
                for (Map<String, Object> a : list("faceAccounts")) {
                    held |= String.valueOf(a.get("cnMaster")).equals(p.get("cnMaster")) && (p.get("worldId") == null || String.valueOf(a.get("worldId")).equals(p.get("worldId")));
                }
                return json(obj("code", 200, "status", 0, "msg", held ? OK : "该账号不支持人脸登录", "data", held));
            }
            case "face/worldList": // the game worlds ("faceWorlds" {worldId, worldName})
                return json(obj("code", 200, "msg", OK, "data", obj("listWorldInfo", list("faceWorlds"))));
            case "face/checkWorldId": {
                // the ID card and name must be one the game world holds (seeded as "faceIdentities")
                boolean match = false;
                for (Map<String, Object> id : list("faceIdentities")) {
                    match |= String.valueOf(id.get("idCard")).equalsIgnoreCase(p.get("idCard"))
                            && String.valueOf(id.get("userName")).equals(p.get("userName"));
                }
                return json(obj("code", 200, "status", 0, "msg", match ? OK : "身份信息与游戏账号不符", "data", match));
            }
            case "user/cancelAccount": {
                // the code was sent to the phone the app named (user/phoneCode with type "cancel")
                User u = userById(p.get("cyjId"));
                String code = smsCodes.get(p.get("phone"));
                if (u == null) return atom(49, "用户未注册", null);
                if (code == null || !code.equals(p.get("code"))) return atom(34, "验证码错误", null);
                smsCodes.remove(p.get("phone"));
                users.remove(u.phone);
                if (lastSignIn == u) lastSignIn = null;
                return atom(0, OK, null);
            }

            case "push/register": {
                // A device with a serial gets a push id (its MQTT user and topic) on the broker of the
                // settings mqtt.test.host / mqtt.test.port (the broker .ci/run or a test starts).
                if (p.get("serialId") == null || p.get("serialNo") == null) return json(obj("regRet", "1", "pushID", ""));
                Map<String, Object> reg = addItem("pushIds", obj("serialId", p.get("serialId"), "act", p.get("act"),
                        "pushID", BackendCrypto.randomHex(19).toLowerCase() + BackendCrypto.randomDigits(2), "password", BackendCrypto.randomHex(8)));
                return json(obj("regRet", "0", "pushID", reg.get("pushID"), "password", reg.get("password"),
                        "serverIP", System.getProperty("mqtt.test.host", "127.0.0.1"),
                        "serverPort", System.getProperty("mqtt.test.port", "1883")));
            }
            case "pushswitch.aspx": {
                // the push switch of a serial: SNID is the serial id, DPWD its dynamic password at this minute
                for (User u : users.values()) {
                    if (!u.serialId.equals(p.get("SNID"))) continue;
                    if (!BackendCrypto.otpMatches(u.serialValue, p.get("DPWD"))) return json(obj("result", "2"));
                    u.extra.put("pushSwitch", p.get("pushSwitch"));
                    return json(obj("result", "0"));
                }
                return json(obj("result", "1"));
            }
            case "room/enter":
            case "showroom/enterRoom.action": {
                // a room seeded with addItem("liveRooms", {masterNo, masterId, roomId, ip, port, ...}) is live
                for (Map<String, Object> r : list("liveRooms")) {
                    if (String.valueOf(r.get("masterNo")).equals(p.get("masterNo"))) {
                        return json(obj("enterRet", 27, "message", "", "roomId", r.get("roomId"), "ip", r.get("ip"), "port", r.get("port"),
                                "token", BackendCrypto.randomHex(16), "anchorNo", r.get("masterNo"), "masterId", r.get("masterId"),
                                "roleName", r.get("roleName"), "videoRtmp", r.get("videoRtmp"), "cdnType", r.get("cdnType"), "count", r.getOrDefault("count", 1),
                                "anchorInfo", "{}", "masteraccount", r.get("roleName"),
                                "userInfo", obj("b", current == null ? 0 : current.cyjId, "c", current == null ? "" : hallSignIn(current) != null
                                        ? hallSignIn(current).get("role") : current.account, "a", 1, "d", 0),
                                "roomInfo", obj("icon", "", "isShareConfig", "0", "shareMasterNo", -1, "masterId", r.get("masterId"),
                                        "d", r.get("roleName") + "@" + r.getOrDefault("server", "s1"), "g", r.get("masterNo"),
                                        "roomName", r.get("roleName"), "h", "欢迎来到直播间")));
                    }
                }
                return json(obj("enterRet", 1, "message", "直播间未开播"));
            }
            case "stream/urls": { // the addresses of a stream of cdnType 5 ("streamUrls" items {streamUrl, url}), as the list of strings the app reads
                List<Object> urls = new ArrayList<>();
                for (Map<String, Object> s : list("streamUrls")) {
                    if (String.valueOf(s.get("streamUrl")).equals(p.get("streamUrl"))) urls.add(s.get("url"));
                }
                return json(urls);
            }
            case "gift/list": {
                // the room's gift catalogue: items seeded with addItem("giftCatalog", {id, giftName, price, smallPic, svga}),
                // the gift box's pages with addItem("giftBoxTypes", {a: type id, b: name}); c holds each page's gifts
                // under its type id (a gift's "boxType", 1 unless seeded)
                Map<String, List<Object>> byBox = new LinkedHashMap<>();
                for (Map<String, Object> g : list("giftCatalog")) {
                    byBox.computeIfAbsent(String.valueOf(g.getOrDefault("boxType", 1)), k -> new ArrayList<>()).add(g);
                }
                return json(obj("code", "0", "msg", OK, "obj", obj("a", new LinkedHashMap<>(), "b", java.util.Arrays.asList(obj("a", 1, "b", "普通", "c", "1", "d", 1, "e", "1")),
                        "c", byBox, "d", list("giftBoxTypes"))));
            }
            case "gift/goldRecords":
            case "gift/diamondRecords": {
                // the gift register (GiftRegisterActivity): held "goldGifts" / "diamondGifts" the caller
                // received (cyjId, create_time ms) from startDate to endDate, a page at a time, with their sum
                User me = caller(p);
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                String from = String.valueOf(p.get("startDate")), to = String.valueOf(p.get("endDate"));
                List<Map<String, Object>> in = new ArrayList<>();
                long sum = 0;
                for (Map<String, Object> g : list(path.contains("gold") ? "goldGifts" : "diamondGifts")) {
                    String d = day.format(new Date(((Number) g.get("create_time")).longValue()));
                    if (me != null && String.valueOf(me.cyjId).equals(String.valueOf(g.get("cyjId"))) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                        in.add(g);
                        sum += ((Number) g.getOrDefault("goods_price", 0)).longValue() * ((Number) g.getOrDefault("goods_number", 1)).longValue();
                    }
                }
                int size = Integer.parseInt(p.getOrDefault("pageSize", "20")), start = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
                return json(obj("code", "000000", "msg", OK, "count", in.size(), "sum", sum,
                        "obj", in.subList(Math.min(start, in.size()), Math.min(start + size, in.size()))));
            }
            case "showroom/live/create": {
                // an anchor's live: its push address is on this machine; state open until live/close
                Map<String, Object> live = addItem("lives", obj("roomId", p.get("roomId"), "state", "open"));
                live.put("liveId", live.get("id"));
                live.put("e", "rtmp://127.0.0.1/push/" + p.get("roomId") + "_" + live.get("id"));
                return json(obj("ret", 27, "msg", String.valueOf(live.get("id"))));
            }
            case "showroom/live/info":
            case "showroom/live/available":
            case "showroom/live/close":
            case "showroom/live/heartbeat": {
                for (Map<String, Object> live : list("lives")) {
                    if (String.valueOf(live.get("liveId")).equals(p.get("liveId")) && "open".equals(live.get("state"))) {
                        if (path.endsWith("close")) live.put("state", "closed");
                        return json(obj("ret", 27, "msg", OK, "data", obj("liveId", live.get("liveId"), "e", live.get("e"))));
                    }
                }
                return json(obj("ret", 1, "msg", "直播不存在"));
            }
            case "chat/broadcastCount": // the caller's broadcast cards (user.extra "radioCount")
                return json(obj("code", "0", "msg", OK, "obj", obj("radioCount", count(caller(p), "radioCount"), "isUsable", 1)));
            case "chat/flyScreen": // the caller's fly-screen danmu (user.extra "flyScreenCount") and the styles (addItem("barrageStyles", {barrageStyleId, minLevel}))
                return json(obj("code", "0", "msg", OK, "obj", obj("flyScreenCount", count(caller(p), "flyScreenCount"), "barrageList", list("barrageStyles"))));
            case "chat/customText": // a broadcast (mode 5) uses one of the caller's broadcast cards
            case "chat/styledDanmu": { // a fly-screen danmu (mode 6) uses one of the caller's danmu
                boolean broadcast = path.endsWith("customText");
                User u = caller(p);
                String key = broadcast ? "radioCount" : "flyScreenCount";
                if (count(u, key) <= 0) return json(obj("code", broadcast ? "000067" : "000066", "msg", "可用次数不足"));
                u.extra.put(key, String.valueOf(count(u, key) - 1));
                Map<String, Object> item = new LinkedHashMap<>(p);
                item.put("path", path);
                return json(obj("code", "0", "msg", OK, "obj", addItem("chatTexts", item)));
            }
            case "room/token":
            case "anchor/token":
                return json(obj("code", "0", "msg", OK, "obj", obj("token", BackendCrypto.randomHex(16))));
            case "stat/userbehavior.aspx":
                addItem("behaviourLogs", p);
                return json(obj("result", "0"));
            case "pay/balance": { // the room's star-diamond balance: the caller's wallet (user.extra "surplus")
                User u = caller(p);
                return json(obj("RET", 0, "MSG", OK, "sRet", obj("surplus", u == null ? 0 : Long.parseLong(u.extra.getOrDefault("surplus", "0")))));
            }
            case "gift/send": {
                // a star-diamond gift (payType 1) costs altPrice x count x group from the caller's surplus;
                // a short balance answers 000011, the room's own short-balance code (000004 is a kick-out)
                User u = caller(p);
                long cost = 0;
                for (Map<String, Object> g : list("giftCatalog")) {
                    if (String.valueOf(g.get("id")).equals(p.get("giftId")) && Integer.valueOf(1).equals(g.get("payType"))) {
                        cost = ((Number) g.get("altPrice")).longValue() * Long.parseLong(p.getOrDefault("count", "1"))
                                * Math.max(1, Long.parseLong(p.getOrDefault("group", "1")));
                    }
                }
                long surplus = Long.parseLong(u.extra.getOrDefault("surplus", "0"));
                if (surplus < cost) return json(obj("code", "000011", "msg", "星钻余额不足"));
                u.extra.put("surplus", String.valueOf(surplus - cost));
                Map<String, Object> sent = addItem("gifts", new LinkedHashMap<>(p));
                return json(obj("code", "0", "msg", OK, "obj", obj("giftUID", "G" + sent.get("id"))));
            }

            // ---------------------------------------------------------- live rooms: queries with some logic
            case "cake/cleanTask": // the finished cake tasks start again
                list("cakeTasks").clear();
                return json(obj("code", "0", "msg", OK));
            case "room/logoutPc": { // ends the user's show-room sessions (showroom/login.action)
                String me = current == null ? "" : String.valueOf(current.cyjId);
                boolean ended = list("showroomSessions").removeIf(x -> me.equals(String.valueOf(x.get("cyjId"))));
                return ended ? atom(0, OK, null) : atom(1, "没有登录的秀场", null);
            }
            case "room/info": { // the live room of anchorNo, as text
                for (Map<String, Object> r : list("liveRooms")) {
                    if (String.valueOf(r.get("masterNo")).equals(p.get("anchorNo"))) return json(obj("code", "0", "msg", OK, "obj", json(r)));
                }
                return json(obj("code", "1", "msg", "直播间未开播"));
            }
            case "room/notice": { // the room notice ("roomNotices" items {notice}), the latest
                List<Map<String, Object>> notices = list("roomNotices");
                return notices.isEmpty() ? json(obj("code", "1", "msg", "暂无公告"))
                        : json(obj("code", "0", "msg", OK, "obj", notices.get(notices.size() - 1).get("notice")));
            }
            case "truelove/anchorRed": { // a red dot while someone's true-love group waits for review (status 2)
                boolean waiting = false;
                for (Map<String, Object> g : list("trueLoveGroups")) waiting |= "2".equals(String.valueOf(g.get("status")));
                return json(obj("code", "0", "msg", OK, "obj", waiting));
            }
            case "activity/guessState": { // the anchor's quiz ("quizzes" {masterId, ...}) with the counts of the guesses sent
                for (Map<String, Object> q : list("quizzes")) {
                    if (!String.valueOf(q.get("masterId")).equals(p.get("masterId"))) continue;
                    Map<String, Object> quiz = new LinkedHashMap<>(q);
                    int one = 0, two = 0;
                    for (Map<String, Object> g : list("guesses")) {
                        if (!String.valueOf(g.get("quizId")).equals(String.valueOf(q.get("quizId")))) continue;
                        if ("1".equals(g.get("option"))) one++;
                        else if ("2".equals(g.get("option"))) two++;
                    }
                    quiz.put("options1Count", one);
                    quiz.put("options2Count", two);
                    return json(obj("code", "0", "msg", OK, "obj", quiz));
                }
                return json(obj("code", "1", "msg", "暂无竞猜"));
            }
            case "activity/integral": { // the point tasks ("integralTasks" {taskName, total, ...}); those taken are received
                List<Object> tasks = new ArrayList<>();
                int point = 0;
                for (Map<String, Object> t : list("integralTasks")) {
                    Map<String, Object> task = new LinkedHashMap<>(t);
                    boolean taken = false;
                    for (Map<String, Object> r : list("integralReceipts")) taken |= String.valueOf(t.get("id")).equals(r.get("p0"));
                    task.put("receive", taken ? "1" : "0");
                    if (taken) point += ((Number) t.getOrDefault("point", 0)).intValue();
                    tasks.add(task);
                }
                return json(obj("code", "0", "msg", OK, "obj", obj("list", tasks, "point", point)));
            }
            case "IntegralApi/receiveIntegral": {
                for (Map<String, Object> t : list("integralTasks")) {
                    if (!String.valueOf(t.get("id")).equals(p.get("p0"))) continue;
                    for (Map<String, Object> r : list("integralReceipts")) {
                        if (p.get("p0").equals(r.get("p0"))) return json(obj("code", "1", "msg", "已经领取过了"));
                    }
                    addItem("integralReceipts", new LinkedHashMap<>(p));
                    return json(obj("code", "0", "msg", "领取成功"));
                }
                return json(obj("code", "1", "msg", "任务不存在"));
            }
            case "lymic/pkCount": { // today's PK invitations the anchor sent (lymic/pkInvite)
                int count = 0;
                String today = now().substring(0, 10);
                for (Map<String, Object> l : list("lymic")) count += "lymic/pkInvite".equals(l.get("path")) && String.valueOf(l.get("time")).startsWith(today) ? 1 : 0;
                return json(obj("code", "000000", "msg", OK, "data", obj("count", count)));
            }
            case "cake/checkLottery":
            case "cake/drawLottery": {
                // a draw for each cake task the caller finished for the anchor (cake/finishTask), less the draws made;
                // the prizes ("cakePrizes") are drawn in order
                String master = p.get("masterId"), me = current == null ? "" : String.valueOf(current.cyjId);
                int chances = 0;
                for (Map<String, Object> t : list("cakeTasks")) chances += String.valueOf(t.get("masterId")).equals(master) ? 1 : 0;
                for (Map<String, Object> d : list("cakeDraws")) chances -= String.valueOf(d.get("masterId")).equals(master) && me.equals(d.get("cyjId")) ? 1 : 0;
                if (path.endsWith("check")) {
                    return json(obj("code", "0", "msg", OK, "obj", obj("canLottery", chances > 0, "lotteries", chances,
                            "description", chances > 0 ? "剩余" + chances + "次抽奖机会" : "完成任务即可获得抽奖机会")));
                }
                if (chances <= 0) return json(obj("code", "0", "msg", OK, "obj", obj("valid", false, "description", "您没有抽奖机会")));
                Map<String, Object> prize = list("cakePrizes").isEmpty() ? null : list("cakePrizes").remove(0);
                addItem("cakeDraws", obj("masterId", master, "cyjId", me, "prizeId", prize == null ? null : prize.get("id")));
                return json(obj("code", "0", "msg", OK, "obj", prize == null ? obj("valid", true, "win", false, "description", "很遗憾，没有抽中")
                        : obj("valid", true, "win", true, "prizeId", prize.get("id"), "prizeName", prize.get("name"), "description", "恭喜获得" + prize.get("name"))));
            }
            case "tree/awards": // the tree lottery's prize pool ("treeAwards")
                return json(obj("code", "0", "msg", OK, "obj", obj("awardList", list("treeAwards"))));
            case "tree/lottery": { // draws the pool's prizes in turn, paid with an ingot of the goodsTag's kind; each draw is kept as a record of the caller's role
                if (list("treeAwards").isEmpty()) return json(obj("code", "1", "msg", "奖池暂未开放"));
                int tag = "1".equals(p.get("goodsTag")) ? 1 : 0;
                if (treeIngots(current, tag) <= 0) return json(obj("code", "1", "msg", tag == 1 ? "金锭不足" : "银锭不足"));
                Map<String, Object> award = list("treeAwards").get(list("treeRecords").size() % list("treeAwards").size());
                addItem("treeRecords", obj("awardid", award.get("awardid"), "awardname", award.get("awardname"), "lotteryMode", tag,
                        "roleid", treeRole(current), "cyjId", current.cyjId, "createtime", System.currentTimeMillis() / 1000));
                // the won prize becomes the caller's reward (tree/myRewards), one row an award with value the number won
                Map<String, Object> reward = list("treeRewards").stream().filter(r -> Integer.valueOf(current.cyjId).equals(r.get("cyjId"))
                        && award.get("awardid").equals(r.get("awardid"))).findFirst().orElse(null);
                if (reward == null) {
                    reward = new LinkedHashMap<>(award);
                    reward.remove("id");
                    reward.putAll(obj("cyjId", current.cyjId, "name", award.get("awardname"), "value", 0));
                    reward = addItem("treeRewards", reward);
                }
                reward.put("value", ((Number) reward.get("value")).intValue() + 1);
                // a fragment prize (type 2) counts in the fragments held, which its exchange spends
                if ("2".equals(String.valueOf(award.get("type")))) reward.put("frags", ((Number) reward.getOrDefault("frags", 0)).intValue() + 1);
                return json(obj("code", "0", "msg", OK, "obj", obj("state", 1, "awardId", award.get("awardid"), "awardname", award.get("awardname"))));
            }
            case "tree/exchange": // rewardType's count, or charm given to an anchor (giveCount of type 1), taken off the caller's reward of that type
            case "tree/giveCharm": {
                boolean charm = path.endsWith("giveCharm");
                String type = charm ? "1" : p.get("rewardType");
                int count = Integer.parseInt(p.getOrDefault(charm ? "giveCount" : "count", "0"));
                Map<String, Object> reward = list("treeRewards").stream().filter(r -> current != null && Integer.valueOf(current.cyjId).equals(r.get("cyjId"))
                        && type.equals(String.valueOf(r.get("type")))).findFirst().orElse(null);
                if (reward == null || count > ((Number) reward.get("value")).intValue()) {
                    return json(obj("code", "1", "msg", charm ? "魅力值不足~" : "可兑换数量不足"));
                }
                reward.put("value", ((Number) reward.get("value")).intValue() - count);
                if (reward.get("frags") != null) reward.put("frags", ((Number) reward.get("frags")).intValue() - count);
                return json(obj("code", "0", "msg", OK));
            }
            case "tree/records": { // the draws: all the caller's roles' (all "true" or "1"), or those of roleId, a page of pageSize
                boolean all = "true".equals(p.get("all")) || "1".equals(p.get("all"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : list("treeRecords")) {
                    String role = String.valueOf(r.get("roleid"));
                    Map<String, Object> b = binding(current, role);
                    boolean mine = current != null && (b != null || role.equals(String.valueOf(current.cyjId)));
                    if (all ? mine : role.equals(p.get("roleId"))) {
                        Map<String, Object> row = new LinkedHashMap<>(r);
                        if (mine) row.putIfAbsent("roleName", b != null ? b.get("account") : current.nickName);
                        rows.add(0, row);
                    }
                }
                return json(obj("code", "0", "msg", OK, "obj", obj("dataList", page(rows, p.get("page"), p.get("pageSize")))));
            }

            case "quiz/reports": { // the caller's quiz records ("quizReports" items with its cyjId), a page of pageSize
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> r : list("quizReports")) {
                    if (current != null && String.valueOf(r.get("cyjId")).equals(String.valueOf(current.cyjId))) mine.add(r);
                }
                return json(obj("code", "0", "msg", OK, "obj", page(mine, p.get("page"), p.get("pageSize"))));
            }
            case "tree/homePage": { // the tree game page: the held tasks ("treeTasks"), each done once the caller's tree/finishTask named it
                List<Object> tasks = new ArrayList<>();
                int growth = 0;
                boolean hired = false;
                for (Map<String, Object> a : list("treeActions")) hired |= "tree/hireGardener".equals(a.get("path"));
                for (Map<String, Object> t : list("treeTasks")) {
                    boolean done = treeTaskDone(t, current);
                    Map<String, Object> task = new LinkedHashMap<>(t);
                    task.put("canExecute", !done);
                    if (done) growth += ((Number) t.getOrDefault("growthValue", 0)).intValue();
                    tasks.add(task);
                }
                long dayEnd = 86400 - java.time.LocalTime.now().toSecondOfDay();
                return json(obj("code", "0", "msg", OK, "obj", obj("roleId", treeRole(current), "activityStatus", 1, "treeStatus", growth > 0 ? 1 : 0,
                        "growthValue", growth, "interactValue", treeIngots(current, 0), "goldValue", treeIngots(current, 1),
                        "isEmployGardener", hired ? 1 : 0, "taskTypeList", tasks, "dayEndTime", dayEnd)));
            }
            case "AnchorService/search": {
                String key = String.valueOf(p.get("p0")).trim();
                List<Object> out = new ArrayList<>();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (Map<String, Object> r : list("rooms")) {
                    String id = String.valueOf(r.get("f"));
                    if ((String.valueOf(r.get("i")).contains(key) || id.equals(key)) && seen.add(id)) out.add(r);
                }
                return json(obj("code", "0", "msg", OK, "count", out.size(), "obj", out));
            }
            case "AnchorService/follows": {
                List<Object> out = new ArrayList<>();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (Map<String, Object> r : list("rooms")) {
                    String id = String.valueOf(r.get("f"));
                    if (followed(id, current) && seen.add(id)) out.add(r);
                }
                return json(obj("code", "0", "msg", OK, "count", out.size(), "obj", out));
            }
            case "HallService/follow": {
                int live = 0, total = 0;
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (Map<String, Object> r : list("rooms")) {
                    String id = String.valueOf(r.get("f"));
                    if (followed(id, current) && seen.add(id)) {
                        total++;
                        if ("1".equals(String.valueOf(r.get("d")))) live++;
                    }
                }
                return json(obj("code", "0", "msg", OK, "obj", obj("livers", live, "totals", total, "url", "")));
            }
            case "showroom/anchorInfo.action": {
                for (Map<String, Object> r : list("rooms")) {
                    if (String.valueOf(r.get("f")).equals(p.get("uid"))) {
                        Map<String, Object> info = new LinkedHashMap<>(r);
                        info.put("masterId", r.get("f"));
                        info.put("name", r.get("i"));
                        info.put("subStatus", followed(String.valueOf(r.get("f")), current) ? "1" : "0");
                        return json(obj("ret", 27, "msg", info));
                    }
                }
                return json(obj("ret", 1, "msg", "主播不存在"));
            }
            case "ActivityApi/getActivityList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> a : list("activities")) {
                    Map<String, Object> row = new LinkedHashMap<>(a);
                    boolean booked = false;
                    for (Map<String, Object> b : list("bookings")) {
                        booked |= String.valueOf(b.get("activityId")).equals(String.valueOf(a.get("id")))
                                && current != null && String.valueOf(b.get("cyjId")).equals(String.valueOf(current.cyjId));
                    }
                    row.put("isReservation", booked);
                    out.add(row);
                }
                return json(obj("code", "000000", "msg", OK, "count", out.size(), "obj", out));
            }
            case "ActivityApi/updateReservation": {
                String id = p.get("p0");
                String me = current == null ? "" : String.valueOf(current.cyjId);
                list("bookings").removeIf(b -> id.equals(String.valueOf(b.get("activityId"))) && me.equals(String.valueOf(b.get("cyjId"))));
                if ("0".equals(p.get("p1"))) addItem("bookings", obj("activityId", id, "cyjId", me));
                return json(obj("code", "000000", "msg", OK));
            }
            case "TurnTableApi/request": {
                Map<String, Object> wheel = turntable();
                if (p.get("p0") != null) return json(obj("code", "0", "msg", OK, "obj", list("turntableWins")));
                return json(obj("code", "0", "msg", OK, "obj", obj("lottery_ct", wheel.get("lottery_ct"),
                        "lottery_detail", list("turntableWins"), "lottery_mydetail", list("turntableWins"))));
            }
            case "TurnTableApi/lottery": {
                // The stand-in draws the seeded prizes in order ("turntablePrizes"), then no prize ("10").
                Map<String, Object> wheel = turntable();
                int left = Integer.parseInt(String.valueOf(wheel.get("lottery_ct")));
                if (left <= 0) return json(obj("code", "1", "msg", "抽奖次数不足"));
                wheel.put("lottery_ct", left - 1);
                Map<String, Object> prize = list("turntablePrizes").isEmpty()
                        ? obj("award", "10", "awardname", "谢谢参与") : list("turntablePrizes").remove(0);
                addItem("turntableWins", obj("award", prize.get("award"), "awardname", prize.get("awardname"), "date", now()));
                return json(obj("code", "0", "msg", OK, "obj", obj("award", String.valueOf(prize.get("award")),
                        "awardname", prize.get("awardname"), "state", "1")));
            }
            case "showroom/userDetail.action": {
                Map<String, Object> detail = null;
                for (Map<String, Object> d : list("userDetails")) {
                    if (current != null && String.valueOf(d.get("cyjId")).equals(String.valueOf(current.cyjId))) detail = d;
                }
                return detail == null ? json(obj("ret", 1, "msg", "信息查询失败")) : json(obj("ret", 27, "msg", OK, "data", detail));
            }
            case "showroom/managedRooms.action": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : list("managedRooms")) {
                    if (current != null && String.valueOf(r.get("cyjId")).equals(String.valueOf(current.cyjId))) out.add(r);
                }
                return json(obj("ret", 27, "msg", out, "count", out.size()));
            }
            // ---------------------------------------------------------- hall services (ApiFactory: form fields p0, p1, ...)
            case "HallService/peach":
            case "HallService/receivePeach": {
                // the peach gift ("peaches" item {data: {imgPath, ...}}), drawn once by each user
                Map<String, Object> peach = list("peaches").isEmpty() ? null : list("peaches").get(0);
                String me = current == null ? "" : String.valueOf(current.cyjId);
                boolean drawn = false;
                for (Map<String, Object> d : list("peachDraws")) drawn |= me.equals(d.get("cyjId"));
                if (path.endsWith("peach")) {
                    return json(obj("code", "0", "msg", OK, "obj", obj("isopen", peach != null, "isDrawded", drawn, "data", peach == null ? null : peach.get("data"))));
                }
                if (peach == null) return json(obj("code", "1", "msg", "活动未开始"));
                if (drawn) return json(obj("code", "1", "msg", "您已经领取过了"));
                addItem("peachDraws", obj("cyjId", me, "source", p.get("p0")));
                return json(obj("code", "0", "msg", OK, "obj", obj("isopen", true, "isDrawded", true, "data", peach.get("data"))));
            }
            case "HallService/yearCeremony":
            case "HallService/yearCeremonyRank": // the year ceremony ("yearCeremony" item: the data the hall shows)
                return list("yearCeremony").isEmpty() ? json(obj("code", "1", "msg", "活动未开始"))
                        : json(obj("code", "0", "msg", OK, "obj", obj("data", list("yearCeremony").get(0))));
            case "HallService/openBox": { // opens p1 of the ceremony's boxes of type p0 (its boxType and count)
                Map<String, Object> c = list("yearCeremony").isEmpty() ? null : list("yearCeremony").get(0);
                int want = Integer.parseInt(p.getOrDefault("p1", "1")), have = c == null ? 0 : ((Number) c.getOrDefault("count", 0)).intValue();
                if (c == null || !String.valueOf(c.get("boxType")).equals(p.get("p0")) || want > have) return json(obj("code", "1", "msg", "宝箱数量不足"));
                c.put("count", have - want);
                return json(obj("code", "0", "msg", "开启成功"));
            }
            case "HomeService/liveRooms":
            case "HomeService/searchRooms": {
                // the hall's rooms ("rooms"), once each: those live (d 1), or those whose name (i) has the keyword
                // or whose anchor id (f) is it; page p1 (from 1) of p2 rows (p0 and p1 for liveRooms)
                boolean search = path.endsWith("searchRooms");
                String key = search ? String.valueOf(p.get("p0")).trim() : null;
                List<Object> out = new ArrayList<>();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (Map<String, Object> r : list("rooms")) {
                    String id = String.valueOf(r.get("f"));
                    boolean hit = search ? String.valueOf(r.get("i")).contains(key) || id.equals(key) : "1".equals(String.valueOf(r.get("d")));
                    if (hit && seen.add(id)) out.add(r);
                }
                List<Object> rows = search ? page(out, p.get("p1"), p.get("p2")) : page(out, p.get("p0"), p.get("p1"));
                return json(obj("code", "0", "msg", OK, "count", out.size(), "obj", rows));
            }
            case "SignService/sign": { // one sign a day for the activity p0; obj is the caller's signs so far
                String me = current == null ? "" : String.valueOf(current.cyjId), today = local("yyyyMMdd");
                int times = 0;
                for (Map<String, Object> s : list("signs")) {
                    if (!me.equals(s.get("cyjId")) || !String.valueOf(s.get("activityId")).equals(p.get("p0"))) continue;
                    if (today.equals(s.get("day"))) return json(obj("code", "1", "msg", "今天已经签到过了"));
                    times++;
                }
                addItem("signs", obj("cyjId", me, "activityId", p.get("p0"), "day", today));
                return json(obj("code", "0", "msg", OK, "obj", times + 1));
            }
            case "PhotoApiService/getPhotoPage": { // the anchor's photos ("photos" {masterid, img, ...}) after id p0, p2 of them
                List<Object> out = new ArrayList<>();
                long after = p.get("p0") == null || p.get("p0").isEmpty() ? 0 : Long.parseLong(p.get("p0"));
                for (Map<String, Object> ph : list("photos")) {
                    if (String.valueOf(ph.get("masterid")).equals(p.get("p1")) && ((Number) ph.get("id")).longValue() > after
                            && out.size() < Long.parseLong(p.getOrDefault("p2", "20"))) out.add(ph);
                }
                return json(obj("code", "0", "msg", OK, "obj", obj("list", out)));
            }
            case "MakeOptApi/makeOpt":
            case "room/makeOpt": {
                // a one-time show-room sign-in (opt) for a game account the user has bound (p2 its cnMaster), as the role
                // the login dialog sent (p1, a role's account without its prefix; empty for the account's natural person),
                // or for the user of the room token; the show-room host is this machine's chat host
                User u = path.startsWith("room") ? null : userById(p.get("p0"));
                Map<String, Object> acc = null;
                if (u != null) for (Map<String, Object> b : u.bound) if (String.valueOf(b.get("cnMaster")).equals(p.get("p2"))) acc = b;
                if (path.startsWith("room")) for (User o : users.values()) if (o.token.equals(p.get("token"))) u = o;
                if (u == null || (acc == null && !path.startsWith("room"))) {
                    return path.startsWith("room") ? atom(50, "登录已失效", null) : json(obj("RET", 1, "MSG", "账号未绑定"));
                }
                Map<String, Object> opt = addItem("showroomOpts", obj("opt", BackendCrypto.randomHex(16), "cyjId", u.cyjId,
                        "cnMaster", acc == null ? null : acc.get("cnMaster"), "account", acc == null ? u.account : acc.get("account"), "role", p.get("p1")));
                Map<String, Object> data = obj("host", System.getProperty("xmpp.test.host", "127.0.0.1"), "opt", opt.get("opt"));
                return path.startsWith("room") ? atom(27, OK, data) : json(obj("RET", 0, "MSG", OK, "DATA", data));
            }
            case "showroom/login.action": { // signs in with an opt from makeOpt, once
                for (Iterator<Map<String, Object>> it = list("showroomOpts").iterator(); it.hasNext(); ) {
                    Map<String, Object> o = it.next();
                    if (!o.get("opt").equals(p.get("opt"))) continue;
                    it.remove();
                    User u = userById(o.get("cyjId"));
                    String sid = BackendCrypto.randomHex(32);
                    // the session's role: the one signed in with, else (a natural person) the game account, as natureName names it
                    addItem("showroomSessions", obj("sid", sid, "cyjId", u.cyjId, "cnMaster", o.get("cnMaster"),
                            "role", o.get("role") == null || "".equals(o.get("role")) ? o.get("account") : o.get("role")));
                    // ct: the show room's client type of the app (the ct its hall pages send)
                    return json(obj("c", 0, "m", OK, "ct", "2", "natureName", encode(String.valueOf(o.get("account"))), "naturePic", u.headPic,
                            "tcn", "tlxcSid", "ts", sid, "roleid", o.get("cnMaster") == null ? u.cyjId : Long.parseLong(String.valueOf(o.get("cnMaster"))),
                            "isOpenWindow", false, "isRealCertificated", u.certified));
                }
                return json(obj("c", 1, "m", "登录已失效，请重新登录"));
            }

            // ---------------------------------------------------------- show-room actions (RoomApi: {"ret", "msg"})
            case "showroom/queryRoom.action":
            case "showroom/checkLive.action":
            case "showroom/roomInfo.action": { // the live room ("liveRooms") of the anchor or room: msg is its masterNo
                String key = path.contains("roomInfo") ? "roomId" : "masterId", want = first(p, "anchorId", "anchorUid", "roomId");
                for (Map<String, Object> r : list("liveRooms")) {
                    if (String.valueOf(r.get(key)).equals(want)) return json(obj("ret", 27, "msg", String.valueOf(r.get("masterNo"))));
                }
                return json(obj("ret", 1, "msg", "该主播未开播"));
            }
            case "showroom/naturalPerson.action": { // the natural person of a game account ("naturalPersons" {cnMaster, ...})
                for (Map<String, Object> n : list("naturalPersons")) {
                    if (String.valueOf(n.get("cnMaster")).equals(p.get("cnMaster"))) return json(obj("ret", 27, "msg", OK, "data", n));
                }
                return json(obj("ret", 1, "msg", "没有自然人"));
            }
            case "showroom/uploadHeadPic.action": { // the show-room head picture of the signed-in user
                if (current == null) return json(obj("ret", 50, "msg", "登录已失效"));
                current.headPic = String.valueOf(p.get("headPic"));
                return json(obj("ret", 0, "msg", OK));
            }
            case "showroom/rankList.action":
            case "showroom/roomRank.action":
            case "showroom/appPdNamingToday.action":
            case "showroom/appPdNamingWeek.action":
            case "showroom/appPdNamingSuper.action": {
                // rows of "ranks" on the board named after the action (rankList: board "list" of the timeMode; roomRank:
                // board "room" + listType of the anchor, size rows from row start (from 1); naming: board of the action)
                String action = path.substring(9, path.length() - 7);
                String board = action.equals("roomRank") ? "room" + p.get("listType") : action;
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : list("ranks")) {
                    if (board.equals(r.get("board")) && (p.get("timeMode") == null || String.valueOf(r.get("timeMode")).equals(p.get("timeMode")))
                            && (p.get("masterId") == null || String.valueOf(r.get("masterId")).equals(p.get("masterId")))) out.add(r);
                }
                if (p.get("start") != null) {
                    int size = Integer.parseInt(p.get("size")), from = Math.min(out.size(), (Integer.parseInt(p.get("start")) - 1) * size);
                    out = new ArrayList<>(out.subList(from, Math.min(out.size(), from + size)));
                }
                return json(obj("ret", "000000", "msg", OK, "list", out, "rank", 0, "sum", 0));
            }
            case "showroom/appGetPKLastRecord.action":
            case "showroom/appGetPKHistoryRecord.action": { // the anchor's PK contributions ("pkRecords" {masterId, last, type, name, ...})
                boolean last = path.contains("Last");
                List<Object> records = new ArrayList<>();
                for (Map<String, Object> r : list("pkRecords")) {
                    if (String.valueOf(r.get("masterId")).equals(p.get("masterId")) && (!last || Boolean.TRUE.equals(r.get("last")))) records.add(r);
                }
                return json(obj("ret", 27, "msg", json(obj("pk", records.isEmpty() ? 0 : 1, "records", records))));
            }
            case "showroom/live/aid": { // the anchor id of this device: the one it has, else a new one
                String aid = p.get("aid") == null || p.get("aid").isEmpty() ? BackendCrypto.randomHex(16) : p.get("aid");
                if (list("aids").stream().noneMatch(a -> aid.equals(a.get("aid")))) addItem("aids", obj("aid", aid));
                return json(obj("ret", 27, "msg", aid));
            }
            case "showroom/live/reportUser": // the user running the anchor side of the aid
                for (Map<String, Object> a : list("aids")) if (String.valueOf(a.get("aid")).equals(p.get("aid"))) a.put("userId", p.get("userId"));
                return json(obj("ret", 27, "msg", OK));
            case "showroom/live/checkLogin": // 50 until the anchor side signed in (showroom/anchorLogin.action)
            case "showroom/live/hostState":
                return anchorCnMaster == null ? json(obj("ret", 50, "msg", "请先登录主播账号")) : json(obj("ret", 27, "msg", anchorCnMaster));
            case "showroom/live/authCode": { // a one-time code, kept with what it is for: the web sign-in page (auth/toAuth2.0.aspx) or an anchor's sign-in (anchorLogin.action)
                if (current == null) return json(obj("ret", 50, "msg", "登录已失效"));
                Map<String, Object> code = addItem("authCodes", obj("code", BackendCrypto.randomHex(16), "cyjId", current.cyjId, "from", p.get("from")));
                return json(obj("ret", 27, "msg", code.get("code")));
            }
            case "auth/toAuth2.0.aspx": { // the sign-in activity page behind an auth code; code 0 with the activity
                boolean known = list("authCodes").removeIf(c -> String.valueOf(c.get("code")).equals(p.get("auth_code"))
                        && String.valueOf(c.get("cyjId")).equals(p.get("uid")));
                if (!known) return json(obj("code", "1", "msg", "授权失败"));
                if (list("signActivities").isEmpty()) return json(obj("code", "4", "msg", "活动未开始"));
                return json(obj("code", "0", "msg", OK, "data", json(list("signActivities").get(0))));
            }

            case "showroom/searchRooms.action": {
                String key = String.valueOf(p.get("keyword")).trim();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : list("showRooms")) {
                    if (String.valueOf(r.get("nickName")).contains(key) || String.valueOf(r.get("masterNo")).equals(key)) out.add(r);
                }
                int size = Integer.parseInt(String.valueOf(p.getOrDefault("pageSize", "20"))), from = (Integer.parseInt(String.valueOf(p.getOrDefault("pageNum", "1"))) - 1) * size;
                return json(obj("ret", 27, "msg", out.subList(Math.min(from, out.size()), Math.min(from + size, out.size())), "count", out.size()));
            }
            case "showroom/live/queryzbs": { // which of the comma-separated cnMasters are anchors (addItem("anchors", {cnMaster, liveInfo}))
                List<Object> out = new ArrayList<>();
                for (String cn : String.valueOf(p.get("cnMasters")).split(",")) {
                    for (Map<String, Object> r : list("anchors")) {
                        if (!cn.isEmpty() && cn.equals(String.valueOf(r.get("cnMaster"))) && !out.contains(cn)) out.add(cn);
                    }
                }
                return json(obj("ret", 27, "msg", out));
            }
            case "showroom/anchorLogin.action": {
                if (list("authCodes").stream().noneMatch(c -> String.valueOf(c.get("code")).equals(p.get("appCode")))) {
                    return json(obj("ret", 1, "msg", "应用码无效"));
                }
                for (Map<String, Object> r : list("anchors")) {
                    if (String.valueOf(r.get("cnMaster")).equals(p.get("cnMaster"))) { anchorCnMaster = p.get("cnMaster"); return json(obj("ret", 27, "msg", OK)); }
                }
                return json(obj("ret", 1, "msg", "该账号不能开播"));
            }
            case "showroom/anchorLiveInfo.action": {
                for (Map<String, Object> r : list("anchors")) {
                    if (String.valueOf(r.get("cnMaster")).equals(anchorCnMaster)) return json(obj("ret", 27, "msg", OK, "data", r.get("liveInfo")));
                }
                return json(obj("ret", 1, "msg", "未登录主播"));
            }
            case "showroom/updateCity.action": {
                for (Map<String, Object> r : list("anchors")) {
                    if (String.valueOf(r.get("cnMaster")).equals(anchorCnMaster)) r.put("city", p.get("city"));
                }
                return json(obj("ret", 27, "msg", OK));
            }
            case "showroom/badgeConfig.action": {
                for (Map<String, Object> r : list("badges")) {
                    if (String.valueOf(r.get("name")).equals(p.get("name"))) return json(obj("ret", 27, "msg", OK, "data", r));
                }
                return json(obj("ret", 1, "msg", "无此徽章"));
            }
            case "TrueLoveService/createGroup": {
                if (current == null) return json(obj("code", "1", "msg", "请先登录"));
                list("trueLoveGroups").removeIf(g -> String.valueOf(g.get("masterId")).equals(String.valueOf(current.cyjId)));
                addItem("trueLoveGroups", obj("masterId", String.valueOf(current.cyjId), "applyName", p.get("p0"), "status", 2));
                return json(obj("code", "0", "msg", "申请已提交，请等待审核"));
            }
            case "TrueLoveService/openGroup":
            case "TrueLoveService/queryGroup": {
                String master = p.get("p0") != null ? p.get("p0") : current == null ? "" : String.valueOf(current.cyjId);
                Map<String, Object> g = trueLoveGroup(master);
                if (g == null) return json(obj("code", "1", "msg", "真爱团不存在"));
                List<Object> members = new ArrayList<>();
                for (Map<String, Object> m : list("trueLoveMembers")) {
                    if (String.valueOf(m.get("masterId")).equals(master)) members.add(m);
                }
                Map<String, Object> detail = new LinkedHashMap<>(g);
                detail.put("total", members.size());
                detail.put("memebers", members);
                return json(obj("code", "0", "msg", OK, "obj", detail));
            }
            case "TrueLoveService/modifyNotice": {
                Map<String, Object> g = current == null ? null : trueLoveGroup(String.valueOf(current.cyjId));
                if (g == null) return json(obj("code", "1", "msg", "真爱团不存在"));
                g.put("notice", p.get("p0"));
                return json(obj("code", "0", "msg", p.get("p0")));
            }
            case "TrueLoveService/badges":
                return json(list("trueLoveBadges"));
            case "TrueLoveService/wearBadge":
            case "TrueLoveService/takeDownBadge":
                for (Map<String, Object> b : list("trueLoveBadges")) {
                    boolean it = String.valueOf(b.get("masterId")).equals(p.get("p0"));
                    b.put("equip", path.endsWith("wearBadge") ? it : !it && Boolean.TRUE.equals(b.get("equip")));
                }
                return json(obj("code", "0", "msg", OK));
            case "TrueLoveService/quitGroup":
                list("trueLoveBadges").removeIf(b -> String.valueOf(b.get("masterId")).equals(p.get("p0")));
                return json(obj("code", "0", "msg", OK));
            case "cake/taskInfo":
                return list("cakeTaskInfo").isEmpty() ? json(obj("code", "1", "msg", "活动未开始"))
                        : json(obj("code", "0", "msg", OK, "obj", list("cakeTaskInfo").get(0)));
            case "report/uploadPic": {
                String url = null;
                for (Map.Entry<String, byte[]> e : uploads.entrySet()) {
                    String name = "img/" + (nextId++) + ".jpg";
                    files.put(name, e.getValue());
                    url = baseUrl() + name;
                }
                return url == null ? json(obj("code", "1", "msg", "没有图片")) : json(obj("code", "000000", "msg", OK, "obj", url));
            }
            case "DynamicService/publish": {
                Map<String, Object> d = obj("contentText", p.get("p0"), "imgs", p.get("p1"), "city", p.get("p3"),
                        "cyjid", current == null ? 0 : current.cyjId, "account", current == null ? "" : current.account,
                        "cxjName", current == null ? "" : forumName(current), "headPic", current == null ? "" : current.headPic,
                        "createTime", System.currentTimeMillis(), "dyType", 1, "type", 19, "status", 1, "visibleStatus", 1);
                d = addItem("dynamics", d);
                d.put("beanid", d.get("id"));
                return json(obj("code", "0", "msg", OK, "obj", d));
            }
            case "dynamic/detail": {
                Map<String, Object> dynamic = dynamicById(p.get("beanId"));
                if (dynamic == null) return json(obj("code", "1", "msg", "动态不存在"));
                List<Object> comments = new ArrayList<>();
                for (Map<String, Object> c : list("dynamicComments")) {
                    if (String.valueOf(c.get("beanid")).equals(p.get("beanId"))) comments.add(c);
                }
                return json(obj("code", "0", "msg", OK, "dynamic", dynamic, "data", "1".equals(p.get("page")) ? comments : new ArrayList<>()));
            }
            case "dynamic/comment/send": { // a comment on a dynamic (type 1) or a reply to comment drId (type 2)
                if (dynamicById(p.get("beanId")) == null) return json(obj("code", "1", "msg", "动态不存在"));
                User u = caller(p);
                Map<String, Object> c = addItem("dynamicComments", obj("beanid", p.get("beanId"), "dyId", p.get("beanId"),
                        "contentText", p.get("content"), "drType", p.get("type"), "toDrid", p.getOrDefault("drId", "").isEmpty() ? 0 : p.get("drId"),
                        "fCyjId", u == null ? 0 : u.cyjId, "fNickName", u == null ? "" : u.nickName.isEmpty() ? u.account : u.nickName,
                        "tCyjId", p.get("toCyjId"), "toNickName", p.get("toNickName"), "dyTime", System.currentTimeMillis()));
                c.put("drId", c.get("id"));
                return json(obj("code", "0", "msg", OK, "obj", c));
            }
            case "report/problemTypes":
                return json(obj("code", "000000", "msg", OK, "obj", list("problemTypes")));
            case "report/insert":
                addItem("reports", new LinkedHashMap<>(p));
                return json(obj("code", "000000", "msg", "举报成功"));
            case "showroom/topRank.action":
            case "showroom/rankPage.action": {
                String board = path.contains("topRank") ? "top" : "wealth";
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : list("ranks")) {
                    if (board.equals(r.get("board")) && String.valueOf(r.get("timeMode")).equals(p.get("timeMode"))) out.add(r);
                }
                return json(obj("ret", "000000", "msg", OK, "list", out, "rank", 0, "sum", 0));
            }
            case "anchor/follow": // a room's follow button (ChatConfigApi.followOfficeAnchor): the anchor joins the caller's follows the hall lists
                if (!followed(p.get("anchorId"), current)) addItem("anchorFollows", obj("cyjId", follower(current), "masterId", p.get("anchorId")));
                return json(obj("code", "0", "msg", "关注成功"));
            case "showroom/roomGuards.action": { // a room's guards (addItem("roomGuards", {roomId, p: name, h: wealth level, j: head, leftTime, cyjId, level, premium}))
                List<Object> out = new ArrayList<>();
                Map<String, Object> own = null;
                for (Map<String, Object> g : list("roomGuards")) {
                    if (!String.valueOf(g.get("roomId")).equals(p.get("roomId"))) continue;
                    out.add(g);
                    if (current != null && String.valueOf(current.cyjId).equals(String.valueOf(g.get("cyjId")))) own = g;
                }
                boolean live = list("liveRooms").stream().anyMatch(r -> String.valueOf(r.get("roomId")).equals(p.get("roomId")));
                return json(obj("ret", 27, "msg", out, "online", live, "level", own == null ? 0 : own.getOrDefault("level", 1),
                        "premium", own != null && Boolean.TRUE.equals(own.get("premium"))));
            }
            case "showroom/appSub_sub.action":
                if (current == null) return json(obj("ret", 50, "msg", "登录已失效"));
                if (!followed(p.get("masterId"), current)) addItem("anchorFollows", obj("cyjId", follower(current), "masterId", p.get("masterId")));
                return json(obj("ret", 2, "msg", OK));
            case "showroom/appSub_unsub.action":
                list("anchorFollows").removeIf(f -> String.valueOf(f.get("masterId")).equals(p.get("masterId")) && follower(current).equals(f.get("cyjId")));
                return json(obj("ret", 3, "msg", OK));

            // forum (com/sohu bbs): POST bbs/api with "module"; {"result":1,"info","data"}. Boards are
            // addItem("bbsForums", {fid, name, ...}), threads addItem("bbsThreads", {fid, tid, subject, ...}).
            case "bbs/api": {
                String module = String.valueOf(p.get("module"));
                Object data = null;
                // the forum's consumer key pair (kept as "bbsKeys") rides on the board list; replies
                // and favourites signed without it are refused
                if (list("bbsKeys").isEmpty()) addItem("bbsKeys", obj("appkey", BackendCrypto.randomHex(16), "appsecret", BackendCrypto.randomHex(16)));
                Map<String, Object> keys = list("bbsKeys").get(0);
                if ("forumlist".equals(module)) {
                    data = obj("list", list("bbsForums"), "appkey", keys.get("appkey"), "appsecret", keys.get("appsecret"));
                } else if ("forumdisplay".equals(module)) {
                    // a thread with displayorder > 0 is pinned (threadType 1, the first three lead the list),
                    // the others are board rows (threadType 2)
                    List<Map<String, Object>> top = new ArrayList<>(), rest = new ArrayList<>();
                    for (Map<String, Object> t : list("bbsThreads")) {
                        if (!String.valueOf(t.get("fid")).equals(p.get("fid"))) continue;
                        boolean pinned = ((Number) t.getOrDefault("displayorder", 0)).intValue() > 0;
                        Map<String, Object> row = new LinkedHashMap<>(t);
                        row.put("threadType", pinned ? 1 : 2);
                        (pinned ? top : rest).add(row);
                    }
                    for (Map<String, Object> t : top) t.put("threadTopCount", top.size());
                    List<Object> threads = new ArrayList<>(top.subList(0, Math.min(3, top.size())));
                    threads.addAll(rest);
                    data = obj("list", threads, "topthreads", top, "isallowpost", 1);
                } else if ("replylist".equals(module)) {
                    List<Object> replies = new ArrayList<>();
                    for (Map<String, Object> r : list("bbsReplies")) {
                        if (String.valueOf(r.get("tid")).equals(p.get("tid"))) replies.add(r);
                    }
                    data = obj("list", replies);
                } else if ("sendreply".equals(module) || "favoritethread".equals(module) || "favoriteforum".equals(module)) {
                    if (!String.valueOf(keys.get("appkey")).equals(p.get("oauth_consumer_key"))) return json(obj("result", -2, "info", "consumer key"));
                    Map<String, Object> item = new LinkedHashMap<>(p);
                    item.put("dateline", now());
                    addItem("sendreply".equals(module) ? "bbsReplies" : "bbsFavorites", item);
                    return json(obj("result", 1, "info", "sendreply".equals(module) ? "回复成功" : "收藏成功", "invisible", 0));
                } else {
                    return forumModule(module, p, uploads);
                }
                return json(obj("result", 1, "info", OK, "data", data));
            }
            // the forum's token and user id for the signed-in user's game account (cnMaster), issued
            // once and kept as "bbsTokens"
            case "bbs/token": {
                if (current == null) return json(obj("code", 200, "status", 50, "msg", "登录已失效"));
                Map<String, Object> token = null;
                for (Map<String, Object> t : list("bbsTokens")) {
                    if (t.get("cyjId").equals(current.cyjId) && String.valueOf(t.get("cnMaster")).equals(p.get("cnMaster"))) token = t;
                }
                if (token == null) {
                    token = addItem("bbsTokens", obj("cyjId", current.cyjId, "cnMaster", p.get("cnMaster"), "uid", nextId++,
                            "access_token", BackendCrypto.randomHex(32), "isregister", 1));
                }
                return json(obj("code", 200, "status", 0, "msg", OK, "data",
                        obj("uid", token.get("uid"), "access_token", token.get("access_token"), "isregister", token.get("isregister"))));
            }
            // topic square (CYTopic_TopicList): the topics added as "news" items, hot ones (isHot) first
            case "topic/userReply": {
                List<Object> hot = new ArrayList<>(), rest = new ArrayList<>();
                for (Map<String, Object> t : list("news")) (Boolean.TRUE.equals(t.get("isHot")) ? hot : rest).add(t);
                return json(obj("response_code", "0", "response_message", OK, "page", p.get("page"), "has_next", "0",
                        "topic_top_list", hot, "topic_list", rest));
            }
            // GM (customer service) tickets, as CYGm_GmCreate/GmList/GmDetail/BillList parse them:
            // {"ret":0,"msg","resultData"}. Games, areas, servers and pay records: addItem("gmGames",
            // {gameID, gameName}), ("gmAreas", {gameId, gameAreaID, gameAreaName}), ("gmServers",
            // {gameId, areaId, gameServerID, gameServerName}), ("gmPayRecords", {bindId, chargeDate, ...}).
            case "gm/gameList":
                return json(obj("ret", 0, "msg", OK, "resultData", list("gmGames")));
            case "gm/areaList":
            case "gm/serverList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> item : list(path.equals("gm/areaList") ? "gmAreas" : "gmServers")) {
                    if (String.valueOf(item.get("gameId")).equals(p.get("gameId"))
                            && (p.get("areaId") == null || String.valueOf(item.get("areaId")).equals(p.get("areaId")))) out.add(item);
                }
                return json(obj("ret", 0, "msg", OK, "resultData", out));
            }
            case "gm/restoreItem":
            case "gm/cardNoReach":
            case "gm/alipayNoReach":
            case "gm/bankCardNoReach":
            case "gm/payWrongGame":
            case "gm/xzPayFail":
            case "gm/cardScratch":
            case "gm/unlock": {
                if (current == null) return json(obj("ret", 2, "msg", "登录已失效", "resultData", null));
                Map<String, Object> t = new LinkedHashMap<>(p);
                t.put("path", path);
                t = addItem("gmTickets", t);
                String title = path.endsWith("NoReach") ? "充值未到账" : path.equals("gm/restoreItem") ? "被盗找回"
                        : path.equals("gm/payWrongGame") ? "充错游戏" : path.equals("gm/xzPayFail") ? "星钻充值未到账"
                        : path.equals("gm/cardScratch") ? "点卡挂画" : "实名认证解锁";
                t.put("ticketID", String.valueOf(t.get("id")));
                t.put("ticketDate", local("yyyyMMdd")); // GmListAdapter reads yyyyMMdd
                t.put("ticketTime", local("yyyyMMdd HH:mm")); // GmDetailAdapter reads yyyyMMdd HH:mm
                t.put("ticketType", title);
                t.put("ticketTitle", title + (p.get("gameName") == null ? "" : "（" + p.get("gameName") + "）"));
                t.put("ticketStatus", "处理中");
                return json(obj("ret", 0, "msg", "提交成功", "resultData", null));
            }
            case "gm/tickets": {
                if (current == null) return json(obj("ret", 2, "msg", "登录已失效", "resultData", null));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : list("gmTickets")) {
                    if (String.valueOf(t.get("bindId")).equals(String.valueOf(p.get("bindId")))) out.add(t);
                }
                return json(obj("ret", 0, "msg", OK, "resultData", obj("canCreate", true, "hasNextPage", false, "tickets", out)));
            }
            case "gm/ticketDetail": {
                for (Map<String, Object> t : list("gmTickets")) {
                    if (String.valueOf(t.get("ticketID")).equals(p.get("gmId"))) {
                        List<Object> progress = new ArrayList<>();
                        progress.add(obj("time", t.get("ticketTime"), "status", "已提交"));
                        progress.add(obj("time", t.get("ticketTime"), "status", t.get("ticketStatus")));
                        return json(obj("ret", 0, "msg", OK, "resultData", obj("ticketData", obj("ticketStatus", false, "ticketDetails", "", "ticketProgress", progress))));
                    }
                }
                return json(obj("ret", 1, "msg", "单据不存在", "resultData", null));
            }
            case "gm/payRecord": {
                List<Object> out = new ArrayList<>();
                String from = String.valueOf(p.get("startTime")), to = String.valueOf(p.get("endTime"));
                for (Map<String, Object> r : list("gmPayRecords")) {
                    String day = String.valueOf(r.get("chargeDate"));
                    if (String.valueOf(r.get("bindId")).equals(String.valueOf(p.get("bindId")))
                            && day.compareTo(from) >= 0 && day.substring(0, Math.min(10, day.length())).compareTo(to) <= 0) out.add(r);
                }
                return json(obj("ret", 0, "msg", OK, "resultData", out));
            }


            default:
                return table(path, p);
        }
    }

    /**
     * The forum's other modules, for the signed-in user (uid its cyjId): threads ("bbsThreads"), comments,
     * favourites, friends ("bbsFriends"), private messages ("bbsMessages"), signs ("bbsSigns"), and the
     * white list ("bbsWhitelist" {url}) and smileys ("bbsSmiles" {code, url}) a test holds. A module it
     * does not know answers result -1.
     */
    private String forumModule(String module, Map<String, String> p, Map<String, byte[]> uploads) {
        User current = caller(p);
        String me = current == null ? "0" : String.valueOf(current.cyjId);
        if (current == null && java.util.Arrays.asList("sendcomment", "addfriend", "deletefriend").contains(module)) return json(obj("result", -101, "info", "请先登录"));
        Object data;
        switch (module) {
            case "hotthread": // threads marked hot or digest
            case "searchthread": // the board's threads whose subject has the keyword
            case "userthread": { // the threads uid wrote
                List<Object> threads = new ArrayList<>();
                for (Map<String, Object> t : list("bbsThreads")) {
                    boolean hit = module.startsWith("hot") ? ((Number) t.getOrDefault("hot", 0)).intValue() > 0 || ((Number) t.getOrDefault("digest", 0)).intValue() > 0
                            : module.startsWith("search") ? String.valueOf(t.get("fid")).equals(p.get("fid")) && String.valueOf(t.get("subject")).contains(String.valueOf(p.get("keyword")))
                            : String.valueOf(t.get("authorid")).equals(p.get("uid"));
                    if (hit) threads.add(t);
                }
                data = obj("list", threads);
                break;
            }
            case "newthread": {
                if (current == null) return json(obj("result", -101, "info", "请先登录"));
                Map<String, Object> t = addItem("bbsThreads", obj("fid", p.get("fid"), "typeid", p.get("typeid"), "subject", p.get("subject"),
                        "message", p.get("message"), "attachment", p.get("attachment"), "author", forumName(current), "authorid", current.cyjId, "dateline", now()));
                t.put("tid", t.get("id"));
                data = obj("tid", t.get("id"), "fid", p.get("fid"));
                break;
            }
            case "deletethread": // only its author's
                return list("bbsThreads").removeIf(t -> String.valueOf(t.get("tid")).equals(p.get("tid")) && me.equals(String.valueOf(t.get("authorid"))))
                        ? json(obj("result", 1, "info", "删除成功")) : json(obj("result", -1, "info", "没有权限删除该帖子"));
            case "sendcomment":
                addItem("bbsComments", obj("tid", p.get("tid"), "pid", p.get("pid"), "message", p.get("message"), "authorid", me, "dateline", now()));
                return json(obj("result", 1, "info", "点评成功"));
            case "deletefavoritethread":
            case "deletefavoriteforum": {
                String key = module.endsWith("thread") ? "tid" : "fid", kind = module.substring(6);
                return list("bbsFavorites").removeIf(x -> kind.equals(x.get("module")) && String.valueOf(x.get(key)).equals(p.get(key)))
                        ? json(obj("result", 1, "info", "已取消收藏")) : json(obj("result", -1, "info", "没有收藏"));
            }
            case "addfriend":
            case "deletefriend": {
                boolean had = list("bbsFriends").removeIf(x -> me.equals(x.get("uid")) && String.valueOf(x.get("friend")).equals(p.get("uid")));
                if (module.startsWith("add")) addItem("bbsFriends", obj("uid", me, "friend", p.get("uid")));
                else if (!had) return json(obj("result", -1, "info", "不是好友"));
                data = obj("info", module.startsWith("add") ? "已添加好友" : "已删除好友");
                break;
            }
            case "friendlist": {
                List<Object> friends = new ArrayList<>();
                for (Map<String, Object> x : list("bbsFriends")) {
                    User u = me.equals(x.get("uid")) ? userById(x.get("friend")) : null;
                    if (u != null) friends.add(forumUser(u, me));
                }
                data = obj("list", friends);
                break;
            }
            case "userinfo": {
                User u = userById(p.get("uid") == null ? me : p.get("uid"));
                if (u == null) return json(obj("result", -1, "info", "用户不存在"));
                data = forumUser(u, me);
                break;
            }
            case "sendpm": {
                if (current == null) return json(obj("result", -101, "info", "请先登录"));
                Map<String, Object> m = addItem("bbsMessages", obj("uid", me, "touid", p.get("touid"), "message", p.get("message"), "time", now()));
                data = obj("pmid", m.get("id"), "uid", current.cyjId, "avatar", current.headPic, "message", p.get("message"), "username", forumName(current));
                break;
            }
            case "smsdetaillist": { // the messages between uid and touid
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : list("bbsMessages")) {
                    boolean between = String.valueOf(m.get("uid")).equals(p.get("uid")) && String.valueOf(m.get("touid")).equals(p.get("touid"))
                            || String.valueOf(m.get("uid")).equals(p.get("touid")) && String.valueOf(m.get("touid")).equals(p.get("uid"));
                    User u = between ? userById(m.get("uid")) : null;
                    if (u != null) out.add(obj("pmid", m.get("id"), "uid", u.cyjId, "avatar", u.headPic, "message", m.get("message"), "username", forumName(u)));
                }
                data = obj("list", out);
                break;
            }
            case "messagelist": { // the latest message of each conversation the user is in
                Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
                for (Map<String, Object> m : list("bbsMessages")) {
                    String other = me.equals(String.valueOf(m.get("uid"))) ? String.valueOf(m.get("touid")) : me.equals(String.valueOf(m.get("touid"))) ? String.valueOf(m.get("uid")) : null;
                    User u = other == null ? null : userById(other);
                    if (u != null) latest.put(other, obj("id", m.get("id"), "uid", u.cyjId, "time", m.get("time"), "message", m.get("message"),
                            "type", "pm", "uname", forumName(u), "ulogo", u.headPic, "isnew", 0));
                }
                data = obj("list", new ArrayList<>(latest.values()));
                break;
            }
            case "setmessage":
                if (current == null) return json(obj("result", -101, "info", "请先登录"));
                current.extra.put("bbsMessage", p.get("status"));
                return json(obj("result", 1, "info", "设置成功"));
            case "signdo":
            case "signhistory":
            case "signrule": { // one sign a day; days in all, mdays this month (signrule: of the user uid names, the caller for 0)
                String today = local("yyyyMMdd");
                String who = module.equals("signrule") && !"0".equals(p.getOrDefault("uid", "0")) ? p.get("uid") : me;
                int days = 0, mdays = 0;
                boolean signed = false;
                for (Map<String, Object> x : list("bbsSigns")) {
                    if (!who.equals(x.get("uid"))) continue;
                    days++;
                    mdays += String.valueOf(x.get("day")).startsWith(today.substring(0, 6)) ? 1 : 0;
                    signed |= today.equals(x.get("day"));
                }
                if (module.equals("signdo")) {
                    if (current == null) return json(obj("result", -101, "info", "请先登录"));
                    if (signed) return json(obj("result", -1, "info", "今天已经签到过了"));
                    addItem("bbsSigns", obj("uid", me, "day", today));
                    data = obj("days", String.valueOf(days + 1), "mdays", String.valueOf(mdays + 1));
                } else if (module.equals("signhistory")) {
                    data = obj("info", "您已累计签到" + days + "天，本月签到" + mdays + "天");
                } else {
                    data = obj("signlog", obj("days", String.valueOf(days), "mdays", String.valueOf(mdays)), "signin", signed ? 1 : 0);
                }
                break;
            }
            case "whitelist": {
                List<Object> urls = new ArrayList<>();
                for (Map<String, Object> w : list("bbsWhitelist")) urls.add(w.get("url"));
                data = obj("list", urls);
                break;
            }
            case "smile":
                data = obj("list", list("bbsSmiles"));
                break;
            case "register": { // a forum name for the player: an access token for it
                if (current == null) return json(obj("result", -101, "info", "请先登录"));
                for (Map<String, Object> x : list("bbsUsers")) {
                    if (String.valueOf(x.get("username")).equals(p.get("username")) && !me.equals(x.get("uid"))) return json(obj("result", -1, "info", "该用户名已被使用"));
                }
                Map<String, Object> x = addItem("bbsUsers", obj("uid", me, "username", p.get("username"), "access_token", BackendCrypto.randomHex(32)));
                data = obj("access_token", x.get("access_token"));
                break;
            }
            case "uploadimage": {
                Map<String, Object> image = null;
                for (Map.Entry<String, byte[]> e : uploads.entrySet()) {
                    String name = "img/" + (nextId++) + ".jpg";
                    files.put(name, e.getValue());
                    image = addItem("bbsImages", obj("url", baseUrl() + name, "fid", p.get("fid")));
                }
                if (image == null) return json(obj("result", -1, "info", "没有图片"));
                data = obj("aid", image.get("id"), "url", image.get("url"));
                break;
            }
            default:
                return json(obj("result", -1, "info", "不支持的请求"));
        }
        return json(obj("result", 1, "info", OK, "data", data));
    }

    private static String forumName(User u) {
        return u.nickName.isEmpty() ? u.account : u.nickName;
    }

    private Map<String, Object> forumUser(User u, String me) {
        boolean friend = false;
        for (Map<String, Object> x : list("bbsFriends")) friend |= me.equals(x.get("uid")) && String.valueOf(u.cyjId).equals(String.valueOf(x.get("friend")));
        return obj("uid", u.cyjId, "username", forumName(u), "avatar", u.headPic, "signature", u.description,
                "gender", "1".equals(u.sex) ? 1 : "2".equals(u.sex) ? 2 : 0, "isfriend", friend ? 1 : 0);
    }

    private String anchorCnMaster;
    private Map<String, Object> trueLoveGroup(String masterId) {
        for (Map<String, Object> g : list("trueLoveGroups")) {
            if (String.valueOf(g.get("masterId")).equals(masterId)) return g;
        }
        return null;
    }

    /** The lucky wheel's state (seeded with addItem("turntable", {lottery_ct})); no draws when unseeded. */
    private Map<String, Object> turntable() {
        if (list("turntable").isEmpty()) addItem("turntable", obj("lottery_ct", 0));
        return list("turntable").get(0);
    }

    /** A count the user holds in extra (0 when none or no user). */
    private static int count(User u, String key) {
        return u == null ? 0 : Integer.parseInt(u.extra.getOrDefault(key, "0"));
    }

    private Map<String, Object> dynamicById(String beanId) {
        Map<String, Object> dynamic = null;
        for (Map<String, Object> d : list("dynamics")) {
            if (String.valueOf(d.get("beanid")).equals(beanId)) dynamic = d;
        }
        return dynamic;
    }

    /** Whether the caller follows the anchor: anchorFollows are {cyjId, masterId}. */
    private boolean followed(String masterId, User me) {
        for (Map<String, Object> f : list("anchorFollows")) {
            if (String.valueOf(f.get("masterId")).equals(masterId) && follower(me).equals(f.get("cyjId"))) return true;
        }
        return false;
    }

    private static String follower(User me) {
        return me == null ? "" : String.valueOf(me.cyjId);
    }

    /** Page page (from 1) of pageSize rows; all rows when either is missing. */
    private static <T> List<T> page(List<T> rows, String page, String pageSize) {
        if (page == null || pageSize == null) return rows;
        int size = Integer.parseInt(pageSize), from = Math.min(rows.size(), (Integer.parseInt(page) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Now in this machine's time zone, as the app's own date readers parse it. */
    private static String local(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    /** The server's clock: China time (GMT+8), which the app takes 8 hours off again. */
    private static long chinaClock() {
        return System.currentTimeMillis() + 8 * 3600000L;
    }

    private static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    private List<Map<String, Object>> friendsOf(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (u == null) return out;
        for (Map<String, Object> f : list("friends")) {
            if (String.valueOf(f.get("cyjId")).equals(String.valueOf(u.cyjId))) out.add(f);
        }
        return out;
    }

    private static boolean passwordMatches(String plain, String sent) {
        if (sent == null) return false;
        String md5 = BackendCrypto.md5(plain);
        return sent.equals(plain) || sent.equalsIgnoreCase(md5) || sent.equalsIgnoreCase(BackendCrypto.md5(md5.toLowerCase()));
    }

    /** Whether the request's secret is one grant/secret gave its caller. */
    private boolean grantSecretHeld(Map<String, String> p) {
        User u = caller(p);
        for (Map<String, Object> g : list("grantSecrets")) {
            if (u != null && u.cyjId == (Integer) g.get("cyjId") && String.valueOf(g.get("secret")).equals(p.get("secret"))) return true;
        }
        return false;
    }

    /** The user's last show-room session signed in with a game account (the hall's login dialog), or null. */
    private Map<String, Object> hallSignIn(User u) {
        Map<String, Object> last = null;
        for (Map<String, Object> s : list("showroomSessions")) {
            if (u != null && String.valueOf(u.cyjId).equals(String.valueOf(s.get("cyjId"))) && s.get("cnMaster") != null) last = s;
        }
        return last;
    }

    /** The role a user plays the tree game as: the game account of its last show-room sign-in, else the user (0: none). */
    private Object treeRole(User u) {
        Map<String, Object> s = hallSignIn(u);
        return s != null ? Long.parseLong(String.valueOf(s.get("cnMaster"))) : u == null ? 0 : u.cyjId;
    }

    /** Whether the user's tree/finishTask named the held tree task. */
    private boolean treeTaskDone(Map<String, Object> task, User u) {
        for (Map<String, Object> a : list("treeActions")) {
            if (u != null && "tree/finishTask".equals(a.get("path")) && String.valueOf(task.get("taskId")).equals(a.get("taskId"))
                    && String.valueOf(u.cyjId).equals(a.get("cyjId"))) return true;
        }
        return false;
    }

    /**
     * The user's tree-game ingots of a kind (0 silver, the interact value; 1 gold): what the tasks it finished
     * earned (each held task's addInteractData, addGoldData), less its draws paid with that kind.
     */
    private int treeIngots(User u, int kind) {
        int count = 0;
        for (Map<String, Object> t : list("treeTasks")) {
            if (treeTaskDone(t, u)) count += ((Number) t.getOrDefault(kind == 1 ? "addGoldData" : "addInteractData", 0)).intValue();
        }
        for (Map<String, Object> d : list("treeRecords")) {
            if (u != null && Integer.valueOf(u.cyjId).equals(d.get("cyjId")) && Integer.valueOf(kind).equals(d.get("lotteryMode"))) count--;
        }
        return count;
    }

    /** The user's binding of the game account cnMaster, or null (also for no user). */
    private static Map<String, Object> binding(User u, String cnMaster) {
        if (u != null) for (Map<String, Object> b : u.bound) if (String.valueOf(b.get("cnMaster")).equals(cnMaster)) return b;
        return null;
    }

    private GameAccount gameAccountByBindId(String bindId) {
        for (GameAccount a : gameAccounts.values()) {
            if (a.bindId.equals(bindId)) return a;
        }
        return null;
    }

    /** Whether sent answers the account's method m, which holds held (GameAccount.certs); a code is used up. */
    private boolean certAnswered(GameAccount a, char m, String held, String sent) {
        String[] f = held.split("@", 2), s = sent.split("@", 2);
        switch (m) {
            case 'A': // serial@dynamic password or service card
                return s.length == 2 && s[0].equals(f[0]) && (s[1].equals(f[1]) || BackendCrypto.otpMatches(f[0], s[1]));
            case 'C':
            case 'E':
                return sent.equals(smsCodes.get(held)) && smsCodes.remove(held) != null;
            case 'D': { // the three coordinates asked, then their cells
                Map<String, String> cells = cardCells(held);
                boolean right = sent.length() == 12 && sent.startsWith(a.cardAsked) && !a.cardAsked.isEmpty();
                for (int i = 0; right && i < 3; i++) right = sent.substring(6 + 2 * i, 8 + 2 * i).equals(cells.get(sent.substring(2 * i, 2 * i + 2)));
                return right;
            }
            case 'F': // md5 of the GBK bytes of ID number@name
                return md5Gbk(held).equals(sent);
            case 'G': // md5 of the GBK bytes of the answer
                return md5Gbk(held.substring(held.indexOf('#') + 1)).equals(sent);
            default:
                return held.equals(sent);
        }
    }

    /** A card's cells (GameAccount.certs 'D'), coordinate to its two characters. */
    private static Map<String, String> cardCells(String card) {
        Map<String, String> cells = new LinkedHashMap<>();
        for (int i = 4; i + 4 <= card.length(); i += 4) cells.put(card.substring(i, i + 2), card.substring(i + 2, i + 4));
        return cells;
    }

    private static String md5Gbk(String text) {
        return BackendCrypto.hex(BackendCrypto.hash("MD5", text.getBytes(java.nio.charset.Charset.forName("GBK"))), false);
    }

    private static int boundIndex(User u, String bindId) {
        for (int i = 0; i < u.bound.size(); i++) {
            if (bindId.equals(u.bound.get(i).get("bindId"))) return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ sign-in protocol

    private static final String LOGIN_TEXT = "(?s)[A-Za-z0-9+/=\\s]+#[0-9a-fA-F]{32}";

    private String userFields(User u) {
        return u.cyjId + "#" + u.lastModify + "#" + u.token + "#" + u.token + "#" + u.account;
    }

    private String passwordLogin(String info) {
        String[] clear = new String[1];
        MasterKey k = openWithMaster(info, t -> t.matches(LOGIN_TEXT), clear, true);
        if (k == null) return json(obj("nRet", "4", "msg", "验证超时，请重新登录"));
        int cut = clear[0].lastIndexOf('#');
        String phone = BackendCrypto.unbase64(clear[0].substring(0, cut));
        String pwd = clear[0].substring(cut + 1).toLowerCase();
        User u = phone == null ? null : users.get(phone);
        if (u == null) return json(obj("nRet", "49", "msg", "用户未注册"));
        if (!u.pwdHash.equals(pwd)) return json(obj("nRet", "33", "msg", "账号或密码错误"));
        String key = BackendCrypto.key4(phone, pwd);
        if (deviceCheck) {
            k.sessionToken = BackendCrypto.randomHex(32);
            k.pendingUser = u;
            return json(obj("nRet", "52", "msg", OK, "sRet", BackendCrypto.exaesenc(k.sessionToken, key),
                    "sRet2", BackendCrypto.exaesenc(BackendCrypto.randomHex(16), key)));
        }
        lastSignIn = u;
        return json(obj("nRet", "0", "msg", OK, "sRet", BackendCrypto.exaesenc(userFields(u), key),
                "sRet2", encode(u.account), "snret", BackendCrypto.exaesenc(u.serialValue + "#" + u.serialId, key)));
    }

    private String deviceLogin(String info) {
        String[] clear = new String[1];
        MasterKey k = openWithMaster(info, t -> t.length() > 0 && t.chars().allMatch(c -> c >= 0x20 && c < 0x7f), clear, true);
        if (k == null) return json(obj("retCCode", "4", "msg", "验证超时，请重新登录"));
        if (k.pendingUser == null || codeLogin) return json(obj("retCCode", "92", "msg", "请使用验证码登录"));
        return sessionAnswer(k);
    }

    /** phone = exaesenc(mdKey + "#" + sms code, master) for a sign-in that got "92". */
    private String codeLogin(String payload) {
        String[] clear = new String[1];
        MasterKey k = openWithMaster(payload, t -> t.matches("(?s)[\\x20-\\x7e\\s]*#\\w+"), clear, true);
        if (k == null || k.pendingUser == null) return json(obj("RET", 4, "MSG", "验证超时，请重新登录", "retCCode", "4"));
        String code = smsCodes.get(k.pendingUser.phone);
        if (code == null || !clear[0].endsWith("#" + code)) return json(obj("RET", 34, "MSG", "验证码错误", "retCCode", "34"));
        smsCodes.remove(k.pendingUser.phone);
        return sessionAnswer(k);
    }

    /** The signed-in answer sealed with md5(sessionToken) x4: user fields, bound accounts, session. */
    private String sessionAnswer(MasterKey k) {
        User u = k.pendingUser;
        String t = BackendCrypto.md5(k.sessionToken);
        String key = t + t + t + t;
        k.pendingUser = null;
        lastSignIn = u;
        List<String> secrets = new ArrayList<>();
        for (Map<String, Object> b : u.bound) {
            // The fourth field is the account's sealed password; the app keeps its last five characters.
            GameAccount ga = gameAccounts.get(String.valueOf(b.get("account")));
            secrets.add(BackendCrypto.exaesenc(b.get("account") + "#" + b.get("cnMaster") + "#" + b.get("bindId") + "#"
                    + (ga == null ? "" : BackendCrypto.md5(ga.password)), key));
        }
        return json(obj("retCCode", "0", "RET", 0, "msg", OK, "MSG", OK, "userret", BackendCrypto.exaesenc(userFields(u), key), "zzbret", secrets,
                "snret", BackendCrypto.exaesenc(u.serialValue + "#" + u.serialId, key), "uname", encode(u.account)));
    }

    /** info = aesenc("AND-1#" + base64(phone) + "#" + md5(password) + "#" + sms code, master). */
    private String register(String info) {
        String[] clear = new String[1];
        MasterKey k = openWithMaster(info, t -> t.split("#", -1).length >= 4 && t.split("#", -1)[2].matches("[0-9a-fA-F]{32}"), clear, true);
        if (k == null) return json(obj("retCCode", "4", "msg", "验证超时，请重试"));
        String[] f = clear[0].split("#", -1);
        String phone = BackendCrypto.unbase64(f[1]);
        String pwd = f[2].toLowerCase();
        if (phone == null || phone.isEmpty()) return json(obj("retCCode", "99", "msg", "手机号有误"));
        if (users.containsKey(phone)) return json(obj("retCCode", "47", "msg", "该手机号已注册"));
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(f[3])) return json(obj("retCCode", "34", "msg", "验证码错误"));
        smsCodes.remove(phone);
        User u = new User(phone, "", nextCyjId++);
        u.pwdHash = pwd;
        users.put(phone, u);
        lastSignIn = u;
        String key = BackendCrypto.key4(phone, pwd);
        return json(obj("retCCode", "0", "msg", OK, "userret", BackendCrypto.exaesenc(u.cyjId + "#" + u.account + "#" + u.token + "#" + u.lastModify, key),
                "snret", BackendCrypto.exaesenc(u.serialValue + "#" + u.serialId, key), "uname", encode(u.account)));
    }

    /** sign = aesenc("AND-2#" + base64(phone) + "#" + md5(new password) + "#" + sms code, master). */
    private String resetPassword(String sign) {
        String[] clear = new String[1];
        MasterKey k = openWithMaster(sign, t -> t.startsWith("AND-2#") && t.split("#", -1).length >= 4, clear, false);
        if (k == null) return json(obj("retCCode", "4", "msg", "验证超时，请重试"));
        String[] f = clear[0].split("#", -1);
        String phone = BackendCrypto.unbase64(f[1]);
        User u = phone == null ? null : users.get(phone);
        if (u == null) return json(obj("retCCode", "49", "msg", "用户未注册"));
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(f[3])) return json(obj("retCCode", "34", "msg", "验证码错误"));
        smsCodes.remove(phone);
        u.pwdHash = f[2].toLowerCase();
        return json(obj("retCCode", "0", "msg", OK));
    }

    // ------------------------------------------------------------------ the rest, table-driven

    /** Answer shapes. */
    private enum Kind {
        ATOM,   // {"ret":27,"msg","data"}
        RAW,    // {"ret":0,"msg","data"}
        CODE,   // {"code":200,"status":0,"msg","data"}
        TCODE,  // {"code":"200","msg","data"}
        BEAN,   // {"code":"0","msg","obj"} (live-room beans; "data" when the bean keeps its payload there)
        INFO,   // {"errCode":0,"errMsg"}
        ARRAY,  // bare array
        PLAIN   // the payload object itself ({} when none)
    }

    /**
     * path -> "KIND OP [collection [key...]]". OP: OK (answer only), ADD (store the form, answer with
     * the stored item), LIST (stored items whose keys equal the form's), GET (first such item),
     * DEL (remove such items). A key "param=field" compares form field param with stored field field.
     * BEAN entries answer under "obj" unless the entry ends with "@data". A LIST with "@page" answers
     * the form's page (from 1) of pageSize items.
     */
    private static final String[] TABLE = {
            "user/readFlag ATOM ADD readFlags", "stat/active ATOM ADD stats",
            "activity/carnivalEntrance CODE GET carnivalEntries", "activity/validateTicket CODE LIST tickets",
            "bbs/cookieSync RAW OK", "complaint/submit INFO ADD complaints",
            "config/launch CODE GET launchConfigs",
            "dynamic/delete BEAN DEL dynamics beanId", "dynamic/list BEAN LIST dynamics jid=cyjid @page @data",
            "dynamic/praise BEAN ADD praises", "dynamic/share BEAN ADD shares",
            "face/certifyId CODE ADD faceCertify", "face/notice RAW ADD faceNotices",
            "face/rule CODE GET faceRules",
            "gm/alipayNoReach RAW ADD gmTickets", "gm/bankCardNoReach RAW ADD gmTickets", "gm/cardNoReach RAW ADD gmTickets",
            "gm/cardScratch RAW ADD gmTickets", "gm/payWrongGame RAW ADD gmTickets", "gm/restoreItem RAW ADD gmTickets",
            "gm/unlock RAW ADD gmTickets", "gm/xzPayFail RAW ADD gmTickets", "gm/tickets RAW LIST gmTickets bindId",
            "gm/ticketDetail RAW GET gmTickets gmId=id", "gm/areaList RAW LIST gmAreas gameId",
            "gm/serverList RAW LIST gmServers gameId areaId", "gm/gameList RAW LIST gmGames",
            "gm/cardStatus RAW GET gmCards cardId", "gm/checkAccess RAW OK", "gm/payRecord RAW LIST gmPayRecords bindId",
            "info/comment INFO ADD comments", "info/replyComment INFO ADD comments", "info/replyUser INFO ADD comments",
            "info/comments ARRAY LIST comments infoId", "info/good INFO ADD goods", "info/myGoods ARRAY LIST goods cyjId",
            "info/myReplies ARRAY LIST comments cyjId", "info/one PLAIN GET news newsId=info_id",
            "login/captchaImage CODE GET captchas phone",
            "pub/info PLAIN GET pubs pubId=jid", "pub/list ARRAY LIST pubs", "push/feedback RAW ADD pushFeedback",
            "reward/auth TCODE ADD rewards", "reward/save RAW ADD rewards",
            "stall/itemLink PLAIN GET itemLinks item", "stall/petLink PLAIN GET petLinks item",
            "stat/bindAction RAW ADD stats", "stat/event RAW ADD stats", "topic/good INFO ADD goods",
            "topic/goodComment INFO ADD goods",
            "topic/replyComment INFO ADD comments",
            // live rooms (ChatConfigApi)
            "activity/guess BEAN ADD guesses", "activity/paintball BEAN ADD paintballs",
            "cake/finishTask BEAN ADD cakeTasks", "cake/jackpot BEAN LIST cakeJackpot",
            "cake/records BEAN LIST cakeRecords cakeId", "chat/barrageColors BEAN LIST barrageColors @data",
            "gift/customShapes BEAN LIST giftShapes",
            "gift/free BEAN LIST freeGifts", "gift/send BEAN ADD gifts", "gift/sendGroup BEAN ADD gifts",
            "liesmic/action BEAN ADD liesMic", "liesmic/end BEAN ADD liesMic", "lymic/addFriend BEAN ADD lymicFriends",
            "lymic/removeFriend BEAN DEL lymicFriends uid", "lymic/cancel BEAN ADD lymic", "lymic/end BEAN ADD lymic",
            "lymic/invite BEAN ADD lymic", "lymic/pkInvite BEAN ADD lymic", "lymic/replyPk BEAN ADD lymic",
            "lymic/respond BEAN ADD lymic", "room/exit BEAN ADD roomEvents",
            "room/kick BEAN ADD roomEvents", "room/member BEAN ADD roomEvents", "room/mute BEAN ADD roomEvents",
            "room/title BEAN ADD roomEvents",
            "room/office BEAN LIST officeRooms", "room/share BEAN LIST shareRooms", "stream/switch BEAN ADD streams",
            "tree/finishTask BEAN ADD treeActions", "tree/hireGardener BEAN ADD treeActions", "tree/myRewards BEAN LIST treeRewards cyjId",

            "feedback.aspx RAW ADD feedbacks", "user/cancelCondition BEAN LIST cancelConditions",

            "HallService/tabs BEAN LIST hallTabs", "HomeService/roomList BEAN LIST rooms p0=tabId",
            "HomeService/banners BEAN LIST banners p0=tabId", "GuardApi/getGuardList BEAN LIST guards p0=cnMaster",

            // live rooms: what they show, held as items (obj the first that matches the fields sent; code 1 when none)
            "activity/competition BEAN GET competitions masterId", "activity/display BEAN GET displays",
            "activity/show BEAN GET showActivities", "activity/springLove BEAN GET springLove roomId",
            "anchor/charm BEAN GET anchorCharms roomId masterId", "anchor/info BEAN GET anchorInfos masterId targetId=masterId",
            "anchor/weekSum BEAN GET weekSums roomId masterId", "cake/enter BEAN GET cakeEnter",
            "chat/emojiTypes BEAN LIST emojiTypes",
            "lymic/anchors BEAN LIST lymicAnchors @data", "lymic/friends BEAN LIST lymicFriends @data",
            "lymic/requests BEAN LIST lymicRequests @data", "lymic/applies BEAN GET lyMicApplies roomId",
            "lymic/roles BEAN GET lyMicRoles roomId", "lymic/state BEAN GET lyMicStates masterId", "lymic/micState BEAN GET micStates appId",
            "room/closeWord BEAN GET closeWords", "room/modular BEAN GET roomModulars roomId", "tree/home BEAN GET treeHome",
            "truelove/detail BEAN GET trueLoveDetails masterId type", "user/privilege BEAN GET privileges level",
            "dynamic/comment/delete BEAN DEL dynamicComments beanId=beanid drId",
            "FabulousService/submitFabulous BEAN ADD praises", "GuardApi/getExperience BEAN GET guardExperiences p0=roomId p1=anchorUid",
            "LiveUserService/c BEAN GET popUsers p0=masterId", "ShareRoomService/queryShareRoom BEAN LIST shareRooms",
            "stall/hyperLink PLAIN GET hyperLinks linkId",
    };

    private static final Map<String, String[]> ROUTES = new HashMap<>();

    static {
        for (String row : TABLE) {
            String[] f = row.split(" ");
            ROUTES.put(f[0], java.util.Arrays.copyOfRange(f, 1, f.length));
        }
    }

    private boolean matches(Map<String, Object> item, Map<String, String> p, String[] route, int from) {
        for (int i = from; i < route.length; i++) {
            if (route[i].startsWith("@")) continue;
            String[] kf = route[i].split("=");
            String param = kf[0], field = kf.length > 1 ? kf[1] : kf[0];
            if (p.get(param) != null && !p.get(param).equals(String.valueOf(item.get(field)))) return false;
        }
        return true;
    }

    private String table(String path, Map<String, String> p) {
        String[] route = ROUTES.get(path);
        if (route == null) return null; // no such path: HTTP 404
        Kind kind = Kind.valueOf(route[0]);
        String op = route[1];
        String coll = route.length > 2 ? route[2] : null;
        Object payload = null;
        if ("ADD".equals(op)) {
            Map<String, Object> item = new LinkedHashMap<>(p);
            item.put("path", path);
            item.put("time", now());
            User poster = caller(p);
            if ("comments".equals(coll) && poster == null) return json(obj("errCode", 1, "errMsg", "请先登录"));
            if (item.containsKey("commentId") && "comments".equals(coll)) item.put("parentId", item.remove("commentId"));
            item = addItem(coll, item);
            if ("comments".equals(coll)) {
                item.put("commentId", item.get("id"));
                item.put("commentContent", item.get("content"));
                item.put("commentDate", System.currentTimeMillis());
                item.put("username", forumName(poster)); // the poster's nickname (its account while it has none)
                for (Map<String, Object> quoted : list(coll)) { // a reply to the reply replyId quotes its poster
                    if (String.valueOf(quoted.get("id")).equals(p.get("replyId"))) {
                        item.put("isQuote", true);
                        item.put("quoteName", quoted.get("username"));
                        item.put("quoteUserId", quoted.get("cyjId"));
                    }
                }
            }
            if ("gmTickets".equals(coll)) item.put("gmId", String.valueOf(item.get("id")));
            payload = item;
        } else if ("LIST".equals(op)) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> item : list(coll)) {
                if (matches(item, p, route, 3)) out.add(item);
            }
            payload = java.util.Arrays.asList(route).contains("@page") ? page(out, p.get("page"), p.get("pageSize")) : out;
        } else if ("GET".equals(op)) {
            for (Map<String, Object> item : list(coll)) {
                if (matches(item, p, route, 3)) {
                    payload = item;
                    break;
                }
            }
        } else if ("DEL".equals(op)) {
            boolean removed = false;
            for (Iterator<Map<String, Object>> it = list(coll).iterator(); it.hasNext(); ) {
                if (matches(it.next(), p, route, 3)) {
                    it.remove();
                    removed = true;
                }
            }
            if (!removed && kind == Kind.BEAN) return json(obj("code", "1", "msg", "不存在"));
        }
        switch (kind) {
            case ATOM:
                return atom(27, OK, payload);
            case RAW:
                if ("gm/checkAccess".equals(path)) payload = caller(p) != null;
                return json(obj("ret", 0, "msg", OK, "data", payload));
            case CODE:
                if ("face/certifyId".equals(path)) payload = String.valueOf(((Map<?, ?>) payload).get("id"));
                return json(obj("code", 200, "status", 0, "msg", OK, "data", payload));
            case TCODE:
                return json(obj("code", "200", "msg", OK, "data", payload));
            case BEAN:
                if ("GET".equals(op) && payload == null) return json(obj("code", "1", "msg", "暂无数据"));
                boolean inData = route[route.length - 1].equals("@data");
                return json(obj("code", "0", "msg", OK, inData ? "data" : "obj", payload));
            case INFO:
                return json(obj("errCode", 0, "errMsg", OK, "data", payload));
            case ARRAY:
                return json(payload == null ? new ArrayList<>() : payload);
            default:
                return json(payload == null ? new LinkedHashMap<>() : payload);
        }
    }
}
