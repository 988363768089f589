/*
 * Looks up the profile screen's toolbar, labels, icons, menu rows, refresh layout and list in a
 * view tree, stores each in the matching field of a ProfileActivity, and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, so the layout
 * must already be set; the two-argument form accepts any root view. Every lookup is required:
 * Butter Knife's findRequiredViewAsType throws an exception naming the field when an id is absent
 * or the view has another type. Each binding can be unbound once.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the whole window as the search root, so this must come after setContentView or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // The quoted description is only used in the error message if this id is missing or is not a
    // Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMyBalance = Utils.findRequiredViewAsType(source, R.id.my_balance, "field 'mMyBalance'", RelativeLayout.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mId = Utils.findRequiredViewAsType(source, R.id.id, "field 'mId'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mIcon'", ImageView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mMyInviteCode = Utils.findRequiredViewAsType(source, R.id.mine_invite, "field 'mMyInviteCode'", TextView.class);
    target.mInviteLayout = Utils.findRequiredViewAsType(source, R.id.item_invite, "field 'mInviteLayout'", RelativeLayout.class);
    target.mCoinRecord = Utils.findRequiredViewAsType(source, R.id.item_coin_record, "field 'mCoinRecord'", RelativeLayout.class);
    target.mBindInviteCode = Utils.findRequiredViewAsType(source, R.id.item_bind_invite_code, "field 'mBindInviteCode'", RelativeLayout.class);
    target.mMyToys = Utils.findRequiredViewAsType(source, R.id.item_my_toys, "field 'mMyToys'", RelativeLayout.class);
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.item_setting, "field 'mSetting'", RelativeLayout.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.item_order, "field 'mOrder'", RelativeLayout.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.mine_head_layout, "field 'headLayout'", RelativeLayout.class);
    target.ivBorder = Utils.findRequiredViewAsType(source, R.id.user_icon_border, "field 'ivBorder'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_profile, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_custom_menu, "field 'rvMenu'", RecyclerView.class);
    target.ivChangeName = Utils.findRequiredViewAsType(source, R.id.nick_name_change, "field 'ivChangeName'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Nulling this.target first makes a second unbind fail here instead of clearing fields of an
    // activity it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be collected once the layout goes away, even if
    // the activity object is still reachable.
    target.mToolbar = null;
    target.mMyBalance = null;
    target.mNickName = null;
    target.mId = null;
    target.mIcon = null;
    target.mBalance = null;
    target.mMyInviteCode = null;
    target.mInviteLayout = null;
    target.mCoinRecord = null;
    target.mBindInviteCode = null;
    target.mMyToys = null;
    target.mSetting = null;
    target.mOrder = null;
    target.headLayout = null;
    target.ivBorder = null;
    target.mRefreshLayout = null;
    target.rvMenu = null;
    target.ivChangeName = null;
  }
}
