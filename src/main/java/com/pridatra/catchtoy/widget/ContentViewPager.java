/*
 * Measures every attached page with an unbounded height, then fixes the pager's height to the
 * largest result before ViewPager's own measuring runs.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can wrap its content: it is as tall as its tallest page among those currently
 * attached (the current page and its offscreen neighbours). A plain ViewPager fills its parent
 * when set to wrap_content.
 */
public class ContentViewPager extends ViewPager {

    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each page report its natural height while the width spec passes
            // through unchanged; for example, pages of 300 and 420 px make the pager 420 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            if (childHeight > height) {
                height = childHeight;
            }
        }
        // With no page attached yet the usual measuring applies.
        if (height != 0) {
            // EXACTLY replaces the incoming spec, whether that was wrap_content or a fixed height
            // from the layout.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
