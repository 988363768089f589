/*
 * Lets page JavaScript send a numbered message to the app; each call becomes a local broadcast
 * that any in-app receiver registered for ACTION_MESSAGE_FROM_WEB can handle.
 */
package com.pridatra.catchtoy.helper;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pridatra.catchtoy.AppContext;

public class WebMessageBridge {
    public static final String ACTION_MESSAGE_FROM_WEB = "com.pridatra.catchtoy.from.web";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Callable from JavaScript once the bridge is added with addJavascriptInterface; such calls
     * arrive on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public void callAndroid(int type, String msg) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MESSAGE_FROM_WEB);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, msg);
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }
}
