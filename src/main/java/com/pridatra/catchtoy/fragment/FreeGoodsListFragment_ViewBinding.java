/*
 * Binds FreeGoodsListFragment's rvGoods field to the RecyclerView with id recyclerview_free_debris
 * under the given root view, and clears it again on unbind.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class FreeGoodsListFragment_ViewBinding implements Unbinder {
  private FreeGoodsListFragment target;

  @UiThread
  public FreeGoodsListFragment_ViewBinding(FreeGoodsListFragment target, View source) {
    this.target = target;

    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.recyclerview_free_debris, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeGoodsListFragment target = this.target;
    // The first unbind sets target to null, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGoods = null;
  }
}
