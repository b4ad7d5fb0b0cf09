/*
 * Stand-in for the app's backend and for the carrier sign-in server, neither of which can be had here.
 * It serves, on 127.0.0.1 only: the Retrofit API the app calls (ApiService paths under v1/), the captcha image,
 * the one-key v1/index/quickLogin, the h5 pages and the media and videos the content names; and the carrier
 * sign-in endpoints that com.rich.oauth.net posts to (oauth_interface/sdkInterface/v2/initialize and /token).
 * State is kept in memory (Accounts: users, SMS codes, tokens, orders; Content: content from data/content.json
 * plus each user's watch history, likes, favourites and evaluations). JDK HttpServer and Gson only.
 * Test hooks stand in for services the app can't reach here: the SMS gateway (lastSmsCode), the captcha a person
 * reads (currentCaptcha), the admin console (addExchangeCode, addInvite, publishRelease) and the billing provider
 * (lastOrderNo, and markOrderPaid, which alipay/trade/query then reports to the Alipay stand-in).
 */
package com.selrador.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class HealthServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int OK = 1, FAIL = 0, TOKEN_INVALID = 100002, NO_DATA = 402001;
    static final Random RND = new SecureRandom();

    final File dir;
    final JsonObject data;
    final Accounts acc;
    final Content con;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Long> captchas = new HashMap<>();
    private String lastCaptcha;
    private final Map<String, String> appSecrets = new HashMap<>();
    private final Map<String, String> carrierTokens = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    interface Route {
        Object handle(Req r);
    }

    /** A refusal the app reads from the envelope's code and msg. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError(FAIL, msg);
    }

    /** Query, JSON-body, form and multipart parameters merged into one map. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonElement json;
        Accounts.User user;
        String base;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private HealthServer() throws IOException {
        dir = baseDir();
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "data/content.json").toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        acc = new Accounts(this);
        con = new Content(this);
        route("v1/index/quickLogin", true, this::quickLogin);
    }

    static File baseDir() {
        String p = System.getProperty("stub.server.dir");
        if (p != null && !p.isEmpty()) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server");
            if (new File(f, "data/content.json").isFile()) {
                return f;
            }
        }
        return new File("stubs/server");
    }

    void route(String path, boolean isOpen, Route h) {
        routes.put(path, h);
        if (isOpen) {
            open.add(path);
        }
    }

    public static HealthServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            HealthServer s = new HealthServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", ex -> {
                try {
                    s.handle(ex);
                } finally {
                    ex.close();
                }
            });
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        HealthServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server: " + s.getBaseUrl() + "  (data: " + s.dir.getAbsolutePath() + ")");
    }

    // ---- test hooks: stand-ins for services the app cannot talk to here ----

    /** SMS gateway: the last code sent to this phone. */
    public synchronized String lastSmsCode(String phone) {
        return acc.lastSms.get(phone);
    }

    /** The text of the captcha image served last. */
    public synchronized String currentCaptcha() {
        return lastCaptcha;
    }

    /** Admin console: a one-time activation code granting VIP of vipType (1 year plan, 2 long-term) for days. */
    public synchronized void addExchangeCode(String code, int vipType, int days) {
        acc.exchangeCodes.put(code, new int[]{vipType, days});
    }

    /** Admin console: from now on v1/upgrade offers this release, whose file the server serves. */
    public synchronized void publishRelease(String version, String notes, byte[] apk) {
        acc.publishRelease(version, notes, apk);
    }

    /** Billing provider: the payment of this order (id or order_no) went through. */
    public synchronized void markOrderPaid(String orderIdOrNo) {
        acc.markPaid(orderIdOrNo);
    }

    /** Billing provider: the order_no of this user's newest order, paid or not, or null (my orders lists paid ones only). */
    public synchronized String lastOrderNo(String phone) {
        return acc.lastOrderNo(phone);
    }

    /** Invite landing page: inviteePhone registered through inviterPhone's share link. */
    public synchronized void addInvite(String inviterPhone, String inviteePhone) {
        acc.addInvite(inviterPhone, inviteePhone);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // The captcha URL is built as base + "/v1/captcha"; a request target "//v1/..." parses as an authority.
        URI uri = ex.getRequestURI();
        String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = raw.replaceAll("/+", "/").replaceFirst("^/", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host) + "/";
        try {
            if (path.equals("v1/captcha")) {
                ex.getResponseHeaders().set("Cache-Control", "no-store");
                send(ex, 200, "image/png", captchaPng());
                return;
            }
            if (path.matches("(media|video|uploads|h5)/.*")) {
                serveFile(ex, path);
                return;
            }
            Req r = parse(ex);
            r.base = base;
            String out;
            int status = 200;
            synchronized (this) {
                if (path.startsWith("oauth_interface/sdkInterface/v2/")) {
                    out = GSON.toJson(carrier(path.substring(path.lastIndexOf('/') + 1), r));
                } else if (!routes.containsKey(path)) {
                    status = 404;
                    out = envelope(FAIL, "接口不存在: " + path, null);
                } else {
                    String token = ex.getRequestHeaders().getFirst("wing-token");
                    r.user = token == null ? null : acc.tokens.get(token.trim());
                    try {
                        if (r.user == null && !open.contains(path)) {
                            throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
                        }
                        out = envelope(OK, "ok", routes.get(path).handle(r));
                    } catch (ApiError e) {
                        out = envelope(e.code, e.getMessage(), null);
                    }
                }
            }
            // Content names its media relative to this server; the links follow the host the app used.
            out = out.replaceAll("\"(media|uploads|h5)/", "\"" + Matcher.quoteReplacement(base) + "$1/");
            send(ex, status, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope(FAIL, "服务器错误", null).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String envelope(int code, String msg, Object d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", d == null ? JsonNull.INSTANCE : d instanceof JsonElement ? (JsonElement) d : GSON.toJsonTree(d));
        return GSON.toJson(o);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (ct.startsWith("multipart/")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    r.json = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw fail("请求格式错误");
                }
                if (r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            r.p.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else {
                form(text, r.p);
            }
        }
        return r;
    }

    private static void form(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int hdrEnd = indexOf(b, crlf2, start);
            int next = hdrEnd < 0 ? -1 : indexOf(b, delim, hdrEnd + 4);
            if (next < 0) {
                return;
            }
            String hdr = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(b, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher name = Pattern.compile("(?<![a-zA-Z])name=\"([^\"]*)\"").matcher(hdr);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(hdr);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), part);
                    r.fileNames.put(name.group(1), file.group(1));
                } else {
                    r.p.put(name.group(1), new String(part, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("h5/")) {
            JsonElement page;
            synchronized (this) {
                page = name.startsWith("message/") ? acc.messagePage(name.substring(8).replaceFirst("\\.html$", ""))
                        : data.getAsJsonObject("pages").get(name.replaceFirst("\\.html$", ""));
            }
            if (page != null) {
                String title = page.getAsJsonArray().get(0).getAsString();
                bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>" + title + "</title></head><body><h2>" + title + "</h2><p>"
                        + page.getAsJsonArray().get(1).getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.startsWith("uploads/")) {
            synchronized (this) {
                bytes = acc.uploads.get(name);
            }
        } else {
            File f = new File(dir, "data/" + path);
            if (!name.contains("..") && f.isFile()) {
                bytes = Files.readAllBytes(f.toPath());
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.replaceAll("^.*\\.", "").toLowerCase();
        String type = path.startsWith("h5/") ? "text/html; charset=utf-8" : ext.equals("mp4") ? "video/mp4"
                : ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
            return;
        }
        send(ex, 200, type, bytes);
    }

    // ---- captcha: the image shows the text that v1/sendSms then checks ----

    private synchronized byte[] captchaPng() throws IOException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(RND.nextInt(chars.length())));
        }
        lastCaptcha = sb.toString();
        captchas.values().removeIf(t -> t < System.currentTimeMillis());
        captchas.put(lastCaptcha, System.currentTimeMillis() + 5 * 60_000);
        BufferedImage im = new BufferedImage(110, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, 110, 36);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(RND.nextInt(0xFFFFFF)).brighter());
            g.drawLine(RND.nextInt(110), RND.nextInt(36), RND.nextInt(110), RND.nextInt(36));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(30 + RND.nextInt(90), 30 + RND.nextInt(90), 90 + RND.nextInt(120)));
            g.drawString(String.valueOf(lastCaptcha.charAt(i)), 10 + i * 24, 26 + RND.nextInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** True once for a captcha served in the last five minutes (case-insensitive). */
    synchronized boolean takeCaptcha(String text) {
        Long until = captchas.remove(text.trim().toUpperCase());
        return until != null && until >= System.currentTimeMillis();
    }

    // ---- carrier sign-in server (com/rich/oauth/net) and the app's quickLogin ----

    private JsonObject carrier(String op, Req r) {
        String appId = r.s("appId");
        if (appId.isEmpty()) {
            return o("status", "50002", "msg", "appId不能为空");
        }
        if (op.equals("initialize")) {
            String secret = appSecrets.computeIfAbsent(appId, k -> hex(16));
            JsonArray info = new JsonArray();
            info.add(o("appId", appId, "appSecret", secret, "serviceType", 2, "rsaKey", ""));
            return o("status", "0", "msg", "success", "info", info);
        }
        if (op.equals("token")) {
            // RichAuthManager sends the SDK token as param "{'token':'cmcc-PHONE'}"; the sign can't be
            // reproduced (SignUtils is not in the code), so it is not checked.
            String carrierToken = r.s("param");
            try {
                carrierToken = JsonParser.parseString(carrierToken).getAsJsonObject().get("token").getAsString();
            } catch (RuntimeException ignored) {
                // a bare token
            }
            Matcher m = Pattern.compile("cmcc-(1\\d{10})").matcher(carrierToken);
            if (!m.matches()) {
                return o("status", 60003, "msg", "运营商token无效");
            }
            String token = hex(16);
            carrierTokens.put(token, m.group(1));
            return o("status", 0, "msg", "success", "token", token);
        }
        return o("status", "40004", "msg", "unknown operation " + op);
    }

    private Object quickLogin(Req r) {
        String phone = carrierTokens.remove(r.s("token"));
        if (phone == null) {
            throw fail("一键登录失败，token无效或已使用");
        }
        return o("wing-token", acc.login(acc.findOrCreate(phone)));
    }

    // ---- small JSON helpers shared by Accounts and Content ----

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
            }
        }
        return o;
    }

    static int I(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RND.nextInt(256)));
        }
        return sb.toString();
    }
}
