/*
 * Fills and clears the ProfileFragment view fields. The constructor looks up each view by id in
 * the inflated layout and assigns it, and unbind sets all 18 fields back to null. After unbind,
 * mNickName is null, which is what makes ProfileFragment.bindUserInfo return early. A missing view
 * or a view of the wrong class makes the constructor fail, with an error naming the field.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    /**
     * Every lookup is required, so all of these ids must exist in the inflated profile layout.
     */
    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        // The quoted field name appears only in the error reported when the lookup fails.
        target.mMyBalance = Utils.findRequiredViewAsType(source, R.id.my_balance, "field 'mMyBalance'", LinearLayout.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mIvtop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvtop'", ImageView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mIcon'", ImageView.class);
        target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
        target.mInviteLayout = Utils.findRequiredViewAsType(source, R.id.item_invite, "field 'mInviteLayout'", LinearLayout.class);
        target.mCoinRecord = Utils.findRequiredViewAsType(source, R.id.item_coin_record, "field 'mCoinRecord'", LinearLayout.class);
        target.mBindInviteCode = Utils.findRequiredViewAsType(source, R.id.item_bind_invite_code, "field 'mBindInviteCode'", LinearLayout.class);
        target.mMyToys = Utils.findRequiredViewAsType(source, R.id.item_my_toys, "field 'mMyToys'", LinearLayout.class);
        target.mSetting = Utils.findRequiredViewAsType(source, R.id.item_setting, "field 'mSetting'", LinearLayout.class);
        // item_order has to be a RelativeLayout, while the other list items are LinearLayouts.
        target.mOrder = Utils.findRequiredViewAsType(source, R.id.item_order, "field 'mOrder'", RelativeLayout.class);

        target.mMyDebris = Utils.findRequiredViewAsType(source, R.id.item_my_debris, "field 'mMyDebris'", LinearLayout.class);


        // mine_invite is the TextView that bindUserInfo fills with the user id.
        target.mMyInviteCode = Utils.findRequiredViewAsType(source, R.id.mine_invite, "field 'mMyInviteCode'", TextView.class);
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.mine_head_layout, "field 'headLayout'", RelativeLayout.class);
        target.ivBorder = Utils.findRequiredViewAsType(source, R.id.user_icon_border, "field 'ivBorder'", ImageView.class);
        // The view with id rv_profile has to be a SwipeRefreshLayout, since it backs the
        // pull-to-refresh handling.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_profile, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // rv_custom_menu has to be a RecyclerView, since setupViews gives it a layout manager and
        // the custom menu adapter.
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_custom_menu, "field 'rvMenu'", RecyclerView.class);
        target.ivChangeName = Utils.findRequiredViewAsType(source, R.id.nick_name_change, "field 'ivChangeName'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // Calling unbind twice throws, because the target reference is cleared right below on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing these fields keeps the fragment from holding on to the views after unbind.
        target.mMyBalance = null;
        target.mNickName = null;
        target.mIvtop = null;
        target.mIcon = null;

        target.mBalance = null;
        target.mInviteLayout = null;
        target.mCoinRecord = null;

        target.mBindInviteCode = null;
        target.mMyToys = null;
        target.mSetting = null;
        target.mOrder = null;
        target.mMyDebris = null;
        target.mMyInviteCode = null;
        target.headLayout = null;
        target.ivBorder = null;
        target.mRefreshLayout = null;
        target.rvMenu = null;
        target.ivChangeName = null;
    }
}
