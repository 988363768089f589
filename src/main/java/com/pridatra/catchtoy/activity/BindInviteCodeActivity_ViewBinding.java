/*
 * ButterKnife binding class for BindInviteCodeActivity: ButterKnife.bind(activity) constructs it
 * to fill the three @BindView fields, and unbind clears them again. It holds the activity only
 * until unbind, and after that the object cannot be reused.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

/**
 * Assigns each bound view of BindInviteCodeActivity. Every lookup is required: a missing id or a
 * wrong view type throws, naming the quoted field.
 */
public class BindInviteCodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null to detect a second call.
     */
    private BindInviteCodeActivity activity;

    @UiThread
    public BindInviteCodeActivity_ViewBinding(BindInviteCodeActivity activity) {
        // Uses the window's decor view as the root, so setContentView must run before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BindInviteCodeActivity_ViewBinding(BindInviteCodeActivity activity, View source) {
        // Stored first so that unbind can later reach the same fields that are assigned here.
        this.activity = activity;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteCode'", EditText.class);
        activity.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindInviteCodeActivity activity = this.activity;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields, so the binding drops its own reference to the activity
        // as it nulls the views.
        this.activity = null;
        activity.mToolbar = null;
        activity.mInviteCode = null;
        activity.mConfirm = null;
    }
}
