/*
 * Binds LoginActivity's views by id into its fields and clears them again on unbind, so the
 * activity can use them once ButterKnife.bind returns.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.pridatra.catchtoy.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted field
    // name goes into that error message.
    target.mRules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'mRules'", TextView.class);
    target.mLoginFacebook = Utils.findRequiredViewAsType(source, R.id.login_facebook, "field 'mLoginFacebook'", ImageView.class);
    target.mLoginTwitter = Utils.findRequiredViewAsType(source, R.id.login_twitter, "field 'mLoginTwitter'", ImageView.class);
    target.googleLoginBtn = Utils.findRequiredViewAsType(source, R.id.google_signIn_bt, "field 'googleLoginBtn'", SignInButton.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Cleared before the fields, so a repeated unbind fails instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.mRules = null;
    target.mLoginFacebook = null;
    target.mLoginTwitter = null;
    target.googleLoginBtn = null;
    target.loadingLayout = null;
  }
}
