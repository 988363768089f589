/*
 * Binds the detail screen of one owned toy: the constructor finds eighteen views under a root,
 * among them the toy info, the refresh layout, the post and posted sections and the network error
 * layout, and writes each into the matching activity field. unbind later nulls those same fields
 * and clears the stored activity, which marks the binding as used up. The activity reference is
 * the only state, and a second unbind is rejected.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

/**
 * Assigns each bound view of MyToyDetailActivity. Every lookup is required: a missing id or a
 * wrong view type throws, naming the quoted field.
 */
public class MyToyDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    private MyToyDetailActivity activity;

    @UiThread
    public MyToyDetailActivity_ViewBinding(MyToyDetailActivity activity) {
        // Uses the window's decor view as the root, so setContentView must run before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Every view must be a descendant of source, not merely somewhere in the activity's window.
     */
    @UiThread
    public MyToyDetailActivity_ViewBinding(MyToyDetailActivity activity, View source) {
        this.activity = activity;
        // The first lookup that throws stops the constructor, leaving earlier fields assigned and
        // later ones at their previous values.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mTimestamp = Utils.findRequiredViewAsType(source, R.id.time_stamp, "field 'mTimestamp'", TextView.class);
        activity.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        activity.mToyName = Utils.findRequiredViewAsType(source, R.id.toy_name, "field 'mToyName'", TextView.class);
        activity.mToyIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mToyIcon'", ImageView.class);
        activity.mToyId = Utils.findRequiredViewAsType(source, R.id.toy_id, "field 'mToyId'", TextView.class);
        activity.mTipTextView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipTextView'", TextView.class);
        // The refresh layout, error layout and scroll container are separate required lookups, so
        // each id must exist even for parts of the screen the activity may hide.
        activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        activity.mGoPostButton = Utils.findRequiredViewAsType(source, R.id.go_post, "field 'mGoPostButton'", Button.class);
        activity.mPostLayout = Utils.findRequiredViewAsType(source, R.id.post_layout, "field 'mPostLayout'", RelativeLayout.class);
        activity.mPostedLayout = Utils.findRequiredViewAsType(source, R.id.posted_layout, "field 'mPostedLayout'", LinearLayout.class);
        activity.mPostedMonitorId = Utils.findRequiredViewAsType(source, R.id.posted_monitor_id, "field 'mPostedMonitorId'", TextView.class);
        activity.mPostedSource = Utils.findRequiredViewAsType(source, R.id.posted_source, "field 'mPostedSource'", TextView.class);
        activity.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
        activity.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", NestedScrollView.class);
        // Field name and id differ here: tvPostRules is filled from id cautious, so renaming
        // either one must keep the pair matched.
        activity.tvPostRules = Utils.findRequiredViewAsType(source, R.id.cautious, "field 'tvPostRules'", TextView.class);
        // Both category views are required, so a layout without the category row fails binding.
        activity.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.toy_category_layout, "field 'mCategoryLayout'", RelativeLayout.class);
        activity.mToyCategory = Utils.findRequiredViewAsType(source, R.id.toy_category, "field 'mToyCategory'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before the field is cleared, so the activity's views can still be
        // nulled through it.
        MyToyDetailActivity activity = this.activity;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views so that any later unbind call fails the null check.
        this.activity = null;
        activity.mToolbar = null;
        activity.mTimestamp = null;
        activity.mStatus = null;
        activity.mToyName = null;
        activity.mToyIcon = null;
        activity.mToyId = null;
        activity.mTipTextView = null;
        activity.mRefreshLayout = null;
        activity.mGoPostButton = null;
        activity.mPostLayout = null;
        activity.mPostedLayout = null;
        activity.mPostedMonitorId = null;
        activity.mPostedSource = null;
        activity.mNetworkException = null;
        activity.mInfoLayout = null;
        activity.tvPostRules = null;
        activity.mCategoryLayout = null;
        activity.mToyCategory = null;
    }
}
