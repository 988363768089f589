/*
 * Drives the profile screen. It shows the signed-in user's nickname, coin balance, id (as the
 * invite code) and avatar, plus optional theme images and a server-supplied custom menu. initViews
 * loads the theme images, wires the views and binds the current user info. Between onVisible and
 * onInvisible the fragment is registered with UserSessionManager, so each syncData result comes
 * back through onUserInfoChanged into bindUserInfo. Avatar and nickname edits both end in
 * updateUserInfo, which uploads the change and then calls syncData so the screen refreshes through
 * that same listener path. A null user info is treated as logged out.
 */
package com.pridatra.catchtoy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.BindInviteCodeActivity;
import com.pridatra.catchtoy.activity.CoinHistoryActivity;
import com.pridatra.catchtoy.activity.LoginActivity;
import com.pridatra.catchtoy.activity.MyFreeDebrisActivity;
import com.pridatra.catchtoy.activity.MyOrderActivity;
import com.pridatra.catchtoy.activity.MyToysActivity;
import com.pridatra.catchtoy.activity.SettingActivity;
import com.pridatra.catchtoy.activity.ShareActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.CachedViewFragment;
import com.pridatra.catchtoy.bean.CustomMenu;
import com.pridatra.catchtoy.bean.ThemeInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.ThemeUtil;
import com.pridatra.catchtoy.widget.CustomMenuAdapter;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import id.zelory.compressor.Compressor;

public class ProfileFragment extends CachedViewFragment implements View.OnClickListener, UserSessionManager.UserInfoListener {
    private static final String TAG = ProfileFragment.class.getSimpleName();
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_EDITING = 2;
    public static final int STATE_LOADING = 3;
    @BindView(R.id.my_balance)
    LinearLayout mMyBalance;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.iv_top)
    ImageView mIvtop;
    @BindView(R.id.user_icon)
    ImageView mIcon;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.item_invite)
    LinearLayout mInviteLayout;
    @BindView(R.id.item_coin_record)
    LinearLayout mCoinRecord;
    @BindView(R.id.item_bind_invite_code)
    LinearLayout mBindInviteCode;
    @BindView(R.id.item_my_toys)
    LinearLayout mMyToys;
    @BindView(R.id.item_setting)
    LinearLayout mSetting;
    @BindView(R.id.item_order)
    RelativeLayout mOrder;
    @BindView(R.id.item_my_debris)     //我的碎片
    LinearLayout mMyDebris;
    @BindView(R.id.mine_invite)
    TextView mMyInviteCode;

    @BindView(R.id.mine_head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.user_icon_border)
    ImageView ivBorder;
    @BindView(R.id.rv_profile)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_custom_menu)
    RecyclerView rvMenu;
    /**
     * Created in setupViews before its final bindUserInfo call, because refreshCustomMenu, which
     * bindUserInfo calls, needs it.
     */
    private CustomMenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.nick_name_change)
    ImageView ivChangeName;
    /**
     * Built once and reused. The nickname passed to newInstance is the one current when the dialog
     * is first created.
     */
    private ChangeNickDialogFragment changeNickDialog;

    /**
     * Time of the last tap on the top image that started a double-tap window. It stays 0 until the
     * first tap.
     */
    private long lastClickTime = 0;

    /**
     * Asks for a single photo, with the camera allowed and GIFs excluded. The result is handled in
     * onActivityResult, matched by PhotoPicker.REQUEST_CODE.
     */
    private void pickAvatar() {
        me.iwf.photopicker.PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(hostActivity, me.iwf.photopicker.PhotoPicker.REQUEST_CODE);
    }

    /**
     * The dialog cannot be cancelled and has no title, so it closes only through its own controls.
     * The listener is set again on every call, while the isAdded check stops the same fragment
     * from being added twice.
     */
    private void showChangeNickDialog() {
        if (changeNickDialog == null) {
            changeNickDialog = ChangeNickDialogFragment.newInstance(UserSessionManager.getInstance().getUserInfo().nickname);
            changeNickDialog.setCancelable(false);
            changeNickDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        changeNickDialog.setListener(new ChangeNickDialogFragment.NickListener() {
            @Override
            public void onNickSubmitted(String nick) {
                // A null file means only the nickname is sent.
                updateUserInfo(null, nick);
            }
        });
        if (isActivityAlive() && !changeNickDialog.isAdded()) {
            getSafeSupportFragmentManager()
                    .beginTransaction()
                    .add(changeNickDialog, "changeNick")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * With a saved theme, the border image is shown and the user_center image becomes the header
     * background. SimpleTarget is used because the target is a layout background, not an
     * ImageView. Without a theme, the border is hidden and the header keeps its layout default.
     */
    private void loadHeadImages() {
        ThemeInfo appTheme = PrefsHelper.getInstance().getAppTheme();
        if (appTheme != null) {
            ivBorder.setVisibility(View.VISIBLE);
            ThemeUtil.loadImageIntoView(hostActivity, appTheme.getImg_list().getUser_head(), ivBorder);
            com.bumptech.glide.Glide.with(this).load(appTheme.getImg_list().getUser_center()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    headLayout.setBackground(resource);
                }
            });
        } else {
            ivBorder.setVisibility(View.GONE);
        }
    }

    private void refreshCustomMenu() {
        List<CustomMenu> menus = UserSessionManager.getInstance().getCustomMenus();
        // A null or empty menu list hides the menu view instead of showing an empty list.
        if (menus != null && menus.size() > 0) {
            rvMenu.setVisibility(View.VISIBLE);
            menuAdapter.setMenus(menus);
        } else {
            rvMenu.setVisibility(View.GONE);
        }
    }

    /**
     * mNickName is null before the views are bound or after unbind clears them, and in that case
     * nothing is touched. A null user sends the app to LoginActivity, finishes the host activity
     * and shows a logout toast.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (mNickName == null) {
            return;
        }
        if (userInfo != null) {
            mNickName.setText(userInfo.nickname);
            // The coin total is inserted into the recharge_count format string.
            mBalance.setText(String.format(getString(R.string.recharge_count), userInfo.total_coin));
            mMyInviteCode.setText(String.valueOf(userInfo.id));
            AppUtils.loadAvatar(hostActivity, userInfo.avatar, mIcon);
            refreshCustomMenu();
            // Registers the user id with the AppsFlyer SDK as its customer id.
            AppsFlyerLib.getInstance().setCustomerUserId(userInfo.id);
        } else {
            startActivitySafely(this, new Intent(hostActivity, LoginActivity.class));
            hostActivity.finish();
            Toast.makeText(hostActivity, R.string.logout_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every clickable view is routed to onClick. The adapter is created before the initial
     * bindUserInfo.
     */
    private void setupViews() {
        mMyBalance.setOnClickListener(this);
        mCoinRecord.setOnClickListener(this);
        mInviteLayout.setOnClickListener(this);
        mBindInviteCode.setOnClickListener(this);
        mMyToys.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mMyDebris.setOnClickListener(this);           //我的碎片
        mIvtop.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        mNickName.setOnClickListener(this);
        ivChangeName.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(hostActivity);
        rvMenu.setLayoutManager(layoutManager);
        menuAdapter = new CustomMenuAdapter(hostActivity);
        rvMenu.setAdapter(menuAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UserSessionManager.getInstance().syncData();
                // The spinner stops after a fixed 1000 ms, not when the sync finishes. The check
                // skips the call if the view or activity is already gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive() && !isViewDestroyed()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
        bindUserInfo(UserSessionManager.getInstance().getUserInfo());
    }

    /**
     * The waiting dialog is shown only while the host activity is alive. Both callbacks check
     * again before touching the UI, because the upload finishes later. On success, syncData pulls
     * the new profile, and it reaches the screen through onUserInfoChanged. On failure, the server
     * message is appended to the change_fail text.
     */
    public void updateUserInfo(File file, String nickName) {
        if (hostActivity != null && !hostActivity.isDestroyed()) {
            hostActivity.showWaitingDialog();
        }
        ApiRequests.uploadImage(file, nickName, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String body) {
                if (isActivityAlive() && !isViewDestroyed()) {
                    if (hostActivity != null && !hostActivity.isDestroyed()) {
                        hostActivity.dismissLoadingDialog();
                    }
                    showToastRes(R.string.change_suc);
                    UserSessionManager.getInstance().syncData();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isActivityAlive() && !isViewDestroyed()) {
                    if (hostActivity != null && !hostActivity.isDestroyed()) {
                        hostActivity.dismissLoadingDialog();
                    }
                    showToast(getString(R.string.change_fail) + msg);
                }
            }
        });
    }

    // Two taps within 800 ms show the channel and version code.
    public void onTopClick() {
        // lastClickTime is not reset after a double tap. With taps at 0 and 500 ms the toast
        // shows, while a tap at 900 ms gives 900 - 0 ≥ 800, so it only restarts the window at 900.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            showToast(UmengUtil.getChannel() + UpdateHelper.getVersionCode());
        } else {
            lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        // Updates from UserSessionManager are ignored once the activity is missing, destroyed or
        // finishing.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            bindUserInfo(userInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void onFirstInvisible() {

    }

    @Override
    protected void onFirstVisible() {
        // The first show goes through the same registration and sync path as every later show.
        onVisible();
    }

    @Override
    protected void initViews() {
        // The theme images are loaded first, then setupViews wires the views and binds the current
        // user info.
        loadHeadImages();
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used. If compression fails, the error is printed and
        // shown, and no update is sent.
        if (resultCode == Activity.RESULT_OK && requestCode == me.iwf.photopicker.PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // Reads the picker's SELECTED_PHOTOS list. A compressed copy of the first path is
                // uploaded, not the original file.
                ArrayList<String> selectedPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                try {
                    final File compressed = new Compressor(hostActivity).compressToFile(new File(selectedPaths.get(0)));
                    updateUserInfo(compressed, "");
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.change_fail) + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The nickname text and its edit icon both open the same dialog. Any id without a case
        // falls through to the host's back action.
        switch (v.getId()) {
            //我的余额
            case R.id.my_balance:
                AppUtils.openRechargePage(hostActivity);
                break;
            //我的碎片跳转
            case R.id.item_my_debris:
                openPage(MyFreeDebrisActivity.class);
                break;
            //充值记录
            case R.id.item_coin_record:
                openPage(CoinHistoryActivity.class);
                break;
            //E友邀请
            case R.id.item_invite:
                openPage(ShareActivity.class);
                break;
            //绑定邀请码
            case R.id.item_bind_invite_code:
                openPage(BindInviteCodeActivity.class);
                break;
            //我的玩具
            case R.id.item_my_toys:
                openPage(MyToysActivity.class);
                break;
            //設置
            case R.id.item_setting:
                openPage(SettingActivity.class);
                break;
            case R.id.iv_top:
                onTopClick();
                break;
            case R.id.user_icon:
                pickAvatar();
                break;
            //订单
            case R.id.item_order:
                openPage(MyOrderActivity.class);
                break;

            case R.id.nick_name_change:
            case R.id.nick_name:
                showChangeNickDialog();
                break;

            default:
                hostActivity.onBackPressed();
        }
    }

    @Override
    protected void onInvisible() {
        // Pairs with addListener in onVisible, so a hidden fragment stops receiving user info
        // updates.
        UserSessionManager.getInstance().removeListener(this);
    }

    @Override
    protected void onVisible() {
        // The city list is fetched only when no city JSON is cached. The listener is added before
        // syncData so that the sync result reaches this fragment.
        String cityJson = PrefsHelper.getInstance().getCityJson();
        if (TextUtils.isEmpty(cityJson)) {
            ApiRequests.loadCityList();
        }
        UserSessionManager.getInstance().addListener(this);
        UserSessionManager.getInstance().syncData();
    }

    /**
     * Logs the call through Logger, and ignores a null intent instead of starting anything.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
