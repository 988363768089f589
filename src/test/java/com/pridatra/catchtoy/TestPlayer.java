package com.pridatra.catchtoy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A guest of the backend stand-in for the tests: logs in by token, connects the app's websocket
 * (WSManager) and plays coin games over it. Call {@link #leave()} after the test.
 */
public final class TestPlayer implements WSManager.MessageListener {
    private final List<JsonObject> received = new ArrayList<>();

    private TestPlayer() {
    }

    /** Logs in the guest of this token (a new token is a new guest) and loads the user info. */
    public static TestPlayer login(String token) throws InterruptedException {
        TestServer.start();
        UserSessionManager.getInstance().setUserId(token);
        ApiRequests.refreshUserInfo();
        TestServer.await(() -> !TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo().id));
        return new TestPlayer();
    }

    /** Fetches the websocket address for the session and connects WSManager to it. */
    public TestPlayer connect() throws InterruptedException {
        final boolean[] done = {false};
        ApiRequests.getServerConnectInfo(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        TestServer.await(() -> done[0]);
        WSManager.getInstance().addListener(this);
        WSManager.getInstance().connect();
        TestServer.await(() -> WSManager.getInstance().isConnected());
        return this;
    }

    public void leave() {
        WSManager.getInstance().removeListener(this);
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
        return received.stream().anyMatch(m -> cmd.equals(m.get("cmd").getAsString()));
    }

    /** Waits for the next message with this cmd received since the last call, and returns its data. */
    public JsonObject await(String cmd) throws InterruptedException {
        TestServer.await(() -> received(cmd));
        JsonObject found = received.stream().filter(m -> cmd.equals(m.get("cmd").getAsString())).findFirst().get();
        received.subList(0, received.indexOf(found) + 1).clear();
        return found.getAsJsonObject("data");
    }

    /** Plays one game on a four-way machine with these moves (e.g. "game.gameRight"); true if won. */
    public boolean play(String code, String room, String... moves) throws InterruptedException {
        send("app.queue", code, room);
        await("machine.wait");
        send("game.gameInit", code, room);
        await("game.gameStart");
        for (String move : moves) {
            send(move, code, room);
        }
        send("game.gameGo", code, room);
        boolean won = await("game.gamePrize").get("prize").getAsInt() == 1;
        // The server holds the machine for a retry (machine.wait); it is given up.
        await("machine.wait");
        send("app.cancel", code, room);
        return won;
    }

    @Override
    public void onMessage2(int type, String message) {
        if (type == WSManager.TYPE_MESSAGE) {
            received.add(JsonParser.parseString(message).getAsJsonObject());
        }
    }
}
