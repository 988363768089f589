/*
 * Looks up RechargeActivity's toolbar, PayPal and Google buttons, balance label and product list
 * in a view tree, stores them in its fields, and nulls them on unbind. Each lookup is required, so
 * a missing id or a wrong view type throws while binding. A second unbind throws
 * IllegalStateException.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches the decor view, which works because RechargeActivity binds only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPaypalPay = Utils.findRequiredViewAsType(source, R.id.pay_btn_paypal, "field 'mPaypalPay'", RelativeLayout.class);
    target.mGooglePay = Utils.findRequiredViewAsType(source, R.id.pay_btn_google, "field 'mGooglePay'", RelativeLayout.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated call fail at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mPaypalPay = null;
    target.mGooglePay = null;
    target.mBalance = null;
    target.mRecyclerView = null;
  }
}
