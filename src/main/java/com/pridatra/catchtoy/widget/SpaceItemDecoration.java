/*
 * Applies one fixed inset to every child of the RecyclerView, whatever its position or layout
 * manager.
 */
package com.pridatra.catchtoy.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same left, top, right and bottom offsets in pixels, first and last items
 * included.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets add up between neighbours: with top 10 and bottom 10, two stacked items end up
        // 20 pixels apart.
        outRect.set(left, top, right, bottom);
    }
}
