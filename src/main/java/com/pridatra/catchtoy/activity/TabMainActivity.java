/*
 * Home screen hosting three fragment tabs in a ViewPager driven by a bottom TabLayout. onCreate
 * binds views and runs initPage once, which builds the tabs, registers the user-info and
 * foreground listeners and fires setup requests. Each onResume re-registers the WebSocket
 * listener, refreshes tokens and session data, and then handles exactly one of two cases. A
 * pending push payload is acted on and cleared, or else an update check runs that, when no update
 * is needed, shows the activity popup. pushData is the shared state between onCreate, onNewIntent
 * and onResume, and onPause and onDestroy undo the matching registrations.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.BackgroundMusic;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.bean.MainTab;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.callback.ForegroundMonitor;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.ActivityDialogFragment;
import com.pridatra.catchtoy.fragment.CoinFragment;
import com.pridatra.catchtoy.fragment.FreeDebrisFragment;
import com.pridatra.catchtoy.fragment.ProfileFragment;
import com.pridatra.catchtoy.helper.AdsPlayHelper2;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.update.UpdateDialogFragment;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.widget.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with three tabs. It listens for user-info changes and the app's foreground while
 * alive, and for WebSocket messages only between onResume and onPause.
 */
public class TabMainActivity extends BaseActivity implements UserSessionManager.UserInfoListener, WSManager.MessageListener {
    private static final String TAG = "TabMainActivity";

    @BindView(R.id.tab_home_bottom)
    TabLayout mTabLayoutHome;
    @BindView(R.id.viewpager_home_bottom_page)
    ViewPager mViewPagerHome;

    /**
     * Filled once by setupTabs with three entries. Tab indices 0 to 2 used by the icon and
     * selection methods refer to this list.
     */
    List<MainTab> tabs;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0.
     */
    private long lastBackPressTime;
    /**
     * Kept so onDestroy can remove the same callback instance that registerForegroundListener
     * added.
     */
    private ForegroundMonitor.ForegroundCallback foregroundCallback;

    /**
     * Set from intent extras in initPage and onNewIntent. onResume consumes it and sets it back to
     * null so the action is not repeated.
     */
    private String pushData;

    /**
     * Returns true when no update is due, which lets onResume go on to show the popup. The dialog
     * is posted to the view's queue and checks again that the activity is still alive before
     * adding it.
     */
    private boolean checkUpdate() {
        boolean update = UpdateHelper.shouldUpdate(true);

        if (update) {
            mViewPagerHome.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        UpdateDialogFragment updateFragment = new UpdateDialogFragment();

                        // The dialog is added only while version info is stored and none is
                        // added under "update" yet.
                        if (getSupportFragmentManager().findFragmentByTag("update") == null && PrefsHelper.getNewVersionInfo() != null) {
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(updateFragment, "update")
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            });
        }

        return !update;
    }

    private void initPage()
    {
        // This registration is balanced by removeListener in onDestroy.
        UserSessionManager.getInstance().addListener(this);

        setupTabs();

        registerForegroundListener();

        ApiRequests.loadCityList();

        ApiRequests.reportDeviceInfo(ApiRequests.FLAG_SECOND);

        ApiRequests.checkWebCacheVersion();

        AppUtils.init(getApplicationContext());

        BackgroundMusic.getInstance().playRandomTrack();

        AdsPlayHelper2.getInstance().initAds(TabMainActivity.this);

        // Only the "push_data" key is read here, unlike StartActivity, which also handles push
        // extras under "data".
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            pushData = bundle.getString("push_data");
            LogUtil.debug(TAG, pushData);
        }
    }

    private void registerWebSocket() {
        // Added on every resume and removed in onPause, so messages arrive only while the screen
        // is in front.
        WSManager.getInstance().addListener(this);
        LogUtil.info(TAG, Build.CPU_ABI);
    }

    /**
     * If AppUtils.isBackPressIntervalOver reports true for the last recorded time, only the exit toast
     * is shown and the time restarts. Otherwise a notification is scheduled, the socket is closed
     * and the process exits.
     */
    private void handleBackPress() {
        if (AppUtils.isBackPressIntervalOver(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The notification is scheduled and the socket closed before System.exit, since
            // nothing after exit runs.
            AppUtils.scheduleNotification("com.pridatra.catchtoy.COME_NI_NOTIFICATION");
            finish();
            WSManager.getInstance().disconnect();
            System.exit(0);
        }
    }

    private void showPopup() {
        ApiRequests.getActivityInfo(new ResultListener() {
            @Override
            public void onResult(int statusCode, String headers, String content) {
                Gson gson = new Gson();
                // Gson maps the response body onto ActivityInfo. The dialog is built before the
                // liveness check, but it is only added when the activity is alive and no "pop"
                // fragment exists, so repeated resumes do not stack popups.
                ActivityInfo activityInfo = gson.fromJson(content, ActivityInfo.class);
                ActivityDialogFragment dialogFragment = ActivityDialogFragment.newInstance(activityInfo);
                dialogFragment.setStyle(ActivityDialogFragment.STYLE_NO_TITLE, 0);

                if (!isDestroyed() && !isFinishing()) {
                    if (getSupportFragmentManager().findFragmentByTag("pop") == null) {

                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(dialogFragment, "pop")
                                .commitAllowingStateLoss();

                    }
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    private void setupTabs() {
        tabs = new ArrayList<>();

        tabs.add(new MainTab(R.string.tab_free, R.drawable.main_tab_img_free, 0, new FreeDebrisFragment()));
        tabs.add(new MainTab(R.string.tab_coin, R.drawable.main_tab_img_coin, 0, new CoinFragment()));
        tabs.add(new MainTab(R.string.tab_mine, R.drawable.main_tab_img_mine, 0, new ProfileFragment()));

        TabPagerAdapter adapter= new TabPagerAdapter(TabMainActivity.this, getSupportFragmentManager(), tabs);
        mViewPagerHome.setAdapter(adapter);
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);

        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) is non-null for each
        // of the three indices. Each tab then gets the custom view that the listener below reads.
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTabLayoutHome.getTabAt(i);
            tab.setCustomView(R.layout.panda_home_tab_item);
            TextView txt = tab.getCustomView().findViewById(R.id.tab_main_text);
            ImageView img = tab.getCustomView().findViewById(R.id.tab_main_img);

            txt.setText(tabs.get(i).getTabTextId());
            img.setImageResource(tabs.get(i).getTabIconId());
        }

        // Selection state is toggled on the custom text and icon views so their selectors change
        // look. The page switch is done without animation.
        mTabLayoutHome.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_main_text).setSelected(true);
                tab.getCustomView().findViewById(R.id.tab_main_img).setSelected(true);
                mViewPagerHome.setCurrentItem(tab.getPosition(), false);//disable animation
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_main_text).setSelected(false);
                tab.getCustomView().findViewById(R.id.tab_main_img).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selects the first tab, the free tab, at start.
        mViewPagerHome.setCurrentItem(0);
    }

    /**
     * index must be a valid tab position, 0 to 2. The selected icon comes from getTabSelectedIconId.
     */
    public void setTabSelectedIcon(int index) {
        TabLayout.Tab tabAt = mTabLayoutHome.getTabAt(index);
        View customView = tabAt.getCustomView();
        ImageView img = customView.findViewById(R.id.tab_main_img);

        img.setImageResource(tabs.get(index).getTabSelectedIconId());
    }

    /**
     * Reverts tab index to its normal icon. As with setTabSelectedIcon, index must be 0 to 2 or
     * getTabAt returns null.
     */
    public void setTabNormalIcon(int index) {
        TabLayout.Tab tabAt = mTabLayoutHome.getTabAt(index);
        View customView = tabAt.getCustomView();
        ImageView img = customView.findViewById(R.id.tab_main_img);

        img.setImageResource(tabs.get(index).getTabIconId());
    }

    public void selectTab(int tab) {
        // Changing the page also updates the tab strip, because setupWithViewPager links the two.
        mViewPagerHome.setCurrentItem(tab, false);
    }

    public void registerForegroundListener() {
        // The callback only pauses and resumes background music. It is registered with the
        // application-level monitor, so it outlives pauses until onDestroy removes it.
        ForegroundMonitor.getInstance(AppContext.getInstance())
                .addCallback(foregroundCallback = new ForegroundMonitor.ForegroundCallback() {
                    @Override
                    public void onForeground() {
                        LogUtil.info(TAG, "应用回到前台调用重连方法");

                        BackgroundMusic.getInstance().resume();
                    }

                    @Override
                    public void onBackground() {
                        LogUtil.info(TAG, "应用切到后台调用断开连接方法");
                        BackgroundMusic.getInstance().pause();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);

        // Binding must happen before initPage, because setupTabs uses the bound ViewPager and
        // TabLayout.
        ButterKnife.bind(TabMainActivity.this);

        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSessionManager.getInstance().removeListener(this);
        // Removes the stored callback so the monitor no longer references this activity after it
        // is destroyed.
        ForegroundMonitor.getInstance(AppContext.getInstance()).removeCallback(foregroundCallback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // onResume runs after a new intent is delivered, so the payload stored here is handled
            // there.
            pushData = bundle.getString("push_data");
            LogUtil.debug(TAG, pushData);
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        // A null user info is treated as a signed-out session and closes the home screen. Any
        // non-null value is ignored here.
        if (userInfo == null) {
            finish();
        }
    }

    @Override
    public void onMessage(int status, String message) {
        LogUtil.info(TAG, "type:" + status + "data:" + message);

        // Status -1 is only logged. Status 0 is parsed as a JSON object whose "cmd" string picks
        // the action, and any other status or command is ignored.
        switch (status) {
            case -1: {
                LogUtil.info(TAG, "WebSocket exception");
            }
            break;
            case 0: {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(message);
                JsonObject object = element.getAsJsonObject();
                String cmd = object.get("cmd").getAsString();

                switch (cmd) {
                    case "machine.wait": {
                        // The whole raw message, not just the parsed object, is handed on.
                        showQueueDialog(message);
                    }
                    break;

                }
            }

            break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        registerWebSocket();
        ApiRequests.refreshTrtcToken();
        UserSessionManager.getInstance().syncData();

        // Push and update handling are exclusive. For example, a resume with no payload and no due
        // update shows the popup, while a resume with a payload runs its action and skips both
        // update and popup.
        if (TextUtils.isEmpty(pushData)) {
            if (checkUpdate())
                showPopup();
        } else {
            LogUtil.debug(TAG, "From push------>" + pushData);

            Gson gson = new Gson();
            ActivityInfo pushInfo = gson.fromJson(pushData, ActivityInfo.class);
            AppUtils.handleActivityAction(TabMainActivity.this, pushInfo);

            // Cleared so a later resume falls back to the update check and popup.
            pushData = null;
        }
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause so no message is handled once pausing begins.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to every tab fragment, so each fragment must ignore request codes
        // it did not start.
        for (MainTab item : tabs) {
            if (item.getTabFragment() != null) {
                item.getTabFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
