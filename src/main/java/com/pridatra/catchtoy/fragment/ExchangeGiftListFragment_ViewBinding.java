/*
 * ButterKnife's binding for ExchangeGiftListFragment: the constructor assigns all five view fields
 * from the inflated fragment layout, and unbind sets them back to null exactly once.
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

public class ExchangeGiftListFragment_ViewBinding implements Unbinder {
  private ExchangeGiftListFragment target;

  @UiThread
  public ExchangeGiftListFragment_ViewBinding(ExchangeGiftListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type,
    // with the quoted field name in the error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mScrollTopBtn = Utils.findRequiredViewAsType(source, R.id.btn_scroll_top, "field 'mScrollTopBtn'", ImageView.class);
    target.mToysRecyclerView = Utils.findRequiredViewAsType(source, R.id.toys_list, "field 'mToysRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGiftListFragment target = this.target;
    // Calling unbind twice throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With mRefreshLayout null again, refreshIfAttached in the fragment skips its reload.
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mScrollTopBtn = null;
    target.mToysRecyclerView = null;
  }
}
