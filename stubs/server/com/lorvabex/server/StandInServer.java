/*
 * Stand-in for the app's backend (util.Api, util.Config, util.ApiUrls, Api.BSH_SERVICE): a small
 * working replacement written from the app's callers; the real server cannot be had. One HTTP
 * server on loopback, state in memory seeded from seed.json, every answer computed from that state
 * and the request. An endpoint is known by its path; the routing table says which envelope its
 * caller reads.
 */
package com.lorvabex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {
    /** The app's funnels send to this base when it is set (util.Config.server). */
    public static final String PROPERTY = "eshop.server";

    /**
     * Envelopes, as the helper calling the path reads them: CODE = NetworkTools {"code","msg","body"}
     * with "200" for success; HEADER = OkHttpModel {"header":{"statusCode","errorMsg"},"body"} with "1";
     * DATA = {"code","msg","data"} (points shop, shop info); RAW = the handler's answer as it is;
     * HTML = a page (the handler's text) that the app's web views open.
     */
    static final String CODE = "CODE", HEADER = "HEADER", DATA = "DATA", RAW = "RAW", HTML = "HTML";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String env;
        final Handler h;

        Route(String env, Handler h) {
            this.env = env;
            this.h = h;
        }
    }

    /** A refusal: code goes into the envelope; 401 also becomes the HTTP status. */
    static final class Fail extends RuntimeException {
        final int code;
        /** The body sent with the refusal where its caller parses one of a fixed shape; else the message. */
        final Object body;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object body) {
            super(msg);
            this.code = code;
            this.body = body;
        }

        Fail(String msg) {
            this(400, msg);
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer http;
    static Db db;

    static void on(String env, Handler h, String... paths) {
        for (String p : paths) ROUTES.put(p, new Route(env, h));
    }

    /** Binds 127.0.0.1 on a free port, points the app at it and returns the base URL. */
    public static synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
                db = Db.load(base);
                if (ROUTES.isEmpty()) {
                    Account.routes();
                    Shops.routes();
                    Orders.routes();
                    Cards.routes();
                    Wallet.routes();
                    Social.routes();
                }
                http.createContext("/", StandInServer::serve);
                http.start();
                System.setProperty(PROPERTY, base);
            } catch (IOException e) {
                http = null;
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty(PROPERTY);
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        System.clearProperty(PROPERTY);
    }

    /** The last SMS code "sent" to a phone, as the user would read it on the phone. */
    public static String lastSmsCode(String phone) {
        synchronized (db) {
            return db.codes.get(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = path(ex);
        if (path.startsWith("/img/")) {
            picture(ex);
            return;
        }
        if (path.endsWith("/buildMiniProQR")) {
            miniProCode(ex);
            return;
        }
        if (path.startsWith("/download/") && Json.text(Json.obj(db.root, "appVersion"), "forceUpdateLink").endsWith(path)) {
            updatePackage(ex);
            return;
        }
        Req r = new Req(ex);
        Route route = null;
        int best = -1;
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            String k = e.getKey();
            if (k.length() > best && r.path.endsWith(k)
                    && (r.path.length() == k.length() || r.path.charAt(r.path.length() - k.length() - 1) == '/')) {
                best = k.length();
                route = e.getValue();
            }
        }
        int status = 200;
        String out;
        if (route == null) {
            status = 404;
            out = Json.object("code", "404", "msg", "no such endpoint: " + r.path).toString();
        } else {
            Object body;
            int code = 0;
            String msg = "";
            try {
                synchronized (db) {
                    body = route.h.handle(r);
                }
            } catch (Fail f) {
                body = f.body != null ? f.body : HEADER.equals(route.env) ? new JsonObject() : f.getMessage();
                code = f.code;
                msg = f.getMessage();
                if (code == 401) status = 401;
            } catch (Exception e) {
                e.printStackTrace();
                body = new JsonObject();
                code = 500;
                msg = String.valueOf(e);
            }
            out = HTML.equals(route.env) ? page(code == 0 ? String.valueOf(body) : "<p>" + msg + "</p>")
                    : envelope(route.env, code, msg, Json.tree(body)).toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (route != null && HTML.equals(route.env) ? "text/html" : "application/json") + ";charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String page(String inner) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + inner + "</body></html>";
    }

    /** The request's path with repeated slashes merged, as web servers do ("//app/x" is no authority here). */
    private static String path(HttpExchange ex) {
        return URLDecoder.decode(ex.getRequestURI().toString().replaceFirst("[?#].*", ""), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
    }

    /** Pictures named in the state: a plain placeholder, its colour taken from the name. */
    private static void picture(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(ex.getRequestURI().getPath().hashCode() | 0x404040));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        png(ex, img);
    }

    /** The identity poster's mini-program code: a QR code of the phone (p) and identity (i) that the app sent. */
    private static void miniProCode(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode("p=" + r.text("p") + "&i=" + r.text("i"), BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++)
            for (int y = 0; y < code.getHeight(); y++) img.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        png(ex, img);
    }

    private static void png(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, b.size());
        try (OutputStream os = ex.getResponseBody()) {
            b.writeTo(os);
        }
    }

    /** The update's package that appVersion links to: a small placeholder archive (the download only stores it). */
    private static void updatePackage(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(b)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("update " + Json.text(Json.obj(db.root, "appVersion"), "forceUpdateVersion") + " of the server stand-in").getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, b.size());
        try (OutputStream os = ex.getResponseBody()) {
            b.writeTo(os);
        }
    }

    private static JsonElement envelope(String env, int fail, String msg, JsonElement body) {
        if (RAW.equals(env)) return fail == 0 ? body : Json.object("code", String.valueOf(fail), "msg", msg);
        String code = fail == 0 ? (HEADER.equals(env) ? "1" : "200") : String.valueOf(fail == 400 ? 0 : fail);
        if (HEADER.equals(env))
            return Json.object("header", Json.object("statusCode", code, "errorMsg", Json.object("errorCode", fail == 0 ? "" : code, "errorDesc", msg)),
                    "body", body);
        return Json.object("code", code, "msg", fail == 0 ? "成功" : msg, DATA.equals(env) ? "data" : "body", body);
    }

    /** One request: query, form or JSON parameters as text, the session, uploaded files. */
    static final class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Integer> files = new HashMap<>();
        JsonObject json = new JsonObject();
        final String session;

        Req(HttpExchange ex) throws IOException {
            path = path(ex);
            form(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                multipart(text, type.substring(type.indexOf("boundary=") + 9));
            } else if (text.startsWith("{")) {
                try {
                    json = new JsonParser().parse(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new IOException("not JSON: " + text, e);
                }
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    p.put(e.getKey().trim(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                form(text);
            }
            String s = ex.getRequestHeaders().getFirst("session");
            session = s != null && !s.isEmpty() ? s : p.get("session");
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)).trim(), dec(kv.substring(i + 1)));
            }
        }

        private void multipart(String text, String boundary) {
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int n = part.indexOf("name=\"");
                if (head < 0 || n < 0) continue;
                String name = part.substring(n + 6, part.indexOf('"', n + 6));
                String value = part.substring(head + 4).replaceAll("\r\n$", "");
                if (part.substring(0, head).contains("filename=")) files.put(name, value.length());
                else p.put(name, value);
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String text(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v;
        }

        /** The first of the names that has a value. */
        String any(String... keys) {
            for (String k : keys) if (!text(k).isEmpty()) return text(k);
            return "";
        }

        String need(String k, String what) {
            if (text(k).isEmpty()) throw new Fail(what);
            return text(k);
        }

        int integer(String k, int def) {
            try {
                return Integer.parseInt(text(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double number(String k) {
            try {
                return Double.parseDouble(text(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int page() {
            for (String k : new String[]{"currentPage", "page.currentPage", "pageNum", "pageNo", "page", "current"})
                if (integer(k, 0) > 0) return integer(k, 1);
            return 1;
        }

        int size() {
            for (String k : new String[]{"pageSize", "page.pageSize", "currentSize", "offset", "size", "limit"})
                if (integer(k, 0) > 0) return integer(k, 10);
            return 10;
        }

        /** The signed-in user: by session, else by the userId the caller names; 401 otherwise. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(401, "请先登录");
            return u;
        }

        JsonObject userOrNull() {
            String id = session == null ? null : db.sessions.get(session);
            if (id == null) id = text("userId");
            return id.isEmpty() ? null : db.find("users", "userId", id);
        }

        String uid() {
            return Json.text(user(), "userId");
        }
    }
}
