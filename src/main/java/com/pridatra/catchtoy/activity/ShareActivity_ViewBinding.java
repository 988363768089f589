/*
 * ButterKnife-style view binder for ShareActivity. The one-argument constructor binds against the
 * activity's window decor view, and the two-argument constructor looks up nine required views by
 * id and stores them in the activity's fields. unbind must follow a single binding. It clears the
 * binder's reference first and then nulls every field it set, so the activity stops holding those
 * views.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null once unbind has run, and unbind uses that as its "already
   * cleared" marker.
   */
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Delegates to the main constructor using the whole window decor view as the search root, so
    // every id below must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when an id is missing or has another view
    // type, instead of leaving a field null. The quoted field name appears in that error message.
    target.mShareImage = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mShareImage'", ImageView.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", LinearLayout.class);
    target.mShareToFb = Utils.findRequiredViewAsType(source, R.id.share_to_facebook, "field 'mShareToFb'", LinearLayout.class);
    target.mShareToFbMessager = Utils.findRequiredViewAsType(source, R.id.share_to_fbmessager, "field 'mShareToFbMessager'", LinearLayout.class);
    target.mShareToTwitter = Utils.findRequiredViewAsType(source, R.id.share_to_twitter, "field 'mShareToTwitter'", LinearLayout.class);
    target.mShareSystem = Utils.findRequiredViewAsType(source, R.id.share_system, "field 'mShareSystem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind call fails here rather than silently re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binder itself no longer keeps the
    // activity reachable.
    this.target = null;

    target.mShareImage = null;
    target.mNetworkException = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mShareLayout = null;
    target.mShareToFb = null;
    target.mShareToFbMessager = null;
    target.mShareToTwitter = null;
    target.mShareSystem = null;
  }
}
