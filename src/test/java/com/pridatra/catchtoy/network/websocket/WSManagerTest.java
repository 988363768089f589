package com.pridatra.catchtoy.network.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.helper.PrefsHelper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** WSManager logs in on connect and hands only messages with a cmd to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class WSManagerTest {

    @Test
    public void onlyMessagesWithACmdReachListeners() throws Exception {
        final BlockingQueue<String> fromApp = new LinkedBlockingQueue<>();
        final CountDownLatch started = new CountDownLatch(1);
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                fromApp.add(message);
                conn.send("not json");
                conn.send("{\"data\":{\"room\":\"7\"}}");
                conn.send("{\"cmd\":\"machine.wait\",\"data\":{\"room\":\"7\"}}");
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));

        final List<String> received = new ArrayList<>();
        WSManager.MessageListener listener = (type, message) -> {
            if (type == WSManager.TYPE_MESSAGE) {
                received.add(message);
            }
        };
        WSManager.getInstance().addListener(listener);
        PrefsHelper.getInstance().setWsUrl("ws://127.0.0.1:" + server.getPort() + "/");
        WSManager.getInstance().connect();
        try {
            TestServer.await(() -> !received.isEmpty());
            assertTrue(fromApp.poll(1, TimeUnit.SECONDS).contains("\"cmd\":\"app.login\""));
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("machine.wait"));
        } finally {
            WSManager.getInstance().removeListener(listener);
            WSManager.getInstance().disconnect();
            server.stop(1000);
        }
    }
}
