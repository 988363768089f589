package com.pridatra.catchtoy;

import com.google.gson.Gson;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Test set-up through the app's own request and websocket classes: a new guest session with its
 * websocket, and games on a puzzle machine (Right, Right, Up, Up, Go lands on the toy).
 */
public final class PuzzlePlayer {

    public static class Reply implements ResultListener {
        public String data;
        public String error;

        @Override
        public void onResult(int code, String msg, String data) {
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            error = msg;
        }
    }

    /** Commands received on the websocket, counted by cmd (held here so the weak listener stays). */
    private static final Map<String, Integer> received = new HashMap<>();
    private static final WSManager.MessageListener counter = (type, message) -> {
        int at = message.indexOf("\"cmd\":\"");
        if (type == WSManager.TYPE_MESSAGE && at >= 0) {
            String cmd = message.substring(at + 7, message.indexOf('"', at + 7));
            received.merge(message.contains("\"prize\":1") ? cmd + ".win" : cmd, 1, Integer::sum);
        }
    };

    private PuzzlePlayer() {
    }

    /**
     * Logs a new guest in (3 free plays) and connects the websocket as the app does. Websocket
     * listeners left by screens of earlier tests are dropped first: Robolectric never pauses those
     * screens, so they would still answer this test's messages (a machine.wait opens their queue
     * dialog, whose countdown animation moves the clock past this test's own dialog countdowns).
     */
    public static void login(String token) throws InterruptedException {
        try {
            Field listeners = WSManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            WSManager.getInstance();
            ((List<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserSessionManager.getInstance().setUserId(token);
        ApiRequests.refreshUserInfo();
        TestServer.await(() -> UserSessionManager.getInstance().getUserInfo().id != null);
        Reply ws = new Reply();
        ApiRequests.getServerConnectInfo(ws);
        TestServer.await(() -> ws.data != null);
        WSManager.getInstance().disconnect();
        WSManager.getInstance().connect();
        TestServer.await(() -> WSManager.getInstance().isConnected());
    }

    /** One app request, awaited. */
    public static Reply call(Consumer<ResultListener> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        TestServer.await(() -> reply.data != null || reply.error != null);
        return reply;
    }

    public static void send(String cmd, String roomId) {
        WsPack pack = new WsPack();
        pack.setCmd(cmd);
        pack.getData().addProperty("code", "P" + roomId);
        pack.getData().addProperty("room", roomId);
        WSManager.getInstance().sendMessage(new Gson().toJson(pack));
    }

    private static int count(String cmd) {
        return received.getOrDefault(cmd, 0);
    }

    /** Takes the puzzle machine and starts a game on it (one free play). */
    public static void start(String roomId) throws InterruptedException {
        WSManager.getInstance().removeListener(counter);
        WSManager.getInstance().addListener(counter);
        int waits = count("machine.wait"), starts = count("game.gameStart");
        send("app.queue", roomId);
        TestServer.await(() -> count("machine.wait") > waits);
        send("game.gameInit", roomId);
        TestServer.await(() -> count("game.gameStart") > starts);
    }

    /** Wins the given number of games on the puzzle machine, then gives the machine up. */
    public static void win(String roomId, int games) throws InterruptedException {
        for (int i = 0; i < games; i++) {
            int wins = count("game.gamePrize.win");
            start(roomId);
            for (String cmd : new String[]{"game.gameRight", "game.gameRight", "game.gameUp", "game.gameUp", "game.gameGo"}) {
                send(cmd, roomId);
            }
            TestServer.await(() -> count("game.gamePrize.win") > wins);
        }
        send("app.cancel", roomId);
    }

    /** Catches the four pieces of the Star puzzle (room 2001); the fourth play is earned with an ad. */
    public static void catchStarPieces() throws InterruptedException {
        win("2001", 3);
        call(l -> ApiRequests.resetPassword("3", "30", "0", l));
        win("2001", 1);
    }
}
