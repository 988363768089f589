/*
 * Connects the nickname dialog's cancel, confirm and name-input fields to the views in its
 * inflated layout, casting each to the field's type. unbind sets the same three fields back to
 * null, and calling it again throws IllegalStateException.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class ChangeNickDialogFragment_ViewBinding implements Unbinder {
  private ChangeNickDialogFragment target;

  @UiThread
  public ChangeNickDialogFragment_ViewBinding(ChangeNickDialogFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes binding fail here, and the quoted field name
    // appears in the error.
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNickDialogFragment target = this.target;
    // The first unbind clears the target, so this guard turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mConfirm = null;
    target.etName = null;
  }
}
