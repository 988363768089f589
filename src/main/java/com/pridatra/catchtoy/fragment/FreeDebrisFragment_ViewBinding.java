/*
 * Binds the seven views FreeDebrisFragment declares with BindView to the inflated layout by id,
 * and nulls them on unbind. A missing view or a view of the wrong type fails when the binding is
 * created.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class FreeDebrisFragment_ViewBinding implements Unbinder {
  private FreeDebrisFragment target;

  /**
   * Each lookup names its field so that a failed lookup reports which field could not be bound.
   */
  @UiThread
  public FreeDebrisFragment_ViewBinding(FreeDebrisFragment target, View source) {
    this.target = target;

    target.mMainTimesLayout = Utils.findRequiredViewAsType(source, R.id.main_freetimes_layout, "field 'mMainTimesLayout'", RelativeLayout.class);
    target.mMainFreeTimes = Utils.findRequiredViewAsType(source, R.id.title_freetime, "field 'mMainFreeTimes'", TextView.class);
    target.mMachinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.machines_list, "field 'mMachinesRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeDebrisFragment target = this.target;
    // Unbind works once; the target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainTimesLayout = null;
    target.mMainFreeTimes = null;
    target.mMachinesRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.adContainer = null;
  }
}
