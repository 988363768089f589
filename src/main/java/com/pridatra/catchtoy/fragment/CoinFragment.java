/*
 * Home page with a banner carousel, a tabbed pager of room categories and the user's coin balance.
 * initViews runs setup in order: a session sync, banner setup (which starts the banner fetch),
 * click listeners, the balance text and category loading. Banner JSON from the network is cached
 * in preferences and parsed from that cache when the request fails. While the page is visible it
 * listens for user info changes to refresh the balance; when it is hidden it stops listening and
 * asks the current toy list page to save its scroll position. Socket messages with the
 * "machine.wait" command go to showQueueDialog.
 */
package com.pridatra.catchtoy.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.CachedViewFragment;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.RequestCallback;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.BannerAdapter;
import com.pridatra.catchtoy.widget.HomeToysPagerAdapter;
import com.pridatra.catchtoy.widget.autoscrollpagerview.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CoinFragment extends CachedViewFragment implements UserSessionManager.UserInfoListener, View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = CoinFragment.class.getSimpleName();
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.banner)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.tablayout_home_page)
    XTabLayout mTabLayoutHome;
    @BindView(R.id.viewpager_home_page)
    ViewPager mViewPagerHome;
    @BindView(R.id.home_vp_num)
    TextView tvVpNum;
    @BindView(R.id.title_balance)
    TextView mTitleBalance;
    @BindView(R.id.main_balance_layout)
    RelativeLayout mBalanceLayout;
    private BannerAdapter bannerAdapter;
    private List<ActivityInfo> activityList;
    /**
     * Raw list holding HomeRoomCategoryEntity items copied from the session; it is reused and
     * cleared on each reload.
     */
    private List categoryList;
    HomeToysPagerAdapter categoryAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Starts from a new empty list on each call, so results from an earlier call are not appended
     * to.
     */
    private void loadActivities() {
        activityList = new ArrayList<>();
        ApiRequests.getBanners(new RequestCallback() {
            @Override
            public void onResult(int code, String msg, String data) {
                // Caching happens before the liveness check, so a fresh response is saved for the
                // error fallback even if the view is already gone.
                PrefsHelper.getInstance().setCachedBanner(data);
                if (!isActivityAlive() || isViewDestroyed()) return;
                Gson gson = new Gson();
                List<ActivityInfo> activityInfos = gson.fromJson(data, new TypeToken<List<ActivityInfo>>() {
                }.getType());
                activityList.addAll(activityInfos);
                if (activityList.size() != 0) {
                    bannerAdapter.setData(activityList);
                    tvVpNum.setVisibility(View.VISIBLE);
                    // The counter starts at the first page, e.g. "1/4" for four banners.
                    tvVpNum.setText("1" + "/" + activityList.size());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!isActivityAlive() || isViewDestroyed()) return;
                // On failure, the last cached response is used; the counter is not set here and
                // first appears when the page changes.
                String topBanner = PrefsHelper.getInstance().getCachedBanner();
                if (!TextUtils.isEmpty(topBanner)) {
                    Gson gson = new Gson();
                    List<ActivityInfo> activityInfos = gson.fromJson(topBanner, new TypeToken<List<ActivityInfo>>() {
                    }.getType());
                    activityList.addAll(activityInfos);
                    if (activityList.size() != 0) {
                        bannerAdapter.setData(activityList);
                    }
                }
            }
        });
    }

    /**
     * The adapter must exist before loadActivities runs, because both of its callbacks pass data
     * to bannerAdapter.setData.
     */
    private void setupBanner() {
        // Auto-scroll moves to the next banner every 3000 ms.
        mBannerPager.setInterval(3000);
        mBannerPager.setAutoScrollDurationFactor(6.5);
        bannerAdapter = new BannerAdapter(hostActivity);
        mBannerPager.setAdapter(bannerAdapter);
        mBannerPager.startAutoScroll();
        mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!isActivityAlive() || isViewDestroyed()) return;
                tvVpNum.setVisibility(View.VISIBLE);
                // position is zero-based, so the third of five banners shows "3/5".
                tvVpNum.setText(position + 1 + "/" + activityList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadActivities();
    }

    private void loadCategories() {
        // Clearing instead of reallocating keeps a retry from the network-error layout from adding
        // categories twice.
        if (categoryList == null) {
            categoryList = new ArrayList();
        } else {
            categoryList.clear();
        }
        // Categories come from the session. If none are loaded, they are fetched first
        // and the session is read again on success.
        if (UserSessionManager.getInstance().getRoomCategories() == null) {
            ApiRequests.getCategories(new RequestCallback() {
                @Override
                public void onResult(int code, String msg, String data) {
                    categoryList.addAll(UserSessionManager.getInstance().getRoomCategories());
                    showCategories(categoryList);
                }

                @Override
                public void onError(int code, String msg) {
                    if (isActivityDead()) {
                        return;
                    }
                    // With no network, the clickable retry layout is shown, and its click calls
                    // loadCategories again; otherwise the empty-data layout is shown.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            categoryList.addAll(UserSessionManager.getInstance().getRoomCategories());
            showCategories(categoryList);
        }
    }

    public void showCategories(List<HomeRoomCategoryEntity> categoryEntityList) {
        // Fewer than five categories use fixed tabs and five or more scroll, so three categories
        // give fixed tabs and seven scrollable ones.
        if (categoryEntityList.size() < 5) {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_FIXED);
        } else {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }
        // A new adapter is built on each call, replacing any pages from an earlier load.
        categoryAdapter = new HomeToysPagerAdapter(hostActivity, getSafeSupportFragmentManager(), categoryEntityList);
        mViewPagerHome.setAdapter(categoryAdapter);
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);
        // A single category hides the tab bar, since its one page is reached without tabs.
        if(categoryEntityList.size() == 1) {
            mTabLayoutHome.setVisibility(View.GONE);
        }else {
            mTabLayoutHome.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        // Null user info closes the host activity instead of showing a balance.
        if (userInfo == null) {
            hostActivity.finish();
            return;
        }
        // update balance
        if (mTitleBalance != null)
            mTitleBalance.setText(userInfo.total_coin);
    }

    @Override
    public void onMessage(int status, String msg) {
        LogUtil.log(TAG, "type:" + status + "data:" + msg);
        switch (status) {
            case 0:
                JsonParser jsonParser = new JsonParser();
                // Malformed JSON, or JSON that is not an object, makes this line throw.
                JsonObject jsonObject = jsonParser.parse(msg).getAsJsonObject();
                String cmd = jsonObject.get("cmd").getAsString();
                switch (cmd) {
                    case "machine.wait":
                        showQueueDialog(msg);
                        break;
                }
                break;
            case -1:
                LogUtil.log(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // Syncs the session before the balance is read from its user info below.
        UserSessionManager.getInstance().syncData();
        setupBanner();
        mNetworkException.setOnClickListener(this);
        mBalanceLayout.setOnClickListener(this);
        mTitleBalance.setText(UserSessionManager.getInstance().getUserInfo().total_coin);
        loadCategories();
    }

    /**
     * The error layout hides itself before retrying, and loadCategories shows it again if the
     * retry also fails with no network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadCategories();
                break;
            case R.id.main_balance_layout:
                AppUtils.openRechargePage(hostActivity);
                break;
        }
    }

    @Override
    protected void onFirstVisible() {
        onVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onInvisible() {
        // Stops balance updates while the page is hidden; onVisible adds the listener back.
        UserSessionManager.getInstance().removeListener(this);
        // The checks make sure the adapter has pages before one is looked up; the cast assumes
        // every page is a HomeToysListFragment.
        if(categoryAdapter != null && categoryAdapter.getFragments() != null && categoryAdapter.getFragments().size()>0) {
            HomeToysListFragment fragment = (HomeToysListFragment) categoryAdapter.getItem(mViewPagerHome.getCurrentItem());
            fragment.saveScrollPosition();
        }
    }

    @Override
    protected void onVisible() {
        // Registers before syncing, so this fragment is already listening while the sync runs.
        UserSessionManager.getInstance().addListener(this);
        UserSessionManager.getInstance().syncData();
    }

    @Override
    protected void onFirstInvisible() {

    }

}
