/*
 * Application-wide singleton fed by activity lifecycle events. getInstance registers it once, and
 * the started set tracks activities between start and stop. Callbacks added through addCallback
 * get onForeground when the set grows to one and onBackground when it empties again. Only the
 * start and stop hooks do anything; the other lifecycle hooks are empty.
 */
package com.pridatra.catchtoy.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pridatra.catchtoy.AppContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells when the app comes to the foreground (first activity started) or goes to the background
 * (last started activity stopped), by tracking the activities it saw start: a stop of an activity
 * started before the monitor registered (the splash, say) is not counted.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Created and registered only inside the synchronized getInstance, so two threads cannot
     * register it twice.
     */
    private static ForegroundMonitor instance;

    private final List<ForegroundCallback> callbacks = new ArrayList<>();
    /**
     * A set rather than a counter, so a repeated start of the same activity is not counted twice.
     */
    private final Set<Activity> started = new HashSet<>();

    private ForegroundMonitor() {
    }

    /**
     * Registers with the application on first use.
     */
    public static synchronized ForegroundMonitor getInstance(AppContext appContext) {
        if (instance == null) {
            instance = new ForegroundMonitor();
            appContext.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addCallback(ForegroundCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ForegroundCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add returns false for an activity already in the set. Only a real change from 0 to 1
        // tracked activity fires onForeground; a second activity starting while one is visible
        // does not.
        if (started.add(activity) && started.size() == 1) {
            for (ForegroundCallback callback : callbacks) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // remove returns false for an activity that was never added, so stopping an unseen
        // activity leaves the count alone. onBackground fires only when the last tracked activity
        // stops, for example going from 1 to 0.
        if (started.remove(activity) && started.isEmpty()) {
            for (ForegroundCallback callback : callbacks) {
                callback.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundCallback {

        void onForeground();

        void onBackground();
    }
}
