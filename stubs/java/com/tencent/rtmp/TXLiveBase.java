// Stand-in for Tencent LiteAV (com.tencent.rtmp): global SDK log settings.
package com.tencent.rtmp;

import android.util.Log;

public class TXLiveBase {
    private static boolean consoleEnabled;
    private static int logLevel = TXLiveConstants.LOG_LEVEL_VERBOSE;

    private TXLiveBase() {
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    // Used by the player stand-in to print its events when the console is on.
    static void log(String message) {
        if (consoleEnabled && logLevel <= TXLiveConstants.LOG_LEVEL_VERBOSE) {
            Log.v("TXLivePlayer", message);
        }
    }
}
