/*
 * Shrinks and fades ViewPager pages as they move away from the center. The centered page is drawn
 * at full size and opacity, and pages one or more positions away at 91% size and the configured
 * alpha. Positions in between blend linearly.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager 页卡放大效果
 *
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.91f;
    private static final float FULL_SCALE = 1.0f;
    private float alpha = 1.0f;

    public ScalePageTransformer() {
    }

    public ScalePageTransformer(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1.0f) { // [-Infinity,-1)
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(alpha);
        } else if (position < 1.0f) {// [-1,1)
            // Example: position 0.5 gives 0.91 + 0.09 × 0.5 = 0.955.
            float scaleFactor = MIN_SCALE + (FULL_SCALE - MIN_SCALE) * (1.0f - Math.abs(position));
            if (position > 0.0f) {
                page.setTranslationX(-scaleFactor);
            } else if (position < 0.0f) {
                page.setTranslationX(scaleFactor);
            }
            page.setScaleY(scaleFactor);
            page.setScaleX(scaleFactor);
            // With alpha 0.5 at position 0.5, this gives 0.5 + 0.5 × 0.5 = 0.75; the default alpha
            // of 1 keeps pages fully opaque.
            page.setAlpha(alpha + (FULL_SCALE - alpha) * (1.0f - Math.abs(position)));
        } else { // [1,+Infinity]
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(alpha);
        }
    }
}
