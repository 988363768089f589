// Stand-in for Umeng analytics (com.umeng.analytics): records and logs every event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<Pair<String, Map<String, String>>> events = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, new HashMap<>());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId, new HashMap<>(map));
    }

    // Umeng carries the numeric value as the "__ct__" attribute.
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Map<String, String> attributes = new HashMap<>(map);
        attributes.put("__ct__", String.valueOf(value));
        record(eventId, attributes);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }


    private static void record(String eventId, Map<String, String> attributes) {
        Log.d(TAG, "onEvent " + eventId + " " + attributes);
        synchronized (events) {
            events.add(new Pair<>(eventId, attributes));
        }
    }
}
