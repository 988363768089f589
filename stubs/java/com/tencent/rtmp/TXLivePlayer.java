// Stand-in for Tencent LiteAV (com.tencent.rtmp): live player that renders nothing but reports loading and play begin.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    /**
     * Always claims success; the real call returns false when hardware decoding is unavailable.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderMode(int mode) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    // Returns 0 when play starts, -1 for an empty url, -2 for a url that does not fit the type.
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        boolean fits = playType == PLAY_TYPE_LIVE_RTMP ? url.startsWith("rtmp://")
                : url.startsWith("http://") || url.startsWith("https://");
        if (!fits) {
            return -2;
        }
        // Only loading and begin are reported; the real player also streams video and calls
        // onNetStatus.
        handler.post(() -> playEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, "loading"));
        handler.post(() -> playEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin"));
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    private void playEvent(int event, String message) {
        TXLiveBase.log(event + " " + message);
        if (listener != null) {
            Bundle param = new Bundle();
            param.putString(TXLiveConstants.EVT_MSG, message);
            param.putLong("EVT_TIME", System.currentTimeMillis());
            listener.onPlayEvent(event, param);
        }
    }
}
