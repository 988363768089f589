/*
 * Sets AdsWatchSucDialogFragment's title field from the inflated view by id, and nulls it on
 * unbind. The lookup throws if the id is missing or is not a TextView. After the first unbind the
 * target is null, so another unbind throws.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class AdsWatchSucDialogFragment_ViewBinding implements Unbinder {
  private AdsWatchSucDialogFragment target;

  @UiThread
  public AdsWatchSucDialogFragment_ViewBinding(AdsWatchSucDialogFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsWatchSucDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
