/*
 * Shows a two-column grid of gifts for one debris id, fetched page by page from
 * ApiRequests.getPintuGoods and drawn by GiftExchangeAdapter. The page number, hasMore and the
 * scroll controller's loading flag drive paging: page 1 clears the list and may show the swipe
 * spinner, while later pages append and show a blocking waiting dialog. Pull-to-refresh, a
 * successful exchange reported by the adapter and a GiftRefreshEvent with the same debris id each
 * reset to page 1 and drop the saved scroll position. Both request callbacks check that the
 * activity and view are still alive before touching any view.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.CachedViewFragment;
import com.pridatra.catchtoy.bean.DebrisGoodsInfo;
import com.pridatra.catchtoy.bean.GiftRefreshEvent;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.widget.GiftExchangeAdapter;
import com.pridatra.catchtoy.widget.playershow.LoadDataScrollController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeGiftListFragment extends CachedViewFragment implements View.OnClickListener, LoadDataScrollController.LoadMoreListener {
    private static final String ARG_DEBRIS_ID = "DOLL_FRAGEMENT_TYPE";
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @BindView(R.id.btn_scroll_top)
    ImageView mScrollTopBtn;
    private GiftExchangeAdapter adapter;
    private LoadDataScrollController scrollController;
    private boolean hasMore;
    private boolean loaded;
    private String debrisId;


    /**
     * Pixel top and adapter position of the first visible child; -1 means nothing saved, and
     * restoreScrollPosition acts only when both are set.
     */
    private int scrollOffset = -1;
    private int scrollPosition = -1;
    /**
     * One more than the index of the last fully visible item, used only to decide whether the
     * scroll-to-top button shows.
     */
    private int lastVisiblePosition = 0;
    private View placeholderView;
    private GridLayoutManager layoutManager;
    private WaitingDialogFragment waitingDialog;
    /**
     * Page number sent with each request, starting at 1; it is compared with the server's page
     * count to set hasMore.
     */
    private int page = 1;

    public static ExchangeGiftListFragment newInstance(String debrisId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_DEBRIS_ID, debrisId);
        ExchangeGiftListFragment fragment = new ExchangeGiftListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void restoreScrollPosition() {
        if (layoutManager == null) {
            return;
        }
        if (scrollOffset != -1 && scrollPosition != -1) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    public void dismissWaitingDialog() {
        // Checking the activity and view first keeps the transaction off a dead host;
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
        if (isActivityAlive() && !isViewDestroyed()) {
            if (waitingDialog != null && waitingDialog.isAdded()) {
                getSafeSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
            }
        }
    }

    public void loadData(boolean showLoading) {
        // showLoading only matters for page 1; any later page always shows the waiting dialog
        // instead of the spinner.
        if (page == 1) {
            if (showLoading) {
                mRefreshLayout.setRefreshing(true);
            }
        } else {
            showWaitingDialog();
        }
        ApiRequests.getPintuGoods(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                if (isActivityAlive() && !isViewDestroyed()) {
                    dismissWaitingDialog();
                    DebrisGoodsInfo goodsInfo = new Gson().fromJson(result, DebrisGoodsInfo.class);
                    mNetworkException.setVisibility(View.GONE);
                    // The loading flag that onRefresh, onLoadMore, refreshData and the exchange
                    // listener set is cleared here and in onError.
                    scrollController.setLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    // Page 1 replaces the list; later pages are appended to what is already shown.
                    if (page == 1)
                        adapter.clearGifts();
                    adapter.setJigsawInfo(goodsInfo.getPintuInfo());
                    adapter.addGifts(goodsInfo.getGoodsList(),goodsInfo.getPintuInfo().getAmount());
                    // hasMore is only recomputed when the list is non-empty. Example: page 2 with
                    // a page count of 3 gives true, so the next onLoadMore asks for page 3; page 3
                    // of 3 gives false.
                    if (adapter.getItemCount() == 0) {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.GONE);
                        if (page < goodsInfo.getPages().getPageCount()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                    // Runs after the new items are in the adapter; after any reset to page 1 both
                    // saved values are -1, so nothing moves.
                    restoreScrollPosition();
                    loaded = true;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isActivityAlive() && !isViewDestroyed()) {
                    dismissWaitingDialog();
                    scrollController.setLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    // Items already shown stay; the error layout is the retry target handled in
                    // onClick.
                    mNetworkException.setVisibility(View.VISIBLE);
                }
            }
        }, debrisId, page);
    }

    /**
     * A non-null mRefreshLayout means the views are bound. This reloads the list from page 1
     * without a spinner.
     */
    public void refreshIfAttached() {
        if (mRefreshLayout != null) {
            page = 1;
            loadData(false);
        }
    }

    public void saveScrollPosition() {
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.getChildAt(0);
        // Saved values are only overwritten when a child is attached; with an empty list the
        // previous ones remain.
        if (view != null) {
            scrollOffset = view.getTop();
            scrollPosition = layoutManager.getPosition(view);
        }
    }

    public void showWaitingDialog() {
        // One dialog instance is created lazily and reused; the user cannot cancel it, so only
        // dismissWaitingDialog removes it.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        // The isAdded check keeps repeated calls from adding the same fragment twice.
        if (!waitingDialog.isAdded()) {
            getSafeSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the saved position keeps restoreScrollPosition from jumping back after a fresh
        // load.
        scrollPosition = -1;
        scrollOffset = -1;
        page = 1;
        loadData(true);
        hasMore = false;
        scrollController.setLoading(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_toys_list;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        debrisId = getArguments().getString(ARG_DEBRIS_ID);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        adapter = new GiftExchangeAdapter(this);
        mToysRecyclerView.setAdapter(adapter);

        mNetworkException.setOnClickListener(this);
        // The controller gets this fragment as its LoadMoreListener and is registered both as the
        // refresh listener and as a scroll listener.
        scrollController = new LoadDataScrollController(this);
        mRefreshLayout.setOnRefreshListener(scrollController);

        mToysRecyclerView.addOnScrollListener(scrollController);

        mScrollTopBtn.setOnClickListener(this);
        mToysRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isActivityAlive() && !isViewDestroyed()) {
                    // Example: if index 6 is the last fully visible item, the value is 7, so with
                    // 20 gifts the button shows because 7 > 5 and 7 < 19. It hides near the end of
                    // the list, and when no item is fully visible the index -1 becomes 0 and hides
                    // it.
                    lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                    if (lastVisiblePosition > 5 && lastVisiblePosition < adapter.getGifts().size() - 1) {
                        mScrollTopBtn.setVisibility(View.VISIBLE);
                    } else {
                        mScrollTopBtn.setVisibility(View.GONE);
                    }
                }
            }
        });


        adapter.setExchangeListener(new GiftExchangeAdapter.ExchangeListener() {
            // Repeats the onRefresh reset so the list reloads from page 1 after a gift is
            // exchanged.
            @Override
            public void onExchangeSucceeded() {
                scrollPosition = -1;
                scrollOffset = -1;
                page = 1;
                loadData(true);
                hasMore = false;
                scrollController.setLoading(true);
            }
        });

        // The first page loads as soon as the views are set up, with the spinner shown.
        loadData(true);
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    protected void onFirstInvisible() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_exception_layout:
                // Retrying uses the current page value, so after a failed later page the same page
                // is requested again and appended.
                mNetworkException.setVisibility(View.GONE);
                loadData(true);
                break;
            case R.id.btn_scroll_top:
                mToysRecyclerView.scrollToPosition(0);
                mScrollTopBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, which runs once for the cached view, so
        // events stop once the fragment is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // The page is advanced before the request, so loadData fetches the next page and
            // appends it.
            page++;
            loadData(false);
            scrollController.setLoading(true);
        } else {
            showToastRes(R.string.no_more);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(GiftRefreshEvent event) {
        // Only events for this fragment's debris id, compared ignoring case, trigger the page-1
        // reload.
        if (event.getDebrisId().equalsIgnoreCase(debrisId)) {
            scrollPosition = -1;
            scrollOffset = -1;
            page = 1;
            loadData(true);
            hasMore = false;
            scrollController.setLoading(true);
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
