/*
 * ButterKnife's binding for ExchangeSucDialogFragment: the constructor assigns the four text views
 * from the dialog layout, and unbind nulls them once.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class ExchangeSucDialogFragment_ViewBinding implements Unbinder {
  private ExchangeSucDialogFragment target;

  @UiThread
  public ExchangeSucDialogFragment_ViewBinding(ExchangeSucDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, naming
    // the field in the message.
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeSucDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mConfirm = null;
    target.etName = null;
    target.tvTitle = null;
  }
}
