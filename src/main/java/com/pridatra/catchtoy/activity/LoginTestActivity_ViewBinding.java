/*
 * Binds LoginTestActivity's rules link, phone and code fields and both buttons by id, and clears
 * those fields on unbind.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class LoginTestActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so a second call throws.
   */
  private LoginTestActivity target;

  @UiThread
  public LoginTestActivity_ViewBinding(LoginTestActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginTestActivity_ViewBinding(LoginTestActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, throws with the quoted field name in the message.
    target.mRules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'mRules'", TextView.class);
    target.mUserMobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'mUserMobile'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerifyCode'", EditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTestActivity target = this.target;
    // Checked first, so unbinding twice fails before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared; listeners set in initViews stay on the views.
    target.mRules = null;
    target.mUserMobile = null;
    target.mVerifyCode = null;
    target.mConfirm = null;
    target.mRegister = null;
  }
}
