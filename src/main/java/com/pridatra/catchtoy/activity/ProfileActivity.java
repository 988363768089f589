/*
 * Profile screen that shows the signed-in user's nickname, id, coin balance, avatar and custom
 * menu entries, and links to the balance, coin history, invite, toys, order and settings screens.
 * User data comes from UserSessionManager: refreshUserInfo fills the views at start and on each
 * onUserInfoChanged, and a null user sends the app to login. The session listener is held from
 * onCreate to onDestroy, while the WSManager listener is held only between onResume and onPause.
 * Avatar and nickname edits both go through uploadUserInfo, and a successful upload asks the
 * session manager to sync again.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.CustomMenu;
import com.pridatra.catchtoy.bean.ThemeInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.ChangeNickDialogFragment;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.ThemeUtil;
import com.pridatra.catchtoy.widget.CustomMenuAdapter;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity implements View.OnClickListener, UserSessionManager.UserInfoListener, WSManager.MessageListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mine_head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.user_icon_border)
    ImageView ivBorder;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.id)
    TextView mId;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.mine_invite)
    TextView mMyInviteCode;
    @BindView(R.id.user_icon)
    ImageView mIcon;
    @BindView(R.id.nick_name_change)
    ImageView ivChangeName;
    @BindView(R.id.my_balance)
    RelativeLayout mMyBalance;
    @BindView(R.id.item_coin_record)
    RelativeLayout mCoinRecord;
    @BindView(R.id.item_invite)
    RelativeLayout mInviteLayout;
    @BindView(R.id.item_bind_invite_code)
    RelativeLayout mBindInviteCode;
    @BindView(R.id.item_my_toys)
    RelativeLayout mMyToys;
    @BindView(R.id.item_order)
    RelativeLayout mOrder;
    @BindView(R.id.item_setting)
    RelativeLayout mSetting;
    @BindView(R.id.rv_profile)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_custom_menu)
    RecyclerView rvMenu;

    /**
     * Created on first use with the session's nickname at that time, then kept and reused for
     * later shows.
     */
    private ChangeNickDialogFragment nickDialog;
    private LinearLayoutManager layoutManager;
    private CustomMenuAdapter menuAdapter;

    private static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Types checked in onMessage. The value -1 is only logged as a WebSocket exception.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_CONNECTED = 2;
    public static final int TYPE_HEARTBEAT = 3;

    /**
     * Time of the last id tap that did not count as a second tap; onIdClick compares against it to
     * detect a double tap.
     */
    private long lastIdClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because loadThemeImages and initViews use the bound views;
        // initViews also does the first refreshUserInfo before the session listener is added.
        loadThemeImages();
        initViews();
        UserSessionManager.getInstance().addListener(this);
    }

    private void openPhotoPicker() {
        // Allows exactly one photo, with camera capture and preview but no GIFs; the choice comes
        // back to onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    private void showChangeNickDialog() {
        if (nickDialog == null) {
            nickDialog = ChangeNickDialogFragment.newInstance(UserSessionManager.getInstance().getUserInfo().nickname);
            nickDialog.setCancelable(false);
            nickDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }

        // The listener is set on every show; a submitted nickname goes to uploadUserInfo with a
        // null file.
        nickDialog.setListener(new ChangeNickDialogFragment.NickListener() {
            @Override
            public void onNickSubmitted(String nick) {
                uploadUserInfo(null, nick);
            }
        });

        // Prevents adding the dialog twice or adding it to an activity that is finishing or
        // destroyed.
        if (!isDestroyed() && !isFinishing() && !nickDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(nickDialog, "changeNick").commitAllowingStateLoss();
        }
    }

    private void loadThemeImages(){
        ThemeInfo info  = PrefsHelper.getInstance().getAppTheme();
        // Without a saved theme the avatar border is hidden. With one, the border image and the
        // header background are both loaded from the theme's image list.
        if (info != null) {
            ivBorder.setVisibility(View.VISIBLE);
            ThemeUtil.loadImageIntoView(this, info.getImg_list().getUser_head(), ivBorder);
            // A SimpleTarget is used because the image becomes the header layout's background
            // rather than an ImageView's content.
            Glide.with(this).load(info.getImg_list().getUser_center()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    headLayout.setBackground(resource);
                }
            });
        } else {
            ivBorder.setVisibility(View.GONE);
        }
    }

    private void loadCustomMenus(){
        List<CustomMenu> menuList = UserSessionManager.getInstance().getCustomMenus();
        // A null or empty menu list hides the custom menu list entirely.
        if(menuList != null && menuList.size() > 0){
            rvMenu.setVisibility(View.VISIBLE);
            menuAdapter.setMenus(menuList);
        }else{
            rvMenu.setVisibility(View.GONE);
        }
    }

    private void refreshUserInfo(UserInfo info) {
        // A null UserInfo is treated as logged out: login opens, this screen finishes, and the
        // toast uses the application context because this activity is closing.
        if (info != null) {
            mNickName.setText(info.nickname);
            mId.setText(String.valueOf(info.id));
            mBalance.setText(String.format(getString(R.string.recharge_count), info.total_coin));
            // The invite code field shows the user's numeric id.
            mMyInviteCode.setText(String.valueOf(info.id));
            AppUtils.loadAvatar(this, info.avatar, mIcon);
            loadCustomMenus();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            Toast.makeText(getApplicationContext(), R.string.logout_success, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        mToolbar.setTitle(R.string.profile_title);
        mToolbar.setNavigationOnClickListener(this);
        mMyBalance.setOnClickListener(this);
        mCoinRecord.setOnClickListener(this);
        mInviteLayout.setOnClickListener(this);
        mBindInviteCode.setOnClickListener(this);
        mMyToys.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mId.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        mNickName.setOnClickListener(this);
        ivChangeName.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);

        rvMenu.setLayoutManager(layoutManager);
        menuAdapter = new CustomMenuAdapter(this);
        rvMenu.setAdapter(menuAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks the session manager to sync, then stops the spinner on a fixed 1000 ms
                // timer rather than on sync completion, unless the activity is finishing or
                // destroyed by then.
                UserSessionManager.getInstance().syncData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // Fills the views once from the current session data.
        refreshUserInfo(UserSessionManager.getInstance().getUserInfo());
    }

    /**
     * Used for both edits: the nickname path passes a null file, and the avatar path passes an
     * empty nickname. On success, syncData is called so the session can pick up the change.
     */
    public void uploadUserInfo(File file, String nickName) {
        showWaitingDialog();
        ApiRequests.uploadImage(file, nickName, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                showToastRes(R.string.change_suc);
                //刷新用户信息
                UserSessionManager.getInstance().syncData();

            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showToast(getString(R.string.change_fail) + msg);
            }
        });
    }

    public void onIdClick(){
        // Example: a tap at t=10000 ms is recorded; a tap at 10500 is 500 ms later, under 800, so
        // the channel and version code are toasted without updating the time; a tap at 10900 is
        // 900 ms after 10000, so it is recorded as a new first tap.
        if(System.currentTimeMillis() - lastIdClickTime < 800){
             showToast(UmengUtil.getChannel() + UpdateHelper.getVersionCode());
        }else{
            lastIdClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        refreshUserInfo(userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK reply from the photo picker that carries data; the first
        // selected path is compressed and uploaded, and an IOException from compression is only
        // printed.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    try {
                        uploadUserInfo(
                                new id.zelory.compressor.Compressor(this).compressToFile(new File(photos.get(0))), "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The nickname text and its edit icon both open the nickname dialog; the default branch
        // receives the toolbar navigation click and goes back.
        switch (v.getId()) {
            case R.id.user_icon:
                openPhotoPicker();
                break;
            case R.id.id:
                onIdClick();
                break;
            case R.id.nick_name:
            case R.id.nick_name_change:
                showChangeNickDialog();
                break;
            case R.id.my_balance:
                AppUtils.openRechargePage(this);
                break;
            case R.id.item_coin_record:
                startActivity(new Intent(this, CoinHistoryActivity.class));
                break;
            case R.id.item_invite:
                startActivity(new Intent(this, ShareActivity.class));

                break;
            case R.id.item_bind_invite_code:
                startActivity(new Intent(this, BindInviteCodeActivity.class));
                break;
            case R.id.item_my_toys:
                startActivity(new Intent(this, MyToysActivity.class));
                break;
            case R.id.item_order:
                startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.item_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The city list is requested only when no city JSON is cached in prefs.
        if(TextUtils.isEmpty(PrefsHelper.getInstance().getCityJson())){
            ApiRequests.loadCityList();
        }
        // The session is synced on every resume, so data changed on other screens reaches this one
        // through onUserInfoChanged.
        UserSessionManager.getInstance().syncData();

        // Added here and removed in onPause, so socket messages are handled only while this screen
        // is in the foreground.
        WSManager.getInstance().addListener(this);
    }

    @Override
    public void onMessage(int type, String message) {
        LogUtil.log(TAG, "type:" + type + "data:" + message);
        switch (type) {
            case TYPE_MESSAGE:
                // Message-type payloads are parsed as JSON objects with a "cmd" field; only
                // "machine.wait" is acted on, by showing the queue dialog, and other commands are
                // ignored.
                JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
                String cmd = jsonObject.get("cmd").getAsString();
                switch (cmd) {
                    case "machine.wait":
                        showQueueDialog(message);
                        break;
                }
                break;
            // Types other than TYPE_MESSAGE and -1 get no handling here beyond the log line above.
            case -1:
                LogUtil.log(TAG, "WebSocket exception");
                break;
        }
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause to match the registration in onResume.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        UserSessionManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
