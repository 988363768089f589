// Stand-in for Umeng push (com.umeng.message): logs message tracking.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /**
     * Only logs the click; nothing is reported, unlike Umeng's tracking.
     */
    public void trackMsgClick(UMessage message) {
        Log.d("UTrack", "trackMsgClick " + message.title);
    }

    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
