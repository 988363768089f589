/*
 * Runs WSManager and SendThread against real sockets on loopback under Robolectric, using a small
 * websocket server that records every frame the app sends and counts the connections opened and
 * closed. Each server test starts the server first, because begin writes the server's port into
 * the websocket URL that connect then uses. Each test ends by disconnecting the app before the
 * server stops. WSManager is a singleton, so every listener a test adds is removed in finally to
 * keep it out of later tests. Work the app posts to the main looper, such as delayed retries, only
 * runs when the test idles that looper.
 */
package com.pridatra.catchtoy.network.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * WSManager logs in on connect, hands only messages with a cmd to its listeners and reconnects
 * once after a lost pong; SendThread gives up after its retries.
 */
@RunWith(RobolectricTestRunner.class)
public class WSManagerTest {

    /** A websocket server on loopback that keeps what the app sends and counts its connections. */
    private static class Server extends WebSocketServer {
        /**
         * Frames in arrival order; the first one on a fresh connection is the app's login.
         */
        final BlockingQueue<String> fromApp = new LinkedBlockingQueue<>();
        /**
         * These count over a test's whole life, so a reconnect shows as opened reaching 2.
         */
        final AtomicInteger opened = new AtomicInteger();
        final AtomicInteger closed = new AtomicInteger();
        /**
         * start() returns before the server listens, so begin waits on this latch for onStart.
         */
        private final CountDownLatch started = new CountDownLatch(1);

        Server() {
            // Port 0 lets the system pick a free port; getPort gives the bound one once started.
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        /** Starts the server and points WSManager at it. */
        Server begin() throws InterruptedException {
            start();
            assertTrue(started.await(10, TimeUnit.SECONDS));
            PrefsHelper.getInstance().setWsUrl("ws://127.0.0.1:" + getPort() + "/");
            return this;
        }

        /** Closes the app's socket, then the server. */
        void end() throws InterruptedException {
            WSManager.getInstance().disconnect();
            // stop waits up to 1000 ms for open connections to close.
            stop(1000);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            opened.incrementAndGet();
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            closed.incrementAndGet();
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            fromApp.add(message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    @Test
    public void onlyMessagesWithACmdReachListeners() throws Exception {
        Server server = new Server() {
            @Override
            public void onMessage(WebSocket conn, String message) {
                super.onMessage(conn, message);
                // Each app frame is answered with three frames: one that is not JSON, one without
                // a cmd and one with a cmd.
                conn.send("not json");
                conn.send("{\"data\":{\"room\":\"7\"}}");
                conn.send("{\"cmd\":\"machine.wait\",\"data\":{\"room\":\"7\"}}");
            }
        }.begin();

        final List<String> received = new ArrayList<>();
        WSManager.MessageListener listener = (type, message) -> {
            // Connection events also reach listeners; only message events are kept.
            if (type == WSManager.TYPE_MESSAGE) {
                received.add(message);
            }
        };
        WSManager.getInstance().addListener(listener);
        WSManager.getInstance().connect();
        try {
            TestServer.await(() -> !received.isEmpty());
            // poll waits up to a second for the login, which the app sends on connecting without
            // being asked.
            assertTrue(server.fromApp.poll(1, TimeUnit.SECONDS).contains("\"cmd\":\"app.login\""));
            // The frame with a cmd was sent after the other two on the same socket, so its arrival
            // with a count of 1 shows both earlier frames were dropped, not just delayed.
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("machine.wait"));
        } finally {
            WSManager.getInstance().removeListener(listener);
            server.end();
        }
    }

    @Test
    public void aLoginWhoseNicknameHoldsTheWordControlIsSent() throws Exception {
        // The saved user info supplies the login's nickname, which must arrive unchanged.
        UserSessionManager.getInstance().saveUserInfoJson("{\"id\":\"7\",\"nickname\":\"Ground control\"}");
        Server server = new Server().begin();
        WSManager.getInstance().connect();
        try {
            String login = server.fromApp.poll(5, TimeUnit.SECONDS);
            // String.valueOf turns a timed-out poll's null into "null", so a missing login fails
            // the assertion instead of throwing.
            assertTrue(String.valueOf(login).contains("\"nickname\":\"Ground control\""));
        } finally {
            server.end();
        }
    }

    @Test
    public void aLostPongOpensOneNewSocket() throws Exception {
        Server server = new Server() {
            @Override
            public void onMessage(WebSocket conn, String message) {
                super.onMessage(conn, message);
                try {
                    // Only the app.busy frame holds the server's thread, for 500 ms; other frames
                    // are taken at once.
                    Thread.sleep(message.contains("app.busy") ? 500 : 0);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }.begin();
        AtomicInteger connects = new AtomicInteger();
        WSManager.MessageListener listener = (type, message) -> {
            if (type == WSManager.TYPE_CONNECTED) {
                connects.incrementAndGet();
            }
        };
        WSManager.getInstance().addListener(listener);
        WSManager.getInstance().connect();
        try {
            TestServer.await(() -> connects.get() == 1);
            // The server is busy a moment, so the old socket ends after the timeout's own reconnect.
            WSManager.getInstance().sendMessage("{\"cmd\":\"app.busy\"}");
            // No pong has come within the timeout.
            Field lastPong = WSManager.class.getDeclaredField("lastPongTime");
            lastPong.setAccessible(true);
            // lastPongTime is static, hence the null target; zero makes the last pong look long
            // past, so the check finds it timed out.
            lastPong.set(null, 0L);
            // The check is an instance Runnable field; running it here on the test thread starts
            // the reconnect at once.
            Field check = WSManager.class.getDeclaredField("pongTimeoutTask");
            check.setAccessible(true);
            ((Runnable) check.get(WSManager.getInstance())).run();
            // The old socket's end reaches the app before the retry delay is over.
            TestServer.await(() -> server.closed.get() == 1);
            // The pause and two seconds of main-looper time let any delayed retry set off by the
            // old socket's close run as well.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestServer.await(() -> connects.get() >= 2);
            // A last pause lets a surplus connection arrive before counting. Exactly 2 then shows
            // that the lost pong and the closed socket did not each open one.
            Thread.sleep(500);
            assertEquals(2, server.opened.get());
        } finally {
            WSManager.getInstance().removeListener(listener);
            server.end();
        }
    }

    @Test
    public void listenersMayComeAndGoWhileMessagesArrive() throws Exception {
        // Twenty listeners stay for the whole test, so each notifyListeners pass walks a list long
        // enough to overlap with the changes below.
        List<WSManager.MessageListener> kept = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            kept.add((type, message) -> { });
            WSManager.getInstance().addListener(kept.get(i));
        }
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread socket = new Thread(() -> {
            try {
                for (int i = 0; i < 500; i++) {
                    // Called 500 times from a second thread; any exception thrown while the list
                    // changes underneath lands in failure.
                    WSManager.notifyListeners(WSManager.TYPE_UNKNOWN, "{}");
                }
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        socket.start();
        // Adds and removes a throwaway listener for as long as the other thread is still
        // notifying.
        while (socket.isAlive()) {
            WSManager.MessageListener screen = (type, message) -> { };
            WSManager.getInstance().addListener(screen);
            WSManager.getInstance().removeListener(screen);
        }
        kept.forEach(WSManager.getInstance()::removeListener);
        assertNull(failure.get());
    }

    @Test
    public void aSendThreadStopsRetryingAfterItsLimit() throws Exception {
        int port;
        // Opening and closing a server socket on port 0 yields a port with nothing listening, so
        // every connection attempt is refused.
        try (ServerSocket unused = new ServerSocket(0)) {
            port = unused.getLocalPort();
        }
        AtomicInteger failures = new AtomicInteger();
        // A one-element array lets the callback reach the thread that is still being constructed.
        SendThread[] thread = new SendThread[1];
        thread[0] = new SendThread((what, message) -> {
            if (what == -1) {
                failures.incrementAndGet();
                // Each failure asks for a reconnect through the main looper, so retries only
                // happen as the loop below idles it.
                new Handler(Looper.getMainLooper()).post(() -> thread[0].reconnect());
            }
        }, "127.0.0.1", port);
        // Eight rounds of 200 ms plus a second of looper time leave room for more than the five
        // expected failures, so a sixth attempt would be counted.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Thread.sleep(200);
        // The first attempt and four retries.
        assertEquals(5, failures.get());
    }
}
