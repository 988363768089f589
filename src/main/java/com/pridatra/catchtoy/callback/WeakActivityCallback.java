/*
 * Base for result and error callbacks that hold their activity only weakly, so a pending callback
 * does not keep that activity alive.
 */
package com.pridatra.catchtoy.callback;

import com.pridatra.catchtoy.base.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class WeakActivityCallback {

    /**
     * get() returns null once the activity has been collected, so subclasses must check before
     * use.
     */
    protected final WeakReference<BaseActivity> activityRef;

    public WeakActivityCallback(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public WeakReference<BaseActivity> getActivityRef() {
        return activityRef;
    }

    public abstract void onResult(int code, String msg, String result);
    public abstract void onError(int code, String msg);
}
