// Stand-in for Umeng push (com.umeng.message): logs each call and reports success to its callback.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getMessageAppkey() {
        return UMConfigure.getAppKey();
    }

    public String getMessageSecret() {
        return UMConfigure.getPushSecret();
    }

    public String getMessageChannel() {
        return UMConfigure.getChannel();
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        aliasCall("addAlias", alias, aliasType, callBack);
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        aliasCall("setAlias", alias, aliasType, callBack);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        aliasCall("deleteAlias", alias, aliasType, callBack);
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart");
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        Log.d(TAG, "setPushIntentServiceClass " + serviceClass.getName());
    }

    /**
     * Registration always succeeds, on the main thread, with a random token that lasts only as
     * long as this instance, unlike Umeng push, which gets the token from its servers and can
     * fail.
     */
    public void register(final IUmengRegisterCallback callback) {
        Log.d(TAG, "register " + deviceToken);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    /**
     * Every alias call only logs and reports success; nothing is sent anywhere, unlike Umeng push.
     */
    private void aliasCall(String call, String alias, String aliasType, final UTrack.ICallBack callBack) {
        Log.d(TAG, call + " " + aliasType + "=" + alias);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onMessage(true, "success"));
    }
}
