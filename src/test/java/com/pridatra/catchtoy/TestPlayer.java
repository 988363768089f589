/*
 * Drives a guest against GameServer through the app's own ApiRequests and WSManager. login sets
 * the token and waits for the user info, connect opens the websocket and registers this object as
 * a listener, and start, play, win and game then exchange commands and wait on the replies. Every
 * incoming message lands in received, and await consumes the messages in order.
 */
package com.pridatra.catchtoy;

import static org.junit.Assert.assertEquals;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A guest of the backend stand-in for the tests, through the app's own request and websocket
 * classes: logs in by token, connects WSManager and plays games over it on coin and puzzle
 * machines (Right, Right, Up, Up, Go lands on the toy). Call {@link #leave()} after the test.
 */
public final class TestPlayer implements WSManager.MessageListener {

    /** The answer to one app request. */
    public static class Reply implements ResultListener {
        /**
         * Stays null until either callback fires, which is what call waits on; onError leaves data
         * null and onResult leaves error null.
         */
        public Integer code;
        public String data;
        public String error;

        @Override
        public void onResult(int code, String msg, String data) {
            this.code = code;
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            error = msg;
        }
    }

    /**
     * Parsed websocket messages not yet consumed by await, oldest first.
     */
    private final List<JsonObject> received = new ArrayList<>();

    private TestPlayer() {
    }

    /** Logs in the guest of this token (a new token is a new guest) and loads the user info. */
    public static TestPlayer login(String token) throws InterruptedException {
        TestServer.start();
        UserSessionManager.getInstance().setToken(token);
        ApiRequests.refreshUserInfo();
        // Returns only once refreshUserInfo has filled in the session's user id, and fails after
        // TestServer's ten-second limit.
        TestServer.await(() -> !TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo().id));
        return new TestPlayer();
    }

    /** One app request, awaited. */
    public static Reply call(Consumer<ResultListener> request) throws InterruptedException {
        Reply reply = new Reply();
        // The request gets the Reply as its ResultListener, for example call(l ->
        // ApiRequests.getRoomDetail(id, l)).
        request.accept(reply);
        TestServer.await(() -> reply.code != null);
        return reply;
    }

    /**
     * Fetches the websocket address for the session and connects WSManager to it. Websocket
     * listeners left by screens of earlier tests are dropped first: Robolectric never pauses those
     * screens, so they would still answer this test's messages (a machine.wait opens their queue
     * dialog, whose countdown animation moves the clock past this test's own dialog countdowns).
     */
    public TestPlayer connect() throws InterruptedException {
        try {
            Field listeners = WSManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            WSManager.getInstance();
            ((List<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test outright instead of leaving stale
            // listeners in place.
            throw new AssertionError(e);
        }
        // The reply's data is not used here; the request is awaited so the address is in place
        // before connect.
        call(ApiRequests::getServerConnectInfo);
        WSManager.getInstance().addListener(this);
        // Disconnecting first replaces a socket left open by an earlier test with one to the
        // address just fetched.
        WSManager.getInstance().disconnect();
        WSManager.getInstance().connect();
        TestServer.await(() -> WSManager.getInstance().isConnected());
        return this;
    }

    /** Disconnects the app's websocket. */
    public static void leave() {
        WSManager.getInstance().disconnect();
    }

    /** Sends one command for the room, e.g. send("app.queue", "M1001", "1001"). */
    public void send(String cmd, String code, String room) {
        WsPack pack = new WsPack();
        pack.setCmd(cmd);
        pack.getData().addProperty("code", code);
        pack.getData().addProperty("room", room);
        WSManager.getInstance().sendMessage(new Gson().toJson(pack));
    }

    /** Whether a message with this cmd has arrived since the last {@link #await}. */
    public boolean received(String cmd) {
        // Only messages after the last await's match count, because await removes that match and
        // everything before it.
        return received.stream().anyMatch(m -> cmd.equals(m.get("cmd").getAsString()));
    }

    /** Waits for the next message with this cmd received since the last call, and returns its data. */
    public JsonObject await(String cmd) throws InterruptedException {
        TestServer.await(() -> received(cmd));
        JsonObject found = received.stream().filter(m -> cmd.equals(m.get("cmd").getAsString())).findFirst().get();
        // Drops the match and all older messages: from [machine.wait, game.gameStart,
        // game.gamePrize], await("game.gameStart") leaves [game.gamePrize].
        received.subList(0, received.indexOf(found) + 1).clear();
        return found.getAsJsonObject("data");
    }

    /** Takes the machine and starts a game on it. */
    public void start(String code, String room) throws InterruptedException {
        // Each command waits for its answer before the next goes out: machine.wait after
        // app.queue, and game.gameStart after game.gameInit.
        send("app.queue", code, room);
        await("machine.wait");
        send("game.gameInit", code, room);
        await("game.gameStart");
    }

    /** Plays one game on a four-way machine with these moves (e.g. "game.gameRight"); true if won. */
    public boolean play(String code, String room, String... moves) throws InterruptedException {
        // A prize of 1 is a win; any other value counts as a loss.
        return game(code, room, moves).get("prize").getAsInt() == 1;
    }

    /** Wins one game (Right, Right, Up, Up, Go) and returns its game.gamePrize data. */
    public JsonObject win(String code, String room) throws InterruptedException {
        JsonObject prize = game(code, room, "game.gameRight", "game.gameRight", "game.gameUp", "game.gameUp");
        assertEquals(1, prize.get("prize").getAsInt());
        return prize;
    }

    private JsonObject game(String code, String room, String... moves) throws InterruptedException {
        // Always plays a full round: start, the moves, GO, then it waits for the prize and the
        // retry offer before cancelling, so the machine is released before the next call.
        start(code, room);
        for (String move : moves) {
            send(move, code, room);
        }
        send("game.gameGo", code, room);
        JsonObject prize = await("game.gamePrize");
        // The server holds the machine for a retry (machine.wait); it is given up.
        await("machine.wait");
        send("app.cancel", code, room);
        return prize;
    }

    /** Catches the four pieces of the Star puzzle (room 2001); the fourth play is earned with an ad. */
    public void catchStarPieces() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            win("P2001", "2001");
        }
        call(l -> ApiRequests.useFreeNum("3", "30", "0", l));
        win("P2001", "2001");
    }

    @Override
    public void onMessage(int type, String message) {
        // Other message types from WSManager are ignored, so received holds only parsed JSON
        // messages.
        if (type == WSManager.TYPE_MESSAGE) {
            received.add(JsonParser.parseString(message).getAsJsonObject());
        }
    }
}
