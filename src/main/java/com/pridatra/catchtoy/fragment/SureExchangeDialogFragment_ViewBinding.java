/*
 * Connects a SureExchangeDialogFragment's cancel, confirm and name fields to the ids cancel,
 * confirm and et_name in source. Each lookup throws if the view is missing or is not a TextView.
 * unbind nulls the three fields and the target, dropping the fragment's references to those views,
 * and a second unbind throws.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class SureExchangeDialogFragment_ViewBinding implements Unbinder {
  private SureExchangeDialogFragment target;

  @UiThread
  public SureExchangeDialogFragment_ViewBinding(SureExchangeDialogFragment target, View source) {
    this.target = target;

    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SureExchangeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mConfirm = null;
    target.etName = null;
  }
}
