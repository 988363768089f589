/*
 * Sets ActivityDialogFragment's image and close-button fields from the inflated view, and nulls
 * them on unbind. The fragment's ButterKnife.bind call reaches this constructor, and each lookup
 * throws if its id is absent or has the wrong type. A second unbind throws IllegalStateException
 * because the target is cleared first.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class ActivityDialogFragment_ViewBinding implements Unbinder {
  private ActivityDialogFragment target;

  @UiThread
  public ActivityDialogFragment_ViewBinding(ActivityDialogFragment target, View source) {
    this.target = target;

    target.mActivityImg = Utils.findRequiredViewAsType(source, R.id.activity_img, "field 'mActivityImg'", ImageView.class);
    target.mCloseActivity = Utils.findRequiredViewAsType(source, R.id.close_activity, "field 'mCloseActivity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityImg = null;
    target.mCloseActivity = null;
  }
}
