// Stand-in for Tencent TRTC (com.tencent.trtc): real-time room client; leaving a room reports it to the listener.
package com.tencent.trtc;

public class TRTCCloud {
    private TRTCCloudListener listener;

    private TRTCCloud() {
    }

    public static void destroySharedInstance() {
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void exitRoom() {
        // Reports at once, unlike the asynchronous real call.
        if (listener != null) {
            listener.onExitRoom(0);
        }
    }
}
