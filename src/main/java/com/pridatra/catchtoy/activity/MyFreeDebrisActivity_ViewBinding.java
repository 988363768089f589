/*
 * Binds the views of the free-debris screen into fields of MyFreeDebrisActivity and clears them
 * again. The constructor looks up each id under a root view and casts it to the field's type.
 * Utils.findRequiredViewAsType throws when an id is missing or has another type, so the layout
 * must hold every view listed here. unbind nulls every field and the stored target, and it may run
 * only once.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.widget.ContentNoScrollViewPager;
import com.pridatra.catchtoy.widget.ContentViewPager;

/**
 * Implements Unbinder, so the activity can keep this object and call unbind once it no longer
 * needs the bound views.
 */
public class MyFreeDebrisActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value marks the bindings as cleared.
   */
  private MyFreeDebrisActivity target;

  @UiThread
  public MyFreeDebrisActivity_ViewBinding(MyFreeDebrisActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity when this constructor runs, or the lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFreeDebrisActivity_ViewBinding(MyFreeDebrisActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when a view is missing or has the
    // wrong type, e.g. a missing toolbar id fails with a message about mToolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mViewPagerFreeDebris = Utils.findRequiredViewAsType(source, R.id.free_debris_viewpager, "field 'mViewPagerFreeDebris'", ContentViewPager.class);
    target.tvExchangeBtn = Utils.findRequiredViewAsType(source, R.id.free_charge_more, "field 'tvExchangeBtn'", TextView.class);
    target.mViewpagerGoods = Utils.findRequiredViewAsType(source, R.id.exchange_goods_gridview, "field 'mViewpagerGoods'", ContentNoScrollViewPager.class);
    // The four tab labels and the four count views below pair up by number: tab1_text goes with
    // tab1_count, and so on up to 4.
    target.mDebrisTabText1 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab1_text, "field 'mDebrisTabText1'", RadioButton.class);
    target.mDebrisTabText2 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab2_text, "field 'mDebrisTabText2'", RadioButton.class);
    target.mDebrisTabText3 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab3_text, "field 'mDebrisTabText3'", RadioButton.class);
    target.mDebrisTabText4 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab4_text, "field 'mDebrisTabText4'", RadioButton.class);
    target.mDebrisTabCount1 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab1_count, "field 'mDebrisTabCount1'", TextView.class);
    target.mDebrisTabCount2 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab2_count, "field 'mDebrisTabCount2'", TextView.class);
    target.mDebrisTabCount3 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab3_count, "field 'mDebrisTabCount3'", TextView.class);
    target.mDebrisTabCount4 = Utils.findRequiredViewAsType(source, R.id.free_debris_tab4_count, "field 'mDebrisTabCount4'", TextView.class);
    target.ivPlayGame = Utils.findRequiredViewAsType(source, R.id.btn_free_play_game, "field 'ivPlayGame'", ImageView.class);
    target.ivInvite = Utils.findRequiredViewAsType(source, R.id.btn_free_invite, "field 'ivInvite'", ImageView.class);
    // The views from here down to mDialogLayout all come from the same layout and make up an
    // in-page dialog.
    target.mDialogBg = Utils.findRequiredViewAsType(source, R.id.dialog_bg, "field 'mDialogBg'", ImageView.class);
    target.mDialogMain = Utils.findRequiredViewAsType(source, R.id.result, "field 'mDialogMain'", RelativeLayout.class);
    target.mDialogBtn = Utils.findRequiredViewAsType(source, R.id.item_sure, "field 'mDialogBtn'", Button.class);
    target.mDialogInfo = Utils.findRequiredViewAsType(source, R.id.content, "field 'mDialogInfo'", TextView.class);
    target.ivDialogIcon = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'ivDialogIcon'", ImageView.class);
    target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.dialog_layout, "field 'mDialogLayout'", RelativeLayout.class);
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.free_debris_rules, "field 'tvRules'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFreeDebrisActivity target = this.target;
    // A second call to unbind fails here instead of quietly nulling fields on an activity that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later call hits the guard above.
    this.target = null;

    // Nulling each field releases the views, so the activity no longer keeps the view tree alive
    // after unbind.
    target.mToolbar = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mViewPagerFreeDebris = null;
    target.tvExchangeBtn = null;
    target.mViewpagerGoods = null;
    target.mDebrisTabText1 = null;
    target.mDebrisTabText2 = null;
    target.mDebrisTabText3 = null;
    target.mDebrisTabText4 = null;
    target.mDebrisTabCount1 = null;
    target.mDebrisTabCount2 = null;
    target.mDebrisTabCount3 = null;
    target.mDebrisTabCount4 = null;
    target.ivPlayGame = null;
    target.ivInvite = null;
    target.mDialogBg = null;
    target.mDialogMain = null;
    target.mDialogBtn = null;
    target.mDialogInfo = null;
    target.ivDialogIcon = null;
    target.mDialogLayout = null;
    target.tvRules = null;
  }
}
