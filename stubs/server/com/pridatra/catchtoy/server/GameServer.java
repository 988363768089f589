// Plain stand-in for the game's backend, used by the tests and the start command. It serves the
// app's HTTP endpoints (network/ApiService paths relative to http://127.0.0.1:PORT/) and a
// websocket (GameSocket) on loopback ports only; all state is in memory (GameState).
package com.pridatra.catchtoy.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int)} (0 = a free port) and point the app at {@link #getBaseUrl()}
 * through the system property "catchtoy.api.host"; {@link #stop()} ends it. Every API reply is the
 * envelope {"code", "info", "data"}. It also serves a solid-colour picture for every static/ image
 * (one colour per name), uploaded files under upload/, the web checkout page of an order under
 * checkout/, a blank page for web/ and pay-tab/ links, and the WebRTC play signalling at
 * rtc/v1/play/.
 */
public class GameServer {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final GameState state = new GameState();
    private final HttpServer http;
    private final GameSocket socket;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "game-http");
        t.setDaemon(true);
        return t;
    });

    private GameServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        socket = new GameSocket(state);
        socket.begin();
        synchronized (state) {
            state.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            state.wsPort = socket.getPort();
            state.ws = socket;
        }
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static GameServer start(int port) {
        try {
            return new GameServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("the game server did not start", e);
        }
    }

    /** "http://127.0.0.1:PORT/"; "catchtoy.api.host" takes it without the trailing slash. */
    public String getBaseUrl() {
        return state.base;
    }

    /** The language that the session of this token sent last. */
    public String getLanguage(String token) {
        synchronized (state) {
            GameState.User u = state.byToken.get(token);
            return u == null ? null : u.language;
        }
    }

    public int getWsPort() {
        return socket.getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            socket.end();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts on the port given as the first argument (default 8080) and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getBaseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("static/")) {
                reply(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("checkout/")) {
                String page;
                synchronized (state) {
                    page = state.checkoutPage(path.substring(9));
                }
                reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("upload/")) {
                GameState.Upload up;
                synchronized (state) {
                    up = state.uploads.get(path.substring(7));
                }
                if (up == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", up.bytes());
                return;
            }
            if (path.startsWith("web/") || path.startsWith("pay-tab/")) {
                reply(ex, 200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out;
            if (path.startsWith("rtc/v1/play")) {
                JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (state) {
                    out = state.webrtcAnswer(req);
                }
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, GameState.Upload> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), params);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
                else if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), params);
                synchronized (state) {
                    out = state.reply(path, params, files, ex.getRequestHeaders().getFirst("deviceJson"));
                }
            }
            reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject err = GameState.obj("code", 500, "info", String.valueOf(e), "data", null);
            reply(ex, 500, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * An opaque 64x64 PNG in one colour picked by the name's hash, dark enough for white text on it. The
     * theme's avatar border (theme-user_head) is a ring of that colour with a transparent middle, so that
     * the avatar under it shows through.
     */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        int colour = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.45f);
        boolean ring = name.endsWith("/theme-user_head.png");
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                double r = Math.hypot(x - 31.5, y - 31.5);
                image.setRGB(x, y, !ring || r >= 28 && r <= 32 ? colour : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: parts with a filename become uploads, the rest fields. */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, GameState.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
            if (name.find()) {
                if (file.find()) files.put(name.group(1), new GameState.Upload(file.group(1), data));
                else fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
