// Plain stand-in for the game's backend, used by the tests and the start command: the websocket
// side (machine queues and claw games) on a loopback port, speaking the messages of the app's
// WSManager. The game rules themselves are in GameState.
package com.pridatra.catchtoy.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Messages are {"cmd": ..., "data": {...}}. A connection's user comes from the "token" parameter of
 * the address appv3/wayun/ws-url hands out (WSManager sends no token); app.login needs no answer.
 * app.goto watches a room: everyone watching gets machine.user on each change. The other commands
 * go to GameState.
 */
class GameSocket extends WebSocketServer {

    /** A connection's user (null without a valid token) and watched room. */
    static class Link {
        GameState.User user;
        GameState.Room room;
    }

    private final GameState state;
    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "game-ticker");
        t.setDaemon(true);
        return t;
    });
    private volatile Exception failure;

    GameSocket(GameState state) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.state = state;
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens. */
    void begin() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS) || failure != null) throw new IllegalStateException("websocket did not start", failure);
        ticker.scheduleAtFixedRate(() -> {
            synchronized (state) {
                state.tick();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    void end() throws InterruptedException {
        ticker.shutdownNow();
        stop(1000);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Link link = new Link();
        String query = conn.getResourceDescriptor();
        String token = "";
        if (query.contains("?")) {
            for (String kv : query.substring(query.indexOf('?') + 1).split("&")) {
                if (kv.startsWith("token=")) token = URLDecoder.decode(kv.substring(6), StandardCharsets.UTF_8);
            }
        }
        synchronized (state) {
            link.user = state.byWsToken.get(token);
            conn.setAttachment(link);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String cmd = msg.has("cmd") ? msg.get("cmd").getAsString() : "";
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        JsonElement roomId = data.get("room");
        synchronized (state) {
            Link link = conn.getAttachment();
            if (cmd.equals("app.login") || link == null) return;
            GameState.Room room = roomId == null ? null : state.rooms.get(roomId.getAsString());
            if (room != null && cmd.equals("app.goto")) {
                GameState.Room old = link.room;
                link.room = room;
                if (old != null && old != room) roomChanged(old);
                roomChanged(room);
                return;
            }
            if (room == null || link.user == null) {
                JsonObject d = GameState.obj("code", data.get("code"), "room", roomId, "info", room == null ? "no such room" : "not logged in");
                conn.send(GameState.obj("cmd", "game.gameError", "data", d).toString());
                return;
            }
            switch (cmd) {
                case "app.queue" -> state.queue(link.user, room);
                case "app.cancel" -> state.cancel(link.user, room);
                case "game.gameInit" -> state.init(link.user, room);
                default -> state.control(link.user, room, cmd);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (state) {
            Link link = conn.getAttachment();
            if (link == null) return;
            GameState.Room room = link.room;
            link.room = null;
            if (room != null) roomChanged(room);
            boolean other = getConnections().stream().anyMatch(c -> c != conn && c.isOpen()
                    && c.<Link>getAttachment() != null && c.<Link>getAttachment().user == link.user);
            if (link.user != null && !other) state.leave(link.user);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    /** Sends to every open connection of the user. */
    void send(GameState.User user, String text) {
        for (WebSocket c : getConnections()) {
            Link l = c.getAttachment();
            if (c.isOpen() && l != null && l.user == user) c.send(text);
        }
    }

    /** machine.user to everyone watching the room, each with their own queue place. */
    void roomChanged(GameState.Room room) {
        Set<GameState.User> present = new LinkedHashSet<>();
        for (WebSocket c : getConnections()) {
            Link l = c.getAttachment();
            if (c.isOpen() && l != null && l.room == room && l.user != null) present.add(l.user);
        }
        for (WebSocket c : getConnections()) {
            Link l = c.getAttachment();
            if (c.isOpen() && l != null && l.room == room) {
                c.send(GameState.obj("cmd", "machine.user", "data", state.machineUser(room, l.user, present)).toString());
            }
        }
    }
}
