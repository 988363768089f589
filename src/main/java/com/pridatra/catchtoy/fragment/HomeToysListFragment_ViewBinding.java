/*
 * Looks up the five views of HomeToysListFragment by id under the given root view and stores each
 * in the matching field. unbind sets them all back to null. The constructor and unbind are meant
 * for the UI thread, and one object serves one bind and one unbind.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class HomeToysListFragment_ViewBinding implements Unbinder {
  private HomeToysListFragment target;

  @UiThread
  public HomeToysListFragment_ViewBinding(HomeToysListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent from the layout or the
    // view is of another class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mScrollTopBtn = Utils.findRequiredViewAsType(source, R.id.btn_scroll_top, "field 'mScrollTopBtn'", ImageView.class);
    target.mToysRecyclerView = Utils.findRequiredViewAsType(source, R.id.toys_list, "field 'mToysRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeToysListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated unbind throws instead of running again.
    this.target = null;

    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mScrollTopBtn = null;
    target.mToysRecyclerView = null;
  }
}
