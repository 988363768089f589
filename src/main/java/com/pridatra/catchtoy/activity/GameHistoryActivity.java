/*
 * Shows the player's grab records as a paged list that grows on scroll and resets on
 * pull-to-refresh. loadHistory requests page pageIndex of PAGE_SIZE records. Its callback appends
 * them to the adapter, advances pageIndex, and sets hasMore from the size of the page. The scroll
 * listener and the refresh listener both drive loading through those two shared fields. While the
 * screen is in the foreground it also listens for socket messages and opens the queue dialog on a
 * machine wait command.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.GameHistoryInfo;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.catchtoy.widget.GameHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏历史
 */
public class GameHistoryActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {

    private static final String TAG = GameHistoryActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.appbar_layout) AppBarLayout mBarLayout;
    @BindView(R.id.bill_list) RecyclerView mBillListRecyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty) RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout) RelativeLayout mNetworkException;

    /**
     * Records per request; a page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 20;

    private LinearLayoutManager layoutManager;

    private GameHistoryAdapter adapter;

    /**
     * 1-based page that the next loadHistory call requests; it only advances after a full page and
     * is reset to 1 by pull-to-refresh.
     */
    private int pageIndex = 1;

    /**
     * Whether another page may exist; the scroll listener checks it before loading more.
     */
    private boolean hasMore = true;

    /**
     * Holds only the records of the most recent response, rebuilt on each result.
     */
    private List<GameHistoryInfo.GrabListBean> historyList;

    /**
     * Must run after view binding, since it configures the bound toolbar, list and retry layout.
     */
    private void initView() {
        mToolbar.setTitle(R.string.game_history_title);
        mToolbar.setNavigationOnClickListener(this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mBillListRecyclerView.setLayoutManager(layoutManager);
        adapter = new GameHistoryAdapter(this);
        mBillListRecyclerView.setAdapter(adapter);
        mNetworkException.setOnClickListener(this);

        mBillListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter item fully visible; with 20
                // items, last visible position 19 plus 1 equals the count of 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount())) {
                    // The spinner showing means a request is in flight, so only a notice appears
                    // instead of starting an overlapping load.
                    if (mRefreshLayout.isRefreshing()) {
                        CustomSnackbar.make(mBillListRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT).backgroundColor(R.color.colorPrimary).alpha(0.8f).messageColor(R.color.colorWhite).show();
                    } else {
                        if (hasMore) {
                            loadHistory();
                        } else {
                            CustomSnackbar.make(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).backgroundColor(R.color.colorPrimary).alpha(0.8f).messageColor(R.color.colorWhite).show();
                        }
                    }
                }
            }
        });
    }

    private void loadHistory() {
        // The spinner doubles as the in-flight flag that the scroll listener reads.
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getGrabRecords(pageIndex, PAGE_SIZE, new ResultListener() {
            @Override
            public void onResult(int code, String message, String response) {
                // Drops responses that arrive after the screen is closing so its views are not
                // touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                GameHistoryInfo historyInfo = new Gson().fromJson(response, GameHistoryInfo.class);
                historyList = new ArrayList<>();
                historyList.addAll(historyInfo.getGrabList());
                // An empty first page means there are no records at all, so the empty view shows
                // and old rows are cleared; an empty later page just ends paging, with no notice.
                if (historyList.size() == 0) { //无数据
                    if (pageIndex == 1) {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                        adapter.clearRecords();
                    } else {
                        hasMore = false;
                    }
                } else {
                    boolean firstPage = pageIndex == 1;
                    // Tracing 45 records: pages 1 and 2 return 20 each, moving pageIndex to 3;
                    // page 3 returns 5, so hasMore becomes false and pageIndex stays 3.
                    if (historyList.size() < PAGE_SIZE) {
                        hasMore = false;
                        CustomSnackbar.make(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).backgroundColor(R.color.colorPrimary).alpha(0.8f).messageColor(R.color.colorWhite).show();

                    } else {
                        hasMore = true;
                        pageIndex += 1;
                    }
                    mDataEmptyLayout.setVisibility(View.GONE);
                    // firstPage is captured before pageIndex is incremented, so a refreshed first
                    // page replaces the rows instead of appending to them.
                    if (firstPage) {
                        adapter.clearRecords();
                    }
                    adapter.addRecords(historyList);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String error) {
                mRefreshLayout.setRefreshing(false);
                // The retry layout only appears when the device is offline; other errors just stop
                // the spinner.
                if (!NetworkUtils.isNetworkConnected()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);
        ButterKnife.bind(this);
        initView();
        loadHistory();

        // Refresh restarts from page 1 and re-enables paging; the first-page branch of the
        // callback then clears the old rows.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hasMore = true;
                pageIndex = 1;
                loadHistory();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening is tied to the foreground: added here and removed in onPause, so socket
        // messages are not handled while paused.
        WSManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onMessage(int what, String message) {
        LogUtil.log(TAG, "type:" + what + "data:" + message);
        switch (what) {
            // normal message
            case WSManager.TYPE_MESSAGE:
                // Each normal message is expected to be a JSON object with a string cmd field;
                // only machine.wait is acted on, and the raw message is passed to the queue
                // dialog.
                JsonObject object = new JsonParser().parse(message).getAsJsonObject();
                String cmd = object.get("cmd").getAsString();
                switch (cmd) {
                    case "machine.wait":
                        showQueueDialog(message);
                        break;
                    default:
                        break;
                }
                break;
            // connection exception
            case -1:
                // -1 signals a connection problem and is only logged.
                LogUtil.log(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation icon also routes here and goes back through the default branch.
        switch (v.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                // Retry reuses the current pageIndex, so a failed later page is requested again
                // rather than restarting from page 1.
                loadHistory();
                break;
            default:
                onBackPressed();
        }
    }
}
