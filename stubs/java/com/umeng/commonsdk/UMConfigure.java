// Stand-in for Umeng common SDK (com.umeng.commonsdk): keeps the configured app key, channel and push secret.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Only the values are kept here: the context and device type are ignored and nothing is started,
 * unlike Umeng's SDK.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static String pushSecret;
    private static boolean logEnabled;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.pushSecret = pushSecret;
        if (logEnabled) {
            Log.d("UMConfigure", "init appKey=" + appKey + " channel=" + channel);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    // Read by the push stand-in (PushAgent).
    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPushSecret() {
        return pushSecret;
    }
}
