/*
 * Forwards each level to android.util.Log with the caller's tag. Every alias calls the short-named
 * method of its level, so changing d, i or e also changes its aliases. isDebug checks only the
 * fixed tag, not the tag a caller passes, and none of the logging methods consult it.
 */
package com.pridatra.catchtoy.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Messages may be null (callers log nullable values such as
 * exception messages), so they are passed through String.valueOf. d, debug and log are the same
 * call, as are e and error, and i and info.
 */
public class LogUtil {

    private static final String DEBUG_TAG = "catchtoy";

    /**
     * True when debug logging is switched on for the tag "catchtoy" (for example with
     * "adb shell setprop log.tag.catchtoy DEBUG").
     */
    public static boolean isDebug() {
        // Android's default level is INFO, so this stays false until DEBUG or VERBOSE is set for
        // the tag.
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    public static void v(String tag, String msg) {
        // msg is typed as String, so String.valueOf(Object) applies and a null message logs the
        // text "null" instead of throwing.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
