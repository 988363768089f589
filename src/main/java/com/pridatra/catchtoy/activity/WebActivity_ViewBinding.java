/*
 * ButterKnife-style view binder for WebActivity. The constructors look up the toolbar, refresh
 * layout, web container and network-error layout by id. unbind nulls those four fields after
 * clearing the binder's reference, and a second unbind throws.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.widget.WebContainer;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Binds against the window decor view, so the ids may sit anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Id "container" is required to be a WebContainer. Another view type under that id makes
    // binding fail with an exception.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mWebView'", WebContainer.class);
    target.mNetworkExceptionLayout = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkExceptionLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // The null target doubles as the already-unbound flag set just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mWebView = null;
    target.mNetworkExceptionLayout = null;
  }
}
