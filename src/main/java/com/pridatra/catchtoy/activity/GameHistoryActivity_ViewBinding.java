/*
 * Looks up each bound view of GameHistoryActivity by id and assigns it to the matching activity
 * field, then clears those fields again on unbind.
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

import com.google.android.material.appbar.AppBarLayout;
import com.pridatra.catchtoy.R;

public class GameHistoryActivity_ViewBinding implements Unbinder {
  private GameHistoryActivity target;

  @UiThread
  public GameHistoryActivity_ViewBinding(GameHistoryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameHistoryActivity_ViewBinding(GameHistoryActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mBarLayout'", AppBarLayout.class);
    target.mBillListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'mBillListRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameHistoryActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released along with the layout.
    target.mToolbar = null;
    target.mBarLayout = null;
    target.mBillListRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
  }
}
