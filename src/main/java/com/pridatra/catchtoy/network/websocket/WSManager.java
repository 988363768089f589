/*
 * Keeps one app-wide WebSocket connection to the URL stored in preferences, sends text packets
 * over it and passes incoming command packets to weakly held listeners on the main thread. connect
 * or reconnect builds the socket, and the WsListener callbacks then move the status between
 * CONNECTING, CONNECT_SUCCESS and CONNECT_FAIL and drive reconnects, which reconnectTask runs
 * after a delay on the handler. After each connection it may resend the last room packet, logs in,
 * resets the retry count and tells listeners. A heartbeat pings every 3 seconds and forces a
 * reconnect if no pong arrives within 10 seconds. getInstance must run before any listener call,
 * since it creates the listener list and the main-thread handler.
 */
package com.pridatra.catchtoy.network.websocket;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketOpcode;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.ControlPack;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.util.DeviceUtil;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WSManager {

    private WSManager() {
    }

    /**
     * Type codes passed to MessageListener.onMessage: TYPE_MESSAGE carries the raw server text and
     * TYPE_CONNECTED an empty string.
     */
    public final static int TYPE_MESSAGE = 0;
    public final static int TYPE_CONNECTED = 2;
    public final static int TYPE_UNKNOWN = -1;

    /**
     * Analytics event ids sent through reportEvent; each is reported at most once per manager,
     * guarded by the three flags below, which are set but never cleared.
     */
    private static String EVENT_CONNECT_SUCCESS = "WbConnectSuc";
    private static String EVENT_CONNECT_FAIL = "WbConnectFail";
    private static String EVENT_CONNECT_FAIL_SERIOUS = "WbConnectFailSerious";

    private static Handler mainHandler;
    /**
     * Static so that notifyListeners works without an instance, and created in getInstance. Weak
     * references let a listener be collected without a removeListener call, and cleared entries
     * are pruned during notify or remove.
     */
    private static List<WeakReference<MessageListener>> listeners;
    /**
     * Comma-separated record of go/go2 tokens already sent, seeded with "start"; it only grows for
     * as long as the process lives.
     */
    private static String sentTokens = "start";
    private static final int FRAME_QUEUE_SIZE = 5;

    private WsListener wsListener;
    private WebSocket socket;
    private final String tag = WSManager.class.getSimpleName();
    private boolean manualClose = false;
    private String url = "";
    /**
     * Created in the constructor, which runs inside getInstance, so it is bound to the looper of
     * the first thread that calls getInstance; reconnectTask and pongTimeoutTask run on that
     * thread.
     */
    private Handler handler = new Handler();
    private WsStatus status;

    /**
     * Set before the open check in sendMessage, so a packet that failed to send is still kept and
     * onConnected can resend it.
     */
    public static String lastSentMessage;
    /**
     * Used in logs, in the analytics buckets and in the serious-failure threshold, and reset to
     * zero on each successful connection; every retry waits the same fixed reconnectDelay.
     */
    private int reconnectCount = 0;//重连次数
    private long reconnectDelay = 1000;   //重连间隔时间
    private long maxReconnectDelay = 60 * 1000;//最大重连间隔时间

    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int PONG_TIMEOUT = 10 * 1000;

    private boolean successReported;
    private boolean failReported;
    private boolean seriousFailReported;//重连超过10次后上报

    /**
     * 单例模式
     */
    private static WSManager instance;

    /**
     * 信息监听
     */
    public interface MessageListener {
        void onMessage(int type, String message);
    }

    /**
     * 通知
     */
    public static void notifyListeners(final int type, final String message) {
        LogUtil.d("WSManager", message);

        // CopyOnWriteArrayList iterators walk a snapshot, so removing cleared references inside
        // the loop throws no ConcurrentModificationException.
        Iterator<WeakReference<MessageListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<MessageListener> next = iterator.next();

            if (next == null) {
                break;
            }
            final MessageListener listener = next.get();

            if (listener == null) {
                listeners.remove(next);
                continue;
            }

            // Delivery is posted to the main looper, so listeners run on the UI thread after this
            // method returns, in list order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onMessage(type, message);
                }
            });

        }

    }

    /**
     * 获取链接状态
     */
    private WsStatus getStatus() {
        return status;
    }

    /**
     * 设置链接状态
     */
    private void setStatus(WsStatus status) {
        this.status = status;
    }

    public enum WsStatus {
        CONNECT_SUCCESS, CONNECT_FAIL, CONNECTING
    }

    // 过滤已发送过的同一token的控制指令
    private boolean isDuplicateGo(String msg) {
        // For go/go2, the first send of a token records it and later sends with that token are
        // dropped. Any other control pack is dropped once its token is recorded.
        // For example, after a go with token abc, a control with token abc is not sent. Such
        // messages must parse as ControlPack with non-null data.
        if (msg.contains("{\"control\":\"go\"") || msg.contains("{\"control\":\"go2\"")) {
            Gson gson = new Gson();
            ControlPack controlPack = gson.fromJson(msg, ControlPack.class);
            if (sentTokens.contains(controlPack.getData().getToken())) {
                LogUtil.d("Bug", "This go had sent----->" + msg);
                return true;
            } else {
                // Example: after go packets with tokens abc and xyz, sentTokens is
                // "startabc,xyz,".
                sentTokens += controlPack.getData().getToken() + ",";
                LogUtil.d("Bug", sentTokens);
                return false;
            }
        } else if ((msg.contains("{\"control\":"))) {
            Gson gson = new Gson();
            ControlPack controlPack = gson.fromJson(msg, ControlPack.class);
            if (sentTokens.contains(controlPack.getData().getToken())) {
                LogUtil.d("Bug", "Game go sent----->" + msg);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 获取单例
     */

    public static WSManager getInstance() {
        // Double-checked lock; the static listener list and main handler are created together with
        // the instance, so neither exists before the first call.
        if (instance == null) {
            synchronized (WSManager.class) {
                if (instance == null) {
                    instance = new WSManager();
                    listeners = new CopyOnWriteArrayList<>();
                    mainHandler = new Handler(AppContext.getContext().getMainLooper());
                }
            }
        }
        return instance;
    }


    /**
     * 建立连接
     */
    public void connect() {

        try {
            // The URL is re-read from preferences here, replacing any value from setUrl; an empty
            // URL leaves socket null and the status unchanged.
            url = PrefsHelper.getInstance().getWsUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The handshake runs on a library thread, and its result arrives in WsListener as
            // onConnected or onConnectError.
            socket = new WebSocketFactory()
                    .createSocket(url, CONNECT_TIMEOUT)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(true)
                    .addListener(wsListener = new WsListener())
                    .connectAsynchronously();
            // CONNECTING stops reconnect from scheduling another attempt until a listener callback
            // changes the status.
            setStatus(WsStatus.CONNECTING);
            // Each ping that goes out triggers onFrameSent, which arms the pong timeout check.
            socket.setPingInterval(3 * 1000);
            LogUtil.i(tag, "第一次连接");
        } catch (IOException e) {
            LogUtil.d(tag, e.getMessage());
        }
    }


    /**
     * 判断连接情况
     */
    public boolean isConnected() {
        return socket != null && socket.isOpen();
    }

    /**
     * 重连
     */
    public void reconnect() {
        manualClose = false;
        // With no socket yet this is a first connect, done at once and not counted as a retry.
        if (socket == null) {
            connect();
        } else if (socket != null && !socket.isOpen()
                && getStatus() != WsStatus.CONNECTING) {
            // Only a closed socket with no attempt under way is retried, and CONNECTING is set
            // before the delay, so repeated calls within that second schedule nothing more; for
            // example, three failed sendMessage calls inside the delay post one reconnectTask.
            reconnectCount++;
            setStatus(WsStatus.CONNECTING);
            long delay = reconnectDelay;
            LogUtil.i(tag, "准备开始第" + reconnectCount + "次重连,重连间隔" + delay + " -- url" + url);
            handler.postDelayed(reconnectTask, delay);
        }
    }

    /**
     * 添加监听
     */
    public void addListener(MessageListener listener) {
        // Only a weak reference is kept, so the caller must hold its own strong reference or the
        // listener stops receiving once it is collected.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 发送消息
     */
    public void sendMessage(String msg) {
        lastSentMessage = msg;
        if (socket != null && socket.isOpen()) {
            // Duplicate control packets are filtered only while the socket is open; on a closed
            // socket the packet is just stored in lastSentMessage.
            if (isDuplicateGo(msg)) {
                LogUtil.d("Bug", "Ignored go---->" + msg);
                return;
            }
            socket.sendText(msg);
            lastSentMessage = msg;
            LogUtil.d(tag, "Sent---->" + msg);
        } else {
            LogUtil.d(tag, "SentError---->" + msg);
            // The failure goes to analytics with country, network type and user id after a
            // reconnect is requested.
            reconnect();
            HashMap<String, String> param = new HashMap<>();
            param.put("country", DeviceUtil.getCountry());
            param.put("network", NetworkUtils.getNetworkType());
            param.put("uid", UserSessionManager.getInstance().getUserInfo().id);
            MobclickAgent.onEvent(AppContext.getContext(), "websocketError", param);
        }
    }

    /**
     * 发送消息,不重连
     */
    public void sendWithoutReconnect(String msg) {
        // Works like sendMessage but skips the duplicate-token filter and never triggers a
        // reconnect; failures are still reported.
        lastSentMessage = msg;
        if (socket != null && socket.isOpen()) {
            socket.sendText(msg);
            lastSentMessage = msg;
            LogUtil.d(tag, "Sent---->" + msg);
        } else {
            LogUtil.d(tag, "SentError---->" + msg);
            HashMap<String, String> param = new HashMap<>();
            param.put("country", DeviceUtil.getCountry());
            param.put("network", NetworkUtils.getNetworkType());
            param.put("uid", UserSessionManager.getInstance().getUserInfo().id);
            MobclickAgent.onEvent(AppContext.getContext(), "websocketError", param);
        }
    }

    public void sendLogin() {
        // Without user info no login packet is built, and the session data is synced instead.
        if (UserSessionManager.getInstance().getUserInfo() != null) {
            WsPack wsPack = new WsPack();
            wsPack.setCmd("app.login");
            wsPack.getData().addProperty("nickname", UserSessionManager.getInstance().getUserInfo().nickname);
            wsPack.getData().addProperty("avatar", UserSessionManager.getInstance().getUserInfo().avatar);
            wsPack.getData().addProperty("country", DeviceUtil.getCountry());
            wsPack.getData().addProperty("language", DeviceUtil.getLanguage());
            wsPack.getData().addProperty("platform", "android");
            // Sent through sendMessage, so it replaces lastSentMessage and, on a closed socket,
            // requests a reconnect.
            WSManager.getInstance().sendMessage(new Gson().toJson(wsPack));
        } else {
            UserSessionManager.getInstance().syncData();
        }
    }

    /**
     * 设置URL
     */
    public void setUrl(String url) {
        // Only reconnectTask reads this value, because connect overwrites it from preferences.
        this.url = url;
    }

    /**
     * 移除监听
     */
    public void removeListener(MessageListener listener) {

        // Cleared references met before the match are pruned too; the loop stops at the first
        // entry holding this listener, so a listener added twice needs two calls.
        Iterator<WeakReference<MessageListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<MessageListener> next = iterator.next();
            if (next == null) {
                break;
            }
            if (next.get() == null) {
                listeners.remove(next);
            }
            if (next.get() == listener) {
                listeners.remove(next);
                break;
            }
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Marks the close as intended so that onDisconnected starts no reconnect; the next
        // reconnect call clears the mark.
        manualClose = true;
        if (socket != null) {
            socket.disconnect();
        }
    }

    private Runnable pongTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs PONG_TIMEOUT after each ping and reconnects only if the newest pong is more
            // than 10 seconds old. Example: a ping at 0 s with a pong at 0.2 s gives a gap of 9.8
            // s at 10 s, so nothing happens.
            if ((System.currentTimeMillis() - lastPongTime) > PONG_TIMEOUT) {
                LogUtil.d(tag, "服务端超过" + PONG_TIMEOUT + "S未回复Pong,触发重连");
                // The current socket is closed first; reconnect then resets manualClose so that
                // later drops are retried again.
                disconnect();
                reconnect();
            }
        }
    };
    /**
     * Static and starting at zero, so until a first pong arrives every timeout check sees a gap
     * over 10 seconds and triggers a reconnect.
     */
    private static long lastPongTime;

    class WsListener extends WebSocketAdapter {

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> map) throws Exception {
            super.onConnected(websocket, map);
            LogUtil.i(tag, "连接成功");
            setStatus(WsStatus.CONNECT_SUCCESS);

            // Only a packet containing the appClientRoom action is replayed after connecting; any
            // other last packet, such as a control command, is not resent.
            if (!TextUtils.isEmpty(lastSentMessage) && lastSentMessage.contains("\"action\":\"appClientRoom\"")) {
                WSManager.this.sendMessage(lastSentMessage);
            } else {
                LogUtil.d(tag, "回到前台后不重发控制数据:" + (TextUtils.isEmpty(lastSentMessage) ? "null" : lastSentMessage));
            }

            if (!WSManager.this.successReported) {
                // Buckets the retry count for analytics: 0 gives "0", 4 gives "<10" and 12 gives
                // ">=10".
                String reconnectTimes = WSManager.this.reconnectCount == 0 ? "0" : (WSManager.this.reconnectCount < 10
                        ? "<10" : ">=10");
                reportEvent(WSManager.EVENT_CONNECT_SUCCESS, reconnectTimes, "");
                WSManager.this.successReported = true;
            }

            // Login comes after the resend, so lastSentMessage holds the login packet from here
            // on.
            WSManager.this.sendLogin();

            // Clears the count and cancels any reconnectTask still queued, since a connection now
            // exists.
            resetReconnect();

            WSManager.this.notifyListeners(TYPE_CONNECTED, "");

        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            try {
                String command = new JsonParser().parse(text).getAsJsonObject().get("cmd").getAsString();
                if (!TextUtils.isEmpty(command)) {
                    // Listeners get the raw JSON text and parse it themselves.
                    notifyListeners(TYPE_MESSAGE, text);
                }
            } catch (Exception e) {
                // 非JSON或不含cmd的消息不分发
            }
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                   WebSocketFrame clientCloseFrame,
                                   boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            LogUtil.i(tag, "断开连接");
            // Status must leave CONNECT_SUCCESS before reconnect, otherwise reconnect would do
            // nothing. CONNECTING means a new attempt is already under way, so it stays.
            if (getStatus() != WsStatus.CONNECTING) setStatus(WsStatus.CONNECT_FAIL);
            if (!manualClose) {
                reconnect();
            }

        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception {
            super.onConnectError(websocket, cause);
            LogUtil.i(tag, "连接错误" + cause.getError() + "_" + cause.getMessage());
            // The status leaves CONNECTING here so that the reconnect call below can schedule a
            // new attempt; each connect error therefore queues another try after reconnectDelay.
            setStatus(WsStatus.CONNECT_FAIL);

            if (!WSManager.this.failReported) {
                reportEvent(WSManager.EVENT_CONNECT_FAIL, "", cause.getError() + "_" + cause.getMessage());
                WSManager.this.failReported = true;
            }

            // Fires once, on the first connect error seen after more than 10 retries, that is from
            // the 11th on.
            if (!WSManager.this.seriousFailReported && WSManager.this.reconnectCount > 10) {
                reportEvent(WSManager.EVENT_CONNECT_FAIL_SERIOUS, "", cause.getError() + "_" + cause.getMessage());
                WSManager.this.seriousFailReported = true;
            }

            reconnect();
        }

        @Override
        public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onFrameSent(websocket, frame);//帧消息
            if (frame.getOpcode() == WebSocketOpcode.PING) {
                // One check is queued per ping, so with a 3-second ping interval several checks
                // are pending at once, each measured against the latest pong.
                handler.postDelayed(pongTimeoutTask, PONG_TIMEOUT);
            }
        }

        @Override
        public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {// java，websocket 心跳机制
            super.onPongFrame(websocket, frame);
            lastPongTime = System.currentTimeMillis();
        }

        @Override
        public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {// java，websocket 心跳机制
            LogUtil.d(tag,"onPingFrame");
            super.onPingFrame(websocket, frame);
        }
    }

    private void reportEvent(String eventId, String reconnectTimes, String msg) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", UserSessionManager.getInstance().getUserInfo().id);
        param.put("country", DeviceUtil.getCountry());
        param.put("network", NetworkUtils.getNetworkType());
        param.put("ws", WSManager.this.url);
        param.put("msg", msg);
        if (!TextUtils.isEmpty(reconnectTimes)) {
            param.put("reconnectTimes", reconnectTimes);
        }
        MobclickAgent.onEvent(AppContext.getContext(), eventId, param);
    }

    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                LogUtil.d(tag, "重连地址" + url);
                // Uses the url field instead of preferences and leaves the status alone, because
                // reconnect has already set CONNECTING; a new WsListener is attached to the new
                // socket.
                socket = new WebSocketFactory()
                        .createSocket(url, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(true)
                        .addListener(wsListener = new WsListener())
                        .connectAsynchronously();
                socket.setPingInterval(3 * 1000);
            } catch (IOException e) {
                LogUtil.d(tag, e.getMessage());
            }
        }
    };

    private void resetReconnect() {
        reconnectCount = 0;
        handler.removeCallbacks(reconnectTask);
    }

}
