/*
 * Wraps Umeng setup and analytics. Channel, app key and message secret come from the manifest
 * meta-data. initUmeng passes them to UMConfigure.init, then configures PushAgent: when a
 * logged-in user with an id exists it adds user, country and language aliases. It then routes
 * incoming messages to MyPushIntentService and registers the device. The other static methods
 * forward events and page or activity lifecycle calls to MobclickAgent. reportLiveDelay turns a
 * stream delay into country-bucketed events.
 */
package com.pridatra.catchtoy.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.util.DeviceUtil;
import com.pridatra.catchtoy.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Locale;

public class UmengUtil {

    public static final String typeKey = "type";
    public static final String dataKey = "data";


    /**
     * Reads the CHANNEL meta-data through the application context from AppContext, so it ignores
     * any caller context.
     */
    public static String getChannel() {
        Context context = AppContext.getInstance().getApplicationContext();
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String channelName;
        // TextUtils.isEmpty treats a missing key (null) and an empty value alike, so both give
        // "googleplay".
        if (TextUtils.isEmpty(appInfo.metaData.getString("CHANNEL")))
            channelName = "googleplay";
        else
            channelName = appInfo.metaData.getString("CHANNEL");
        LogUtil.debug(UmengUtil.class.getSimpleName(), "Channel is " + channelName);
        return channelName;
    }

    /**
     * Unlike getChannel, this uses the caller's context and has no fallback; a missing
     * UMENG_APPKEY returns null.
     */
    public static String getAppKey(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String umengKey = appInfo.metaData.getString("UMENG_APPKEY");
        LogUtil.debug(UmengUtil.class.getSimpleName(), "UMENG_APPKEY is " + umengKey);
        return umengKey;
    }

    public static String getMessageSecret(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String messageSecret = appInfo.metaData.getString("UMENG_MESSAGE_SECRET");
        // Only whether the secret is empty is logged, never its value.
        LogUtil.debug(UmengUtil.class.getSimpleName(), "UMENG_MESSAGE_SECRET is " + (TextUtils.isEmpty(messageSecret) ? "empty" : "set"));
        return messageSecret;
    }

    public static void initUmeng(Context context) {
        // The key, channel and secret are read here in argument order, each with its own package
        // lookup.
        UMConfigure.init(context, getAppKey(context), getChannel(), UMConfigure.DEVICE_TYPE_PHONE, getMessageSecret(context));
        UMConfigure.setLogEnabled(true);
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        LogUtil.info("UmengUtil", "\nkey:" + mPushAgent.getMessageAppkey() + "\nSecret:" + (TextUtils.isEmpty(mPushAgent.getMessageSecret()) ? "empty" : "set") + "\nChannel:" + mPushAgent.getMessageChannel());
        // Aliases are added only when all three hold: the user is logged in, user info exists and
        // its id is non-empty; otherwise the device registers without aliases.
        if (UserSessionManager.getInstance().isLoggedIn() && UserSessionManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo().id)) {
            // The user id is bound under the alias type "Weixin"; the callbacks here and below
            // only log the outcome.
            mPushAgent.addAlias(UserSessionManager.getInstance().getUserInfo().id, "Weixin", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtil.info("Umeng", isSuccess + "---" + message);
                }
            });
            mPushAgent.addAlias(DeviceUtil.getCountry(), "Country", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtil.info("Umeng", isSuccess + "---" + message);
                }
            });
            mPushAgent.addAlias(DeviceUtil.getLanguage(), "Language", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtil.info("Umeng", isSuccess + "---" + message);
                }
            });
        }
        mPushAgent.onAppStart();
        // This makes MyPushIntentService.onMessage the receiver for push payloads.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        // Registration success or failure is only logged; nothing retries or stores the device
        // token.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.info("Umeng", "Token" + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                LogUtil.info("Umeng", errorCode + errorMessage);
            }
        });
    }

    /**
     * These forwarders add nothing to MobclickAgent; page starts and ends are meant to be paired
     * per page, and resume and pause per activity.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventValue(Context context, String eventId, HashMap<String, String> map, int value) {

        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    public static void onEventMap(Context context, String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Buckets the device country into one of thirteen listed codes or OTHER and sends three
     * events. For example, country JP with delay 2.76 gives id DELAY_LIVE_OTHER, delayStr "2.8"
     * and delayValue 2. It sends DELAY_LIVE_OTHER with {machineCode:"2.8"},
     * DELAY_LIVE_COUNTY_MACHINE_CODE_VALUE with {JP:machineCode} and value 2, and
     * DELAY_LIVE_OTHER_VALUE with the same map and value 2.
     */
    public static void reportLiveDelay(Context context, String machineCode, double delay) {
        String country = DeviceUtil.getCountry();
        String id = "OTHER";
        switch (country) {
            case "CA":
                id = "CA";
                break;
            case "US":
                id = "US";
                break;
            case "ES":
                id = "ES";
                break;
            case "IT":
                id = "IT";
                break;
            case "FR":
                id = "FR";
                break;
            case "DE":
                id = "DE";
                break;
            case "MX":
                id = "MX";
                break;
            case "SG":
                id = "SG";
                break;
            case "MY":
                id = "MY";
                break;
            case "ID":
                id = "ID";
                break;
            case "AU":
                id = "AU";
                break;
            case "GB":
                id = "GB";
                break;
            case "CN":
                id = "CN";
                break;
        }
        id = "DELAY_LIVE_" + id;
        // Formatting with the default locale can use a comma separator, giving "2,8" rather than
        // "2.8" on some devices.
        String delayStr = String.format(Locale.getDefault(), "%.1f", delay);
        LogUtil.info("LIVE_DELAY", id + "---" + machineCode + "---" + delayStr + "s");
        // The cast truncates toward zero, so 2.76 becomes 2 and any delay under one second reports
        // 0.
        int delayValue = (int) delay;
        LogUtil.info("LIVE_DELAY", id + "_VALUE" + "---" + machineCode + "---" + delayValue + "s");
        HashMap<String, String> map = new HashMap<>();
        map.put(machineCode, delayStr);
        MobclickAgent.onEvent(context, id, map);
        HashMap<String, String> mapId = new HashMap<>();
        // This map is keyed by the raw country, not the bucketed id, so countries outside the list
        // stay distinguishable.
        mapId.put(country, machineCode);
        MobclickAgent.onEventValue(context, "DELAY_LIVE_COUNTY_MACHINE_CODE_VALUE", mapId, delayValue);
        MobclickAgent.onEventValue(context, id + "_VALUE", map, delayValue);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
