/*
 * Sets grid item offsets the same way as GridItemDecoration when includeEdge is true. When it is
 * false, the decoration adds no horizontal offsets at all, only a top gap of spacing pixels above
 * every row after the first.
 */
package com.pridatra.catchtoy.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局(不包含边间距时只有顶部间距)
 *
 */

public class GridTopItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;//列数
    private int spacing;//间距
    private boolean includeEdge;//是否包含边间距

    public GridTopItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Positions below spanCount form the first row. With 3 columns, positions 0 to 2 get
            // no top gap and positions from 3 onward get spacing.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
