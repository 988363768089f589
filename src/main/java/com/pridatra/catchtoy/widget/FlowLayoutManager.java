/*
 * Places every adapter item in a single pass of onLayoutChildren, wrapping lines by accumulated
 * width, and records the total content height. Scrolling moves the attached children and tracks
 * the distance in verticalOffset, clamped against totalHeight. Both fields are shared between
 * layout and scrolling, so a layout pass must run before scrolling reads totalHeight.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right at their own width and starts a new line when the next item does
 * not fit, like words in a paragraph. Lines are as tall as their tallest item. The list scrolls
 * vertically once the lines are taller than the view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * How far the content is scrolled up, in pixels.
     */
    private int verticalOffset;
    /**
     * Height of all lines together, in pixels.
     */
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All current views go to scrap first, so each pass rebuilds the layout from position 0.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            // Resetting here makes a later non-empty adapter start from the top.
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        // Every item is laid out, not only the visible ones, so a view is created for each
        // position.
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // Width and height include margins, so x advances past each item's right margin.
            int width = getDecoratedMeasuredWidth(child) + getMarginsHorizontal(child);
            int height = getDecoratedMeasuredHeight(child) + getMarginsVertical(child);
            // An item wider than a whole line still gets a line of its own.
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // Items sit at their content position minus verticalOffset, so a relayout keeps the
            // current scroll position.
            layoutDecoratedWithMargins(child, x, y - verticalOffset, x + width, y + height - verticalOffset);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        // y is the top of the last line, so adding that line's height gives the bottom of the
        // content.
        totalHeight = y + lineHeight + getPaddingBottom();

        // Keeps the offset in range after items were removed.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        if (verticalOffset > maxOffset) {
            // For example, an offset of 500 with maxOffset 300 moves the children down 200 pixels
            // to show the end of the content.
            offsetChildrenVertical(verticalOffset - maxOffset);
            verticalOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamped so that the first line cannot move below the top and the last line cannot move
        // above the bottom.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // With verticalOffset 100, maxOffset 400 and dy -150, scrolled becomes -100 and the
        // content stops at the top.
        int scrolled = dy;
        if (verticalOffset + dy < 0) {
            scrolled = -verticalOffset;
        } else if (verticalOffset + dy > maxOffset) {
            scrolled = maxOffset - verticalOffset;
        }
        verticalOffset += scrolled;
        // Children move opposite to the scroll distance, so a positive dy moves them up.
        offsetChildrenVertical(-scrolled);
        // Returning less than dy tells RecyclerView that an edge was reached.
        return scrolled;
    }

    private int getMarginsHorizontal(View child) {
        // The cast holds because RecyclerView.LayoutParams extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return params.leftMargin + params.rightMargin;
    }

    private int getMarginsVertical(View child) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return params.topMargin + params.bottomMargin;
    }
}
