/*
 * Binds WinActivity's poster and close image views from a root view into the activity's fields and
 * nulls them on unbind, using the stored activity to refuse a second unbind.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

/**
 * Assigns each bound view of WinActivity. Every lookup is required: a missing id or a wrong view
 * type throws, naming the quoted field.
 */
public class WinActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind.
     */
    private WinActivity activity;

    @UiThread
    public WinActivity_ViewBinding(WinActivity activity) {
        // Uses the window's decor view as the root, so setContentView must run before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Both ids must be under source and must be ImageViews.
     */
    @UiThread
    public WinActivity_ViewBinding(WinActivity activity, View source) {
        this.activity = activity;
        // The poster view must be assigned before onCreate passes it to Glide, so binding has to
        // come before the load.
        activity.mPoster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'mPoster'", ImageView.class);
        activity.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WinActivity activity = this.activity;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views so the null check catches a repeated call.
        this.activity = null;
        activity.mPoster = null;
        activity.mClose = null;
    }
}
