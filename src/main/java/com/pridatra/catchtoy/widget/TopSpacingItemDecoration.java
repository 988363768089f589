/*
 * Adds a gap above every item of a RecyclerView except the first one.
 */
package com.pridatra.catchtoy.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels, since the offsets written into the Rect are pixel values.
     */
    private int topSpacing;

    public TopSpacingItemDecoration( int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 第一项上方不留间隔，其余项上方设置间隔
        if(parent.getChildLayoutPosition(view) == (0)){
            outRect.top = 0;
        }else{
            outRect.top = topSpacing;
        }
    }
}
