/*
 * Receives Umeng push messages and turns each into a local notification. The JSON in the intent's
 * "body" extra is parsed into a UMessage and its fields are logged. The message is reported as
 * clicked through UTrack. Display is then posted to the main looper, where NotificationHelper
 * shows it. Any exception, such as a missing body or malformed JSON, is caught and only logged.
 */
package com.pridatra.catchtoy.umeng;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.util.LogUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {

    private static final String logTag = MyPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            // new JSONObject throws when the extra is null or not valid JSON; control then jumps
            // to the catch below and no notification is shown.
            final UMessage uMessage = new UMessage(new JSONObject(message));
            LogUtil.info(logTag, "message=" + message);    //消息体
            LogUtil.info(logTag, "custom=" + uMessage.custom);    //自定义消息的内容
            LogUtil.info(logTag, "title=" + uMessage.title);    //通知标题
            LogUtil.info(logTag, "text=" + uMessage.text);    //通知内容
            LogUtil.info(logTag, "img=" + uMessage.img);    //通知图片
            // The click is tracked as soon as the message arrives, before the notification is
            // posted or seen.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(uMessage);
            // Posting through a main-looper Handler runs the notification code on the main thread,
            // whatever thread onMessage is called on.
            Handler handler = new Handler(MyPushIntentService.this.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper helper = NotificationHelper.getInstance(AppContext.getInstance());
                    helper.showNotification(0, uMessage);
                }
            });

        } catch (Exception e) {
            // Failures are swallowed after logging only the exception message, so a bad push is
            // silently dropped.
            LogUtil.info(logTag, e.getMessage());
        }
    }
}
