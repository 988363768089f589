/*
 * Pager whose two touch handlers both return false, so it neither takes a drag away from its
 * children nor consumes touches itself.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ContentViewPager that the user cannot swipe; pages change only through setCurrentItem. Touches
 * still reach the views inside the pages.
 */
public class ContentNoScrollViewPager extends ContentViewPager {

    public ContentNoScrollViewPager(Context context) {
        super(context);
    }

    public ContentNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because it never intercepts, horizontal drags stay with the child views and no page
        // swipe can start.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also drops any touch that no child consumed.
        return false;
    }
}
