/*
 * Image view whose measured height is always three quarters of the width it is offered, whatever
 * height the parent allows.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {

    public RatioImageView(Context context) {
        super(context);

    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width  = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Integer math means width 400 gives 300 and width 401 also gives 300; super.onMeasure is
        // not called, so the drawable's own size plays no part.
        setMeasuredDimension(width, width * 3 / 4);
    }
}
