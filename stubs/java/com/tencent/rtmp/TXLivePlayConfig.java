// Stand-in for Tencent LiteAV (com.tencent.rtmp): player buffering and retry settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    private boolean autoAdjustCacheTime = true;
    private float minAutoAdjustCacheTime = 1;
    private float maxAutoAdjustCacheTime = 5;
    private int connectRetryCount = 3;

    public void setAutoAdjustCacheTime(boolean enabled) {
        autoAdjustCacheTime = enabled;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }
}
