/*
 * Shows the user's coin records as a paged list under the current balance, fetching pages of 20
 * from the purchase-records request and appending each page when the user scrolls to the bottom.
 * The fields page and hasMore hold the paging state shared by the scroll listener, the refresh
 * listener and the response handler. A full page advances page, a short or empty page ends paging,
 * and pull-to-refresh resets both fields to the first page. The refresh spinner also acts as the
 * in-flight flag that stops the scroll listener from starting a second load. While the activity is
 * in the foreground it also listens for WebSocket messages and hands a "machine.wait" command to
 * showQueueDialog.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.CoinRecord;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CoinRecordAdapter;
import com.pridatra.catchtoy.widget.CustomSnackbar;

public class CoinHistoryActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = CoinHistoryActivity.class.getSimpleName();
    /**
     * Records requested per page; a response with fewer records than this is taken as the last
     * page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @BindView(R.id.coin_list)
    RecyclerView mCoinHistoryRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.balance)
    TextView mBalance;

    private CoinRecordAdapter adapter;
    /**
     * One-based index of the next page to request. It only advances after a full page, so a retry
     * after an error asks for the same page again.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Last parsed response, replaced on every result.
     */
    private CoinRecord coinRecord;
    /**
     * Starts false, so scrolling to the bottom only shows the no-more message until a full page
     * arrives or a refresh sets it to true.
     */
    private boolean hasMore;

    /**
     * Needs the bound views, so it must run after ButterKnife.bind. It wires the toolbar, the list
     * and the paging scroll listener, and it ends by starting the first page load.
     */
    private void initViews() {
        mToolbar.setTitle(R.string.check_list);
        mToolbar.setNavigationOnClickListener(this);
        mCollapseToolbar.setTitleEnabled(false);
        mNetworkException.setOnClickListener(this);

        adapter = new CoinRecordAdapter();
        // Shows the session's cached total until the first response replaces it with the server's
        // total_coin.
        mBalance.setText(String.valueOf(UserSessionManager.getInstance().getTotalCoin()));
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mCoinHistoryRecyclerView.setLayoutManager(layoutManager);
        mCoinHistoryRecyclerView.setAdapter(adapter);
        mCoinHistoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True only when the last adapter item is fully visible. For example, with 20
                // items the last fully visible position 19 plus 1 equals 20. With an empty list
                // the position is -1, so -1 plus 1 equals 0 also counts as the bottom.
                boolean isBottom = layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount();
                // Checked only when scrolling settles, so one fling starts at most one load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom) {
                    // While a load or a pull-to-refresh is running, no second page load starts;
                    // only a loading message is shown.
                    if (mRefreshLayout.isRefreshing()) {
                        CustomSnackbar.make(mCoinHistoryRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundColorRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                        return;
                    }

                    if (hasMore) {
                        loadCoins();
                    } else {
                        CustomSnackbar.make(mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundColorRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    }
                }
            }
        });
        loadCoins();
    }

    private void registerListener() {
        WSManager.getInstance().addListener(this);
    }

    /**
     * Turns the spinner on, then requests the current page. Both callbacks turn the spinner off
     * again, except when onResult returns early because the activity is finishing or destroyed.
     */
    private void loadCoins() {
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getPurchaseRecords(page, PAGE_SIZE, new ResultListener() {
            @Override
            public void onError(int code, String msg) {
                mRefreshLayout.setRefreshing(false);
                // Tapping this layout hides it and retries. Because page was not changed, the same
                // page is requested again.
                mNetworkException.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(int code, String msg, String data) {
                // Touches no views once the activity is going away, and the spinner is left as it
                // is.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                coinRecord = new Gson().fromJson(data, CoinRecord.class);
                if (coinRecord != null && coinRecord.getConinList() != null && coinRecord.getConinList().size() != 0) {
                    // Read before page++ runs, so a full first page still replaces the old items
                    // even though page has already moved on to 2.
                    boolean firstPage = page == 1;
                    // For example, 20 records set hasMore to true and move page from 1 to 2. Seven
                    // records set hasMore to false, leave page unchanged and show the no-more
                    // message.
                    if (coinRecord.getConinList().size() < PAGE_SIZE) {
                        hasMore = false;
                        CustomSnackbar.make(mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundColorRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    } else {
                        hasMore = true;
                        page++;
                    }
                    mDataEmptyLayout.setVisibility(View.GONE);
                    mBalance.setText(String.valueOf(coinRecord.getTotal_coin()));
                    if (firstPage) {
                        // The first page, from the initial load or a refresh, replaces the list
                        // instead of appending to it.
                        adapter.clearItems();
                    }
                    adapter.addItems(coinRecord.getConinList());
                } else {
                    // A null or empty response lands here. Offline, it shows the network layout.
                    // Online on the first page, it shows the empty state and clears the list.
                    // Online on a later page, it just stops paging.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    } else {
                        if (page == 1) {
                            mDataEmptyLayout.setVisibility(View.VISIBLE);
                            adapter.clearItems();
                        } else {
                            hasMore = false;
                        }
                    }
                }

                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onMessage(int type, String data) {
        LogUtil.log(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case WSManager.TYPE_MESSAGE:
                // Expects data to be a JSON object with a string "cmd" field.
                JsonObject object = new JsonParser().parse(data).getAsJsonObject();
                String cmd = object.get("cmd").getAsString();
                switch (cmd) {
                    case "machine.wait": {
                        showQueueDialog(data);
                    }
                    break;
                }
                break;
            case -1:
                LogUtil.log(TAG, "WebSocket exception");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the network-exception layout has its own case, so any other registered click, here
        // the toolbar navigation, goes back.
        switch (view.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadCoins();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_history);
        ButterKnife.bind(this);

        initViews();
        // Set after initViews has already started the first load. A refresh sets page to 1 and
        // hasMore to true, so its result replaces the list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hasMore = true;
                page = 1;
                loadCoins();
            }
        });
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause and added again in onResume, so messages are only handled
        // while the activity is in the foreground.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerListener();
    }
}
