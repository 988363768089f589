package com.pridatra.catchtoy.network.websocket;

import android.os.Handler;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SendThread {
    /**
     * 重连的最大次数
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * 连接超时（毫秒）
     */
    private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
    /**
     * Static and reassigned by every constructor; received text is delivered through it so
     * onResult(10) runs on the main thread.
     */
    private static Handler mainHandler;
    private static final String TAG = "WebSocket";
    private boolean paused;
    private WebSocket webSocket;
    /**
     * The no-argument Handler binds to the looper of the thread building this object, so
     * construction must happen on a looper thread; reconnects run there.
     */
    private Handler reconnectHandler = new Handler();
    /**
     * 当前的重连次数
     */
    private int retryCount = 0;
    /**
     * 当前的重连间隔
     */
    private long retryIntervalMs = 1000;
    /**
     * 重连入口
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                webSocket = (new WebSocketFactory())
                        .createSocket("ws://" + host + ":" + port, CONNECT_TIMEOUT_MS)
                        .setFrameQueueSize(5)
                        .setMissingCloseFrameAllowed(true)
                        .addListener(listener = new SocketListener())
                        .connectAsynchronously();
            } catch (IOException ex) {
                LogUtil.e(TAG, ex.getMessage());
            }
        }
    };
    private int port;
    private String host;
    private ResultCallback callback;
    private volatile boolean closed = false;
    private SocketListener listener;
    private WsStatus status;

    public SendThread(ResultCallback callback, String host, int port) {
        this.callback = callback;
        this.host = host;
        this.port = port;
        closed = false;
        mainHandler = new Handler(AppContext.getInstance().getMainLooper());
        try {
            webSocket = (new WebSocketFactory())
                    .createSocket("ws://" + host + ":" + port, CONNECT_TIMEOUT_MS)
                    .setFrameQueueSize(5)
                    .setMissingCloseFrameAllowed(true)
                    .addListener(listener = new SocketListener())
                    .connectAsynchronously();

            // Status is set to CONNECTING so reconnect schedules nothing more until a listener
            // callback changes it.
            setStatus(WsStatus.CONNECTING);
            LogUtil.e(TAG, "第一次连接");
        } catch (IOException ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    /**
     * 重置重连次数并移除待执行的重连
     */
    private void resetRetry() {
        // Clearing the count and any pending task means the next reconnect starts counting from
        // zero.
        retryCount = 0;
        reconnectHandler.removeCallbacks(reconnectTask);
    }

    private WsStatus getStatus() {
        return status;
    }

    /**
     * 进行连接的状态
     *
     * @param status the connection status
     */
    private void setStatus(WsStatus status) {
        this.status = status;
    }

    public void disconnect() {
        close();
    }

    /**
     * 释放资源
     */
    public void close() {
        closed = true;
        reconnectHandler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            webSocket.disconnect();
        }
        // Code 30 is reported even when no socket was ever created.
        callback.onResult(30, "");
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Calls that schedule an attempt raise retryCount from 0, 1, 2 and 3 to 1 through 4; the next
     * call sees 4 > 3 and stops, so at most four attempts are scheduled per reset.
     */
    public void reconnect() {
        // 连接三次断开会话
        if (retryCount > 3) {
            closed = true;
            resetRetry();
            return;
        }
        // 没有网络时不去连接
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network the count is reset and code -2 is reported instead of scheduling an
            // attempt.
            retryCount = 0;
            closed = true;
            callback.onResult(-2, "");
            resetRetry();
            return;
        }
        // 判断状态
        if (webSocket != null && !webSocket.isOpen() && getStatus() != WsStatus.CONNECTING) {
            retryCount++;
            setStatus(WsStatus.CONNECTING);
            long interval = retryIntervalMs;
            LogUtil.e(TAG, "准备开始第" + retryCount + "次重连,重连间隔" + interval + " -- url" + "ws://" + host + ":" + port);
            reconnectHandler.postDelayed(reconnectTask, interval);
        }
    }

    /**
     * 发送消息
     *
     * @param msg the message
     */
    public void send(String msg) {
        // Messages are dropped, not queued, while paused, and also when the socket is missing or
        // not open.
        if (paused) {
            LogUtil.e(TAG, "Ignored!!");
            return;
        }
        if (webSocket != null && webSocket.isOpen()) {
            webSocket.sendText(msg);
            LogUtil.e(TAG, "Sent------>" + msg);
        }
    }

    /**
     * 是否暂停
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The interface Result callback.
     */
    public interface ResultCallback {
        /**
         * Result.
         *
         * @param what    the what
         * @param message the message
         */
        void onResult(int what, String message);
    }

    /**
     * The enum Ws status.
     */
    public enum WsStatus {
        /**
         * Connect success ws status.
         */
        CONNECT_SUCCESS,
        /**
         * Connect fail ws status.
         */
        CONNECT_FAIL,
        /**
         * Connecting ws status.
         */
        CONNECTING
    }

    /**
     * The type Socket listener.
     */
    class SocketListener extends WebSocketAdapter {

        @Override
        public void onSendingHandshake(WebSocket websocket, String statusLine, List<String[]> headers) throws Exception {
            super.onSendingHandshake(websocket, statusLine, headers);
            StringBuilder sb = new StringBuilder();
            // Header names and values are joined with no separator; the result is only logged.
            for (String[] header : headers) {
                for (String s : header) {
                    sb.append(s);
                }
            }
            LogUtil.e(TAG, "requestLine:" + statusLine + "\n" + "headers:" + sb.toString());
        }

        @Override
        public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onTextFrame(websocket, frame);
            LogUtil.e(TAG, "OnTextFrame");
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            LogUtil.e(TAG, "连接成功");
            // Runs on the socket's own thread, so onResult(0) is not posted to the main looper,
            // unlike received text.
            SendThread.this.setStatus(WsStatus.CONNECT_SUCCESS);
            callback.onResult(0, "");
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception {
            super.onConnectError(websocket, cause);
            LogUtil.e(TAG, "连接错误");
            SendThread.this.setStatus(WsStatus.CONNECT_FAIL);
            callback.onResult(-1, "");
        }

        @Override
        public void onTextMessage(WebSocket websocket, final String text) throws Exception {
            super.onTextMessage(websocket, text);
            LogUtil.e(TAG, "Recv---->" + text);
            // text is final so the posted Runnable can capture it after this callback returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(10, text);
                }
            });
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            LogUtil.e(TAG, "断开连接");
            // Errors and disconnects both move the status off CONNECTING, which makes reconnect
            // able to schedule the next attempt.
            SendThread.this.setStatus(WsStatus.CONNECT_FAIL);
            callback.onResult(-1, "");
        }

    }


}
