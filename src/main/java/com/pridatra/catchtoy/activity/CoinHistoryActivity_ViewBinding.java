/*
 * Fills CoinHistoryActivity's seven view fields by looking up their ids, and clears them again.
 * The one-argument constructor searches the activity's window decor view, while the two-argument
 * one searches any root it is given. unbind nulls every field and the activity reference, and a
 * second call throws IllegalStateException.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pridatra.catchtoy.R;

public class CoinHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private CoinHistoryActivity activity;

    @UiThread
    public CoinHistoryActivity_ViewBinding(CoinHistoryActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CoinHistoryActivity_ViewBinding(CoinHistoryActivity activity, View source) {
        this.activity = activity;
        // Each lookup throws when the id is missing under source or the view has another class,
        // and the quoted field name appears in that error. Each id must therefore exist in the
        // layout the activity sets.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mCollapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'", CollapsingToolbarLayout.class);
        activity.mCoinHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.coin_list, "field 'mCoinHistoryRecyclerView'", RecyclerView.class);
        activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        activity.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
        activity.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
        activity.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoinHistoryActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference before the fields, so a repeated unbind fails at the check above
        // instead of running twice.
        this.activity = null;
        activity.mToolbar = null;
        activity.mCollapseToolbar = null;
        activity.mCoinHistoryRecyclerView = null;
        activity.mRefreshLayout = null;
        activity.mDataEmptyLayout = null;
        activity.mNetworkException = null;
        activity.mBalance = null;
    }
}
