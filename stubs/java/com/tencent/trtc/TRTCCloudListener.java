// Stand-in for Tencent TRTC (com.tencent.trtc): room callbacks.
package com.tencent.trtc;

public abstract class TRTCCloudListener {

    public void onExitRoom(int reason) {
    }
}
