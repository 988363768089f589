/*
 * A main-thread Handler runs scrollTask again and again. Each run advances one page through
 * setCurrentItem while DurationScroller stretches that one animation, then posts itself again.
 * isAutoScroll records that startAutoScroll has been called, and touch and attach events
 * reschedule the task only when it is set. The scroller is swapped in by reflection once, at
 * construction.
 */
package com.pridatra.catchtoy.widget.autoscrollpagerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval ms once startAutoScroll is called, and
 * from the last page back to the first. These automatic page changes animate
 * autoScrollDurationFactor times slower than a swipe. Auto scrolling pauses while the pager is
 * touched or detached from the window.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds.
     */
    private static final int DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    /**
     * 1.0 means automatic changes animate at the same speed as swipes.
     */
    private double autoScrollDurationFactor = 1.0;
    /**
     * Set by startAutoScroll; nothing here sets it back to false, so once started, touches and
     * reattachment keep rescheduling.
     */
    private boolean isAutoScroll;

    private Handler handler;
    private DurationScroller scroller;

    /**
     * Posted on the main looper, so it runs on the UI thread, where setCurrentItem may be called.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The factor applies only around the scrollOnce call. Resetting it to 1.0 right
            // afterwards leaves swipes and other page changes at normal speed.
            scroller.setScrollDurationFactor(autoScrollDurationFactor);
            scrollOnce();
            // For example, an interval of 1500 and a slowed animation of 600 ms put the next run
            // 2100 ms later.
            scroller.setScrollDurationFactor(1.0);
            // The next change waits for this (slowed) page animation to end as well.
            handler.postDelayed(this, interval + scroller.getDuration());
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Uses the main looper rather than the constructing thread's, so the task always runs on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        scroller = new DurationScroller(getContext());
        // ViewPager has no setter for its Scroller, so the private field is replaced.
        try {
            // mScroller is private in ViewPager, so it is looked up by name. If getDeclaredField
            // throws, the exception is caught and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time between automatic page changes, in ms.
     */
    public void setInterval(int interval) {
        // Takes effect from the next scheduling; a run already posted keeps its old delay.
        this.interval = interval;
    }

    /**
     * How many times longer an automatic page change animates than a swipe does.
     */
    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps at most one run pending, even when startAutoScroll is called
        // repeatedly.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With zero or one page there is nothing to move to. The task still reposts itself, so a
        // later adapter change is picked up.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Wraps from the last page to page 0; for example, with 4 pages, item 3 goes to 0.
        if (next >= adapter.getCount()) {
            next = 0;
        }
        setCurrentItem(next, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoScroll) {
            int action = ev.getActionMasked();
            // Pressing cancels the pending run, so a page cannot change under the finger.
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing starts a full interval again from the moment of release.
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        // Touches are always passed on, so swiping still works while auto scrolling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            // Reposting after attach resumes the cycle that onDetachedFromWindow stopped, with a
            // full interval before the first change.
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending run keeps the Handler from moving a detached pager and from holding
        // it through the Runnable.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Scroller whose animations last factor times their requested duration.
     */
    static class DurationScroller extends Scroller {

        // Same curve as ViewPager's own scroller.
        private static final Interpolator INTERPOLATOR = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // t runs from 0 to 1; shifting it to t - 1 gives (t - 1)^5 + 1, which starts fast
                // and eases out to exactly 1 at t = 1.
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };

        private double factor = 1.0;

        DurationScroller(Context context) {
            super(context, INTERPOLATOR);
        }

        void setScrollDurationFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, a 400 ms page animation with factor 3 runs for 1200 ms; the int cast
            // drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
