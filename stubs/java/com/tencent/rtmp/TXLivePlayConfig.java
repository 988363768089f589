// Stand-in for Tencent LiteAV (com.tencent.rtmp): player buffering and retry settings, which the stand-in player does not use.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean enabled) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setConnectRetryCount(int count) {
    }
}
