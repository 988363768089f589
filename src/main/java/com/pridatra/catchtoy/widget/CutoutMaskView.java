/*
 * Draws an opaque blue layer the size of the view and clears a rectangle out of it, so whatever
 * lies behind the view shows through that hole. Each draw builds a fresh off-screen bitmap at the
 * measured size, paints it, and copies it onto the view's canvas. The two static helpers build a
 * plain rectangle bitmap and a rounded one, which init fills at fixed sizes.
 */
package com.pridatra.catchtoy.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CutoutMaskView extends View{
    private Bitmap backgroundBitmap;
    private Bitmap cutoutBitmap;
    private int width = 300;
    private int height = 300;
    private Paint paint;

    public CutoutMaskView(Context context) {
        super(context);
        init();
    }

    public CutoutMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CutoutMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Switches this view to software rendering before any bitmap is made.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Uses the field defaults because no measurement exists yet: a 300 by 300 rectangle here,
        // and below a 260 by 260 rounded one (300 minus 40).
        backgroundBitmap = createRectBitmap(width, height);
        cutoutBitmap = createRoundRectBitmap(height - 40, height - 40);
        paint = new Paint();
    }

    /**
     * Draws a rounded rectangle with 10-pixel corner radii over the whole bitmap; the
     * float-coordinate drawRoundRect it uses needs API 21.
     */
    @TargetApi(21)
    static Bitmap createRoundRectBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#80EEEEEE"));
        canvas.drawRoundRect(0, 0, width, height, 10f, 10f, paint);
        return bitmap;
    }

    static Bitmap createRectBitmap(int width, int height){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF66AAFF);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads the measured size on every draw and overwrites the fields; Bitmap.createBitmap
        // throws if either value is zero.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);

        // Clears a rectangle out of the blue layer so it shows through.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        maskBitmap.eraseColor(Color.TRANSPARENT);

        maskCanvas.drawColor(Color.BLUE);
        // The hole starts 50 pixels in but ends 100 short of the far edges, so at width 300 it
        // spans x from 50 to 200.
        maskCanvas.drawRect(50, 50, width - 100, height - 100, paint);

        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
