/*
 * Shows a two-column grid of toys of one type, fetched with the goods index request, with
 * pull-to-refresh, an empty view, a network-error view that retries when tapped, and a button that
 * jumps back to the top. onCreateView inflates and binds the layout once, then reuses that root
 * view on later calls. initView wires the adapter, a LoadDataScrollController and a second scroll
 * listener, then starts the first load. loadData turns on the spinner or a waiting dialog, and its
 * callback resets them, replaces or appends toys and restores any scroll spot saved by
 * setUserVisibleHint.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.widget.ToyListAdapter2;
import com.pridatra.catchtoy.widget.playershow.LoadDataScrollController;

import java.util.List;

public class HomeToysListFragment extends Fragment implements View.OnClickListener, LoadDataScrollController.LoadMoreListener {
    private static final String KEY_TYPE = "DOLL_FRAGEMENT_TYPE";
    private int type;
    private View rootView;
    private WaitingDialogFragment loadingDialog;
    private boolean loadingMore;
    private GridLayoutManager layoutManager;
    private LoadDataScrollController scrollController;
    /**
     * Set after the first successful response. Until then setUserVisibleHint saves no scroll spot.
     */
    private boolean dataLoaded;
    private ToyListAdapter2 toysAdapter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.btn_scroll_top)
    ImageView mScrollTopBtn;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;

    /**
     * While page is 1, a response replaces the list instead of appending to it, and loadData uses
     * the refresh spinner rather than the dialog.
     */
    private int page = 1;
    /**
     * A scrollPosition of -1 means no saved spot, and restoreScrollPosition then leaves the list
     * alone; any offset, -1 included, is a real one.
     */
    private int scrollOffset = -1;
    private int scrollPosition = -1;
    /**
     * One more than the last fully visible item's position. It is recomputed each time the scroll
     * state changes.
     */
    private int lastVisiblePosition = 0;

    private TabMainActivity getTabActivity() {
        return (TabMainActivity) getActivity();
    }

    public static HomeToysListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        HomeToysListFragment fragment = new HomeToysListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Acts only when a position was saved. The offset is the top pixel of the first visible
     * child, so position 4 with offset -30 puts item 4 thirty pixels above the top edge.
     */
    private void restoreScrollPosition() {
        // Null until initView has run.
        if (layoutManager == null) {
            return;
        }
        if (scrollPosition != -1) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Clearing the saved spot first keeps this reload from jumping back to the old place. Page 1
     * makes the response replace the list.
     */
    @Override
    public void onRefresh() {
        scrollPosition = -1;
        scrollOffset = -1;
        page = 1;
        loadData(true);
        loadingMore = false;
        scrollController.setLoadingData(true);
    }

    public void dismissLoadingDialog() {
        // Both network callbacks call this. A missing, destroyed or finishing host skips the
        // transaction.
        if (getTabActivity() == null || getTabActivity().isDestroyed() ||
                getTabActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isAdded()) {
            // commitAllowingStateLoss lets the removal go through after the activity state has
            // been saved, where commit would throw.
            getFragmentManager().beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scroll_top:
                // The button is hidden at once instead of waiting for the scroll listener to
                // recompute it.
                mToysRecyclerView.scrollToPosition(0);
                mScrollTopBtn.setVisibility(View.GONE);
                break;
            case R.id.network_exception_layout:
                // The error view is hidden before the retry, and onError shows it again if the
                // retry fails too.
                mNetworkException.setVisibility(View.GONE);
                loadData(true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so later calls detach it from its old
        // parent first. Adding a view that still has a parent throws.
        if (rootView == null) {
            // With a null parent, the layout params on the XML root are not applied.
            rootView = inflater.inflate(R.layout.fragment_toys_list, null);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    protected void initView() {
        // type is passed with every goods index request.
        type = getArguments().getInt(KEY_TYPE);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        toysAdapter = new ToyListAdapter2(this);
        mToysRecyclerView.setAdapter(toysAdapter);
        mNetworkException.setOnClickListener(this);
        scrollController = new LoadDataScrollController(this);
        // The same controller handles both the refresh gesture and list scrolling, and it gets
        // this fragment as its LoadMoreListener.
        mRefreshLayout.setOnRefreshListener(scrollController);
        mToysRecyclerView.addOnScrollListener(scrollController);
        mScrollTopBtn.setOnClickListener(this);
        mToysRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 toys and item 7 the last fully visible one, the value is 8,
                // which is above 5 and below 19, so the button shows. It stays hidden while the
                // last fully visible item is 4 or lower, or one of the last two items.
                lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                if (lastVisiblePosition > 5 && lastVisiblePosition < toysAdapter.getToys().size() - 1) {
                    mScrollTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mScrollTopBtn.setVisibility(View.GONE);
                }
            }
        });
        loadData(true);
    }

    /**
     * showRefreshing only decides whether page 1 shows the pull-to-refresh spinner. Any other page
     * shows the blocking dialog instead.
     */
    public void loadData(boolean showRefreshing) {
        if (page == 1) {
            if (showRefreshing) {
                mRefreshLayout.setRefreshing(true);
            }
        } else {
            showLoadingDialog();
        }
        ApiRequests.getGoodsIndex(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                // The data string is parsed as a JSON array of ToyInfo. For a null or empty string
                // Gson returns null, and that null is passed on to addToys.
                List<ToyInfo> toyInfos = gson.fromJson(data, new TypeToken<List<ToyInfo>>() {
                }.getType());
                mNetworkException.setVisibility(View.GONE);
                scrollController.setLoadingData(false);
                mRefreshLayout.setRefreshing(false);
                // Page 1 clears the old toys so that this response replaces them. Other pages
                // append.
                if (page == 1) {
                    toysAdapter.clearToys();
                }
                toysAdapter.addToys(toyInfos);
                // The empty view follows the adapter's total count after the add, not this
                // response alone.
                if (toysAdapter.getItemCount() == 0) {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mDataEmptyLayout.setVisibility(View.GONE);
                }
                // The spot is applied after the new items are in, so its position exists. It is
                // never cleared here, so each later response scrolls back to it until onRefresh
                // resets it.
                restoreScrollPosition();
                dataLoaded = true;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                scrollController.setLoadingData(false);
                mRefreshLayout.setRefreshing(false);
                mNetworkException.setVisibility(View.VISIBLE);
            }
        }, type);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!dataLoaded) {
            return;
        }
        if (!isVisibleToUser || !isVisible()) {
            saveScrollPosition();
        }
    }

    /**
     * Refetches without the refresh spinner. Before onCreateView has bound the views,
     * mRefreshLayout is null and nothing happens.
     */
    public void reload() {
        if (mRefreshLayout != null) {
            loadData(false);
        }
    }

    public void saveScrollPosition() {
        if (layoutManager == null) {
            return;
        }
        // The first laid-out child gives the spot. With no children the previously saved spot is
        // kept.
        View firstVisibleChild = layoutManager.getChildAt(0);
        if (firstVisibleChild != null) {
            scrollOffset = firstVisibleChild.getTop();
            scrollPosition = layoutManager.getPosition(firstVisibleChild);
        }
    }

    public void showLoadingDialog() {
        // The dialog is created once and reused. The user cannot cancel it, and it has no title.
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialogFragment();
            loadingDialog.setCancelable(false);
            loadingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        // isAdded stops a second add of the same instance while it is still attached, which the
        // fragment manager would reject.
        if (!loadingDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(loadingDialog, "waiting").commitAllowingStateLoss();
        }
    }

}
