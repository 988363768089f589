// Stand-in for Tencent LiteAV (com.tencent.rtmp): event, render and log constants.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int LOG_LEVEL_VERBOSE = 0;

    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_GET_MESSAGE = 2012;
    public static final int PLAY_WARNING_READ_WRITE_FAIL = 3005;

    public static final String EVT_MSG = "EVT_MSG";
    public static final String EVT_GET_MSG = "EVT_GET_MSG";

    private TXLiveConstants() {
    }
}
