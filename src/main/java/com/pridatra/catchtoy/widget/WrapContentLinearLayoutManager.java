/*
 * Wraps LinearLayoutManager's layout pass in a catch for IndexOutOfBoundsException. Everything
 * else, scrolling and measuring included, is inherited unchanged.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.util.LogUtil;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when the adapter's list changed without a matching notify before a layout
 * pass. The failed pass is logged and skipped; the next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapContentLinearLayoutManager";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the message is logged, and the exception is not rethrown, so the app keeps
            // running.
            LogUtil.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
