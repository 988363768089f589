/*
 * Shows the paged list of the user's toys and reacts to queue messages from the web-socket
 * manager. onCreate binds views and wires listeners, but the first request comes from onResume,
 * which resets page and calls loadToys. The response callback parses the JSON into MyToyInfo,
 * fills the adapter and sets page and hasMore, which the scroll listener reads to choose between
 * fetching more and showing the no_more snackbar. The web-socket listener is added in onResume and
 * removed in onPause, so queue dialogs only open while the screen is in front.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.MyToyInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.catchtoy.widget.ToyListAdapter;

/**
 * The toys the user has caught or exchanged, under a header with the server's tips. Pages of
 * PAGE_SIZE toys load when the list is scrolled to its end; pull-to-refresh and every return to the
 * screen start again from the first page, so a toy shipped meanwhile shows its new status. Tapping
 * a toy opens its detail screen (done by the adapter).
 */
public class MyToysActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = MyToysActivity.class.getSimpleName();
    /**
     * A response with fewer toys than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    private ToyListAdapter adapter;
    /**
     * Kept as a field because the scroll listener asks it for the last fully visible row.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Next 1-based page to request. It only advances after a full page arrives.
     */
    private int page = 1;
    /**
     * Starts false, so reaching the bottom before any full page has loaded shows the no_more
     * snackbar instead of requesting.
     */
    private boolean hasMore;

    /**
     * Must run after ButterKnife.bind, since every bound field is still null before it.
     */
    private void initViews() {
        mToolbar.setTitle(R.string.label_my_toys);
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        adapter = new ToyListAdapter();
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mToysRecyclerView.setLayoutManager(layoutManager);
        mToysRecyclerView.setAdapter(adapter);
        mToysRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter's count includes its header row, as does the last visible position.
                boolean isBottom = layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount();
                // loadToys turns the spinner on before anything else, so the isRefreshing check
                // keeps a second request from starting while one is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom && !mRefreshLayout.isRefreshing()) {
                    if (hasMore) {
                        loadToys();
                    } else {
                        CustomSnackbar.make(mToysRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundColorRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the response take the first-page path, which clears the
                // adapter before adding rows.
                page = 1;
                loadToys();
            }
        });
    }

    /**
     * Requests the current page; paging state changes only in the success callback. Example with
     * 45 toys: page 1 returns 20 so page becomes 2, page 2 returns 20 so page becomes 3, page 3
     * returns 5 so hasMore turns false and page stays 3. With exactly 40 toys, page 3 comes back
     * empty: hasMore turns false and the empty layout stays hidden because it is not the first
     * page.
     */
    private void loadToys() {
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getWawaList(page, PAGE_SIZE, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                // The reply can arrive after the screen has closed; returning here avoids touching
                // its views then.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                MyToyInfo toyInfo = new Gson().fromJson(data, MyToyInfo.class);
                // Read before page may advance below, so the first page replaces the old rows.
                boolean firstPage = page == 1;
                if (firstPage) {
                    // Tips and rules are taken only from the first page's response.
                    adapter.setTipsAndRules(toyInfo.getTips(), toyInfo.getRules());
                    adapter.clearItems();
                }
                if (toyInfo.getWawaList() != null && toyInfo.getWawaList().size() != 0) {
                    if (toyInfo.getWawaList().size() < PAGE_SIZE) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        page++;
                    }
                    mDataEmptyLayout.setVisibility(View.GONE);
                    adapter.addItems(toyInfo.getWawaList());
                } else {
                    hasMore = false;
                    // Only a first page with no toys shows the empty layout; it is hidden again
                    // only when a later response brings toys.
                    if (firstPage) {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The spinner is turned off on every failure, which also lets the scroll listener
                // request again.
                mRefreshLayout.setRefreshing(false);
                // Without network the error layout is shown; tapping it retries the same page.
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void onMessage(int type, String data) {
        LogUtil.log(TAG, "type:" + type + "data:" + data);
        // Type 0 carries a JSON text with a "cmd" field; only "machine.wait" is acted on.
        if (type == WSManager.TYPE_MESSAGE) {
            // The data must be a JSON object with a string cmd field, or this line throws.
            String cmd = new JsonParser().parse(data).getAsJsonObject().get("cmd").getAsString();
            if ("machine.wait".equals(cmd)) {
                // The whole raw message is passed on, not just the cmd.
                showQueueDialog(data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadToys();
                break;
            // Any other view, including the toolbar navigation icon, closes the screen.
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_toys);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause so no message reaches this screen once it leaves the
        // foreground; onResume adds it back.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WSManager.getInstance().addListener(this);
        // This is also the first load after onCreate, which fetches nothing itself.
        page = 1;
        loadToys();
    }
}
