/*
 * One object serves both SwipeRefreshLayout and RecyclerView. onRefresh is forwarded straight to
 * the listener, while load-more is decided in onScrollStateChanged when scrolling stops. isLoading
 * is the only state and never changes inside this class, so the caller must set it true when a
 * load starts and false when it ends. Otherwise onLoadMore either fires again on every stop at the
 * bottom or never fires.
 */
package com.pridatra.catchtoy.widget.playershow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh and load-more for a list: set it as the SwipeRefreshLayout's refresh listener
 * and add it as the RecyclerView's scroll listener. A pull calls onRefresh; a scroll that comes
 * to rest with the last item visible calls onLoadMore, unless a load is marked as running.
 * The listener marks loads itself through setLoading/setLoadingData.
 */
public class LoadDataScrollController extends RecyclerView.OnScrollListener implements SwipeRefreshLayout.OnRefreshListener {

    private LoadMoreListener listener;
    private boolean isLoading;

    public LoadDataScrollController(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    /**
     * Same as setLoading.
     */
    public void setLoadingData(boolean loading) {
        setLoading(loading);
    }

    @Override
    public void onRefresh() {
        // Refresh ignores isLoading and is passed on every time.
        listener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checked only when scrolling comes to rest, not on every scrolled pixel, so a single
        // fling reaches the listener at most once.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || isLoading) {
            return;
        }
        // GridLayoutManager is a LinearLayoutManager too.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        // With 20 items, onLoadMore runs once position 19 is visible; an empty list never asks for
        // more.
        if (itemCount > 0 && lastVisible == itemCount - 1) {
            listener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();

        void onRefresh();
    }
}
