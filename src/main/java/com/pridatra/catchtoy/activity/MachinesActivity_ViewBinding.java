/*
 * ButterKnife binding class for MachinesActivity: ButterKnife.bind(activity) builds it to assign
 * the five @BindView fields, and unbind nulls them again. The activity reference lives only until
 * unbind, which can run once.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

/**
 * Assigns each bound view of MachinesActivity. Every lookup is required: a missing id or a wrong
 * view type throws, naming the quoted field.
 */
public class MachinesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats the null as proof of an earlier call.
     */
    private MachinesActivity activity;

    @UiThread
    public MachinesActivity_ViewBinding(MachinesActivity activity) {
        // Uses the window's decor view as the root, so setContentView must run before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MachinesActivity_ViewBinding(MachinesActivity activity, View source) {
        // Stored so that unbind can clear exactly the fields that are assigned below.
        this.activity = activity;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The grid comes from the machines_list id; each lookup is independent of the others.
        activity.mMachinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.machines_list, "field 'mMachinesRecyclerView'", RecyclerView.class);
        activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        activity.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
        activity.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MachinesActivity activity = this.activity;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped first, so the binding no longer holds the activity while the views are nulled.
        this.activity = null;
        activity.mToolbar = null;
        activity.mMachinesRecyclerView = null;
        activity.mRefreshLayout = null;
        activity.mDataEmptyLayout = null;
        // From here on the activity's view fields are null and must not be used.
        activity.mNetworkException = null;
    }
}
