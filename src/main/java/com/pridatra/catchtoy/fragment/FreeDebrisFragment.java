/*
 * Shows a two-column grid of free rooms loaded page by page from the server, the user's free-grab
 * count, and a banner ad. Page 1 replaces the grid (first show, pull-to-refresh, retry), while
 * later pages are appended when the scroll controller asks for more and hasNextPage allows it. The
 * banner tries a Facebook view first and builds a MAX view only after a Facebook error; whichever
 * loads last is shown and the other is hidden. Tapping the counter fetches ad info and opens a
 * dialog offering recharge, a rewarded ad or sharing. The user-session listener is added when the
 * fragment becomes visible and removed when it becomes hidden.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.CachedViewFragment;
import com.pridatra.catchtoy.bean.AdsFreeInfo;
import com.pridatra.catchtoy.bean.RoomFreeListInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.helper.AdsPlayHelper2;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.widget.MachineListAdapter;
import com.pridatra.catchtoy.widget.playershow.LoadDataScrollController;

import java.lang.ref.WeakReference;

/**
 * Serves as its own listener for user-info changes, view clicks, socket messages and load-more
 * requests from the scroll controller.
 */
public class FreeDebrisFragment extends CachedViewFragment implements UserSessionManager.UserInfoListener, View.OnClickListener, WSManager.MessageListener, LoadDataScrollController.LoadMoreListener {

    private static final String TAG = FreeDebrisFragment.class.getSimpleName();

    @BindView(R.id.main_freetimes_layout)
    RelativeLayout mMainTimesLayout;
    @BindView(R.id.title_freetime)
    TextView mMainFreeTimes;
    @BindView(R.id.machines_list)
    RecyclerView mMachinesRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;

    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    private GridLayoutManager gridLayoutManager;
    private MachineListAdapter machineAdapter;

    private WaitingDialogFragment waitingDialog;
    private SelectAdsDialogFragment selectAdsDialog;
    private AdsWatchSucDialogFragment adsWatchSucDialog;
    @BindView(R.id.banner_container)
    LinearLayout adContainer;
    private LoadDataScrollController scrollController;
    /**
     * Set only by a successful room load whose list is non-empty or whose page is above 1; cleared
     * on refresh, and it gates onLoadMore.
     */
    private boolean hasNextPage;

    /**
     * One-based page of the last room request; while it is 1 a successful response replaces the
     * grid instead of appending to it.
     */
    private int page = 1;

    /**
     * Stays null until the first Facebook load error, when loadMaxAd creates it through
     * initMaxAdView.
     */
    private MaxAdView maxAdView;

    // Facebook
    private AdView facebookAdView;
    private String facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";

    /**
     * The first show runs the same steps as every later one: listener registration, user sync,
     * quiet page-1 reload and banner load.
     */
    @Override
    protected void onFirstVisible() {
        onVisible();
    }

    @Override
    protected void onFirstInvisible() {

    }

    /**
     * Runs from onViewCreated, so a new Facebook view is added to adContainer for each view
     * creation before its first load starts.
     */
    private void loadFacebookBanner() {
        facebookAdView = new com.facebook.ads.AdView(hostActivity, facebookPlacementId, AdSize.BANNER_HEIGHT_90);
        adContainer.addView(facebookAdView);
        loadFacebookAd();
    }

    /**
     * Builds the fallback banner; once it loads, its listener hides the Facebook view so only one
     * banner is visible at a time.
     */
    private void initMaxAdView() {
        maxAdView = new MaxAdView("YOUR_MAX_AD_UNIT_ID", hostActivity);

        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (facebookAdView != null) {
                    facebookAdView.setVisibility(View.GONE);
                }
                maxAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });
        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from the application's resources, in pixels, which a detached fragment
        // can still read.
        int heightPx = AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Returns before adContainer is touched when the fragment is no longer attached to its
        // activity.
        if(!isAdded()) {
            return;
        }
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        maxAdView.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.white));

        // The view is added before loadMaxAd so that the loaded ad shows in place; loadMaxAd now
        // finds maxAdView set and calls loadAd instead of coming back here.
        adContainer.addView(maxAdView);
        loadMaxAd();
    }


    /**
     * Does nothing unless the dialog is currently added; state loss is allowed because this also
     * runs from the 10-second timer and network callbacks, which can fire after the state is
     * saved.
     */
    private void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isAdded()) {
            getSafeSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    /**
     * Fetches the ad offer, saves its show time to prefs, and then shows a new selection dialog;
     * any dialog left from an earlier tap is removed first. If the request fails, no dialog
     * appears.
     */
    private void showSelectAdsDialog() {
        ApiRequests.getFreeNum(new ResultListener() {
            @Override
            public void onResult(int code, String message, String data) {

                final AdsFreeInfo adsInfo = new Gson().fromJson(data, AdsFreeInfo.class);
                PrefsHelper.updateAdsShowTime(adsInfo.getShow_time());
                if (selectAdsDialog != null) {
                    if (selectAdsDialog.isAdded()) {
                        getSafeSupportFragmentManager().beginTransaction().remove(selectAdsDialog).commitAllowingStateLoss();
                    }
                    selectAdsDialog = null;
                }
                selectAdsDialog = SelectAdsDialogFragment.newInstance(adsInfo);
                selectAdsDialog.setOnAdsSelectListener(new SelectAdsDialogFragment.OnAdsSelectListener() {
                    @Override
                    public void onAdsSelected(int which) {
                        // Choice 1 opens recharge, 2 plays a rewarded ad, 3 opens sharing; any
                        // other value only closes the dialog.
                        switch (which) {
                            case 1:
                                AppUtils.openRechargePage(hostActivity);
                                break;

                            case 2:
                                // The waiting dialog is removed either when the ad is shown or by
                                // the 10-second timer, whichever comes first; the second removal
                                // finds it not added and does nothing.
                                showWaitingDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissWaitingDialog();
                                    }
                                }, 10000);
                                AdsPlayHelper2.getInstance().showAds(new WeakReference<>(hostActivity), adsInfo.getAdd_id(), new AdsPlayHelper2.AdsPlayListener() {
                                    @Override
                                    public void onAdShown() {

                                        dismissWaitingDialog();
                                    }

                                    @Override
                                    public void onRewarded(String message) {
                                        // The reward message from the ad helper is passed on to
                                        // the success dialog.
                                        showAdsWatchSuccessDialog(message);
                                    }
                                });
                                break;

                            case 3:
                                AppUtils.openSharePage(hostActivity);
                                break;
                            default:
                                break;
                        }
                        // Runs after every choice, so the selection dialog closes even for values
                        // the switch ignores.
                        selectAdsDialog.dismissAllowingStateLoss();
                    }
                });
                // Adds the new instance under the tag "adsSelect".
                if (!selectAdsDialog.isAdded()) {
                    getSafeSupportFragmentManager().beginTransaction().add(selectAdsDialog, "adsSelect")
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Called when the Facebook banner loads; hides the MAX view if one has been built.
     */
    private void showFacebookBanner() {
        if (maxAdView != null) {
            maxAdView.setVisibility(View.GONE);
        }
        if (facebookAdView != null) {
            facebookAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once if the Facebook view does not exist yet. A load error falls back to MAX,
     * which creates the MAX view on the first failure and reloads it on later ones.
     */
    private void loadFacebookAd() {
        if (facebookAdView == null) {
            return;
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.d(TAG, "onError" + adError.getErrorMessage());
                loadMaxAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.d(TAG, "onAdLoaded");
                showFacebookBanner();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        AdView.AdViewLoadConfig loadAdConfig =
                facebookAdView.buildLoadAdConfig().withAdListener(adListener).build();
        facebookAdView.loadAd(loadAdConfig);
    }

    /**
     * The first call builds the view, and initMaxAdView calls back in here to start the load;
     * later calls only reload.
     */
    private void loadMaxAd() {
        if (maxAdView != null) {
            maxAdView.loadAd();
        } else {
            initMaxAdView();
        }
    }

    /**
     * On page 1 the pull-to-refresh spinner is shown only when asked for; later pages show the
     * waiting dialog instead. Both are cleared in either callback.
     */
    private void loadRoomList(boolean setRefreshingStatus) {

        if (page == 1) {
            if (setRefreshingStatus) {
                mRefreshLayout.setRefreshing(true);
            }
        } else {
            showWaitingDialog();
        }
        ApiRequests.getPintuRoom("" + page, new ResultListener() {
            @Override
            public void onResult(int code, String message, String data) {
                // Results arriving after the host activity is finishing or destroyed are dropped
                // before any view is touched.
                if (hostActivity.isDestroyed() || hostActivity.isFinishing()) {
                    return;
                }
                dismissWaitingDialog();
                RoomFreeListInfo roomsInfo = new Gson().fromJson(data, RoomFreeListInfo.class);
                // Clears the scroll controller's busy flag so that a later scroll can ask for
                // another page.
                scrollController.setLoading(false);
                mRefreshLayout.setRefreshing(false);
                if (page == 1) {
                    machineAdapter.clearRooms();
                }
                machineAdapter.addRooms(roomsInfo.getRoomList());

                // Because && binds tighter than ||, this reads (list non-empty) || page != 1, so
                // an empty later page still hides the empty-state view and only an empty first
                // page shows it.
                if (roomsInfo.getRoomList() != null && roomsInfo.getRoomList().size() != 0 || page != 1) {
                    mDataEmptyLayout.setVisibility(View.GONE);
                    // With pageCount 3, page 2 leaves hasNextPage true and page 3 sets it false.
                    if (page < roomsInfo.getPages().getPageCount()) {
                        hasNextPage = true;
                    } else {
                        hasNextPage = false;
                    }
                } else {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (hostActivity.isDestroyed() || hostActivity.isFinishing()) {
                    return;
                }
                dismissWaitingDialog();
                scrollController.setLoading(false);
                mRefreshLayout.setRefreshing(false);
                // The error layout stays up until it is tapped, which retries the load.
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same request and handling as loadRoomList, but without the spinner or waiting dialog and
     * without dismissing the waiting dialog on success; onVisible uses it to refresh page 1
     * without visible loading.
     */
    private void loadRoomListQuietly() {
        ApiRequests.getPintuRoom("" + page, new ResultListener() {
            @Override
            public void onResult(int code, String message, String data) {
                if (hostActivity.isDestroyed() || hostActivity.isFinishing()) {
                    return;
                }
                RoomFreeListInfo roomsInfo = new Gson().fromJson(data, RoomFreeListInfo.class);
                scrollController.setLoading(false);
                mRefreshLayout.setRefreshing(false);
                if (page == 1) {
                    machineAdapter.clearRooms();
                }
                machineAdapter.addRooms(roomsInfo.getRoomList());

                if (roomsInfo.getRoomList() != null && roomsInfo.getRoomList().size() != 0 || page != 1) {
                    mDataEmptyLayout.setVisibility(View.GONE);
                    if (page < roomsInfo.getPages().getPageCount()) {
                        hasNextPage = true;
                    } else {
                        hasNextPage = false;
                    }
                } else {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (hostActivity.isDestroyed() || hostActivity.isFinishing()) {
                    return;
                }
                dismissWaitingDialog();
                scrollController.setLoading(false);
                mRefreshLayout.setRefreshing(false);
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Creates one non-cancelable, untitled dialog on first use and reuses it; a call while it is
     * already added is ignored, so it is never added twice.
     */
    private void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        if (waitingDialog.isAdded()) {
            return;
        }
        getSafeSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
    }

    /**
     * Reuses a single dialog; a call while it is already showing is dropped together with its
     * message.
     */
    private void showAdsWatchSuccessDialog(String message) {
        if (adsWatchSucDialog == null) {
            adsWatchSucDialog = new AdsWatchSucDialogFragment();
            adsWatchSucDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.TransDialogStyle);
        }
        if (adsWatchSucDialog.isAdded()) {
            return;
        }
        getSafeSupportFragmentManager().beginTransaction().add(adsWatchSucDialog, "adsWatchSuc").commitAllowingStateLoss();
        adsWatchSucDialog.setMessage(message);
    }

    /**
     * Resets to page 1 and clears hasNextPage until the response decides it again; the controller
     * is marked busy after the request starts, and a callback clears that flag.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadRoomList(true);
        hasNextPage = false;
        scrollController.setLoading(true);
    }


    @Override
    public void onUserInfoChanged(UserInfo info) {
        // A null user is handled by closing the host activity.
        if (info == null) {
            hostActivity.finish();
            return;
        }
        if (mMainFreeTimes != null) {
            mMainFreeTimes.setText(info.free_grab + "");
        }
    }

    /**
     * Type 0 carries a JSON text whose "cmd" field is dispatched, where "machine.wait" opens the
     * queue dialog; type -1 is only logged.
     */
    @Override
    public void onMessage(int what, String message) {
        LogUtil.i(TAG, "type:" + what + "data:" + message);
        switch (what) {
            case 0:
                String command = new JsonParser().parse(message).getAsJsonObject().get("cmd").getAsString();
                switch (command) {
                    case "machine.wait":
                        showQueueDialog(message);
                        break;
                    default:
                        break;
                }
                break;
            case -1:
                LogUtil.i(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        mMainTimesLayout.setOnClickListener(this);
        // Shows the cached count first; syncData then refreshes it through onUserInfoChanged.
        mMainFreeTimes.setText(UserSessionManager.getInstance().getUserInfo().free_grab + "");
        UserSessionManager.getInstance().syncData();
        mNetworkException.setOnClickListener(this);
        gridLayoutManager = new GridLayoutManager(hostActivity, 2);
        mMachinesRecyclerView.setLayoutManager(gridLayoutManager);
        machineAdapter = new MachineListAdapter(hostActivity);
        mMachinesRecyclerView.setAdapter(machineAdapter);
        // Turns off the change animation so updated items redraw in place.
        mMachinesRecyclerView.getItemAnimator().setChangeDuration(0L);
        // The adapter and scroll controller must exist before loadRoomList, because its callbacks
        // use both.
        scrollController = new LoadDataScrollController(this);
        mRefreshLayout.setOnRefreshListener(scrollController);
        mMachinesRecyclerView.addOnScrollListener(scrollController);
        loadRoomList(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_freetimes_layout:
                showSelectAdsDialog();
                break;

            case R.id.network_exception_layout:
                // Hides the error and reloads the current page with the spinner; after a failed
                // load-more, that is the page that failed.
                mNetworkException.setVisibility(View.GONE);
                loadRoomList(true);
                break;
        }
    }

    /**
     * Releases the Facebook view together with the fragment's view; onViewCreated builds a new
     * one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFacebookBanner();
    }

    /**
     * Removes the listener so user updates stop while the fragment is hidden.
     */
    @Override
    protected void onInvisible() {
        UserSessionManager.getInstance().removeListener(this);
    }

    @Override
    protected void onVisible() {
        UserSessionManager.getInstance().addListener(this);
        UserSessionManager.getInstance().syncData();
        // The quiet reload runs only while the grid holds page 1, so a user who has scrolled into
        // later pages keeps the list as it is.
        if (page == 1) {
            loadRoomListQuietly();
        }
        loadFacebookAd();
    }

    /**
     * With hasNextPage true and page 2, the request is for page 3 and the controller is marked
     * busy until a callback clears it; otherwise a "no more" toast is shown.
     */
    @Override
    public void onLoadMore() {
        if (hasNextPage) {
            page++;
            loadRoomList(false);
            scrollController.setLoading(true);
        } else {
            showToastRes(R.string.no_more);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_freedebris;
    }
}
