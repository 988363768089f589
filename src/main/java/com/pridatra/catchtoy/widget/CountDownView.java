/*
 * Draws a ring that shrinks from full to empty around a centred count of the seconds left, then
 * tells a listener when time is up. startCountDown runs a linear animator from 0 to 100 over
 * countdownTime seconds, and each update turns the value into whole degrees in sweepAngle and
 * redraws. onDraw derives both the arc and the number from sweepAngle, inside bounds that onLayout
 * sets. The view is not clickable while counting and becomes clickable again when the animation
 * ends.
 */
package com.pridatra.catchtoy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.util.AppUtils;

public class CountDownView extends View {
    private int viewWidth;
    private int viewHeight;
    private int ringColor;
    private float ringWidth;
    private int textSize;
    private int textColor;
    private float sweepAngle;
    private RectF arcBounds;
    private Paint paint;

    private int countdownTime;
    private OnFinishListener countDownListener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        ringColor = typedArray.getColor(R.styleable.CountDownView_ring_fill_color,
                context.getResources().getColor(R.color.colorAccent));
        // getFloat reads a plain number, not a dimension, so the value is used directly as pixels,
        // with 40 as the default.
        ringWidth = typedArray.getFloat(R.styleable.CountDownView_ring_width, 40f);
        textSize = typedArray.getDimensionPixelSize(R.styleable.CountDownView_text_size,
                AppUtils.spToPx(20));
        textColor = typedArray.getColor(R.styleable.CountDownView_text_color,
                context.getResources().getColor(R.color.colorAccent));
        countdownTime = typedArray.getInteger(R.styleable.CountDownView_countdown_time, 60);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);// 抗锯齿
        // A plain View skips onDraw by default, so drawing has to be switched on here.
        setWillNotDraw(false);
    }

    private ValueAnimator createAnimator(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 100);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);

        return animator;
    }

    public void startCountDown() {
        setClickable(false);

        // The duration is in int milliseconds: the default 60 seconds gives 60000.
        ValueAnimator valueAnimator = createAnimator(countdownTime * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Example: a value of 25 gives 90 degrees, and the int cast drops fractions, so
                // the ring moves in whole-degree steps.
                sweepAngle = (int) ((value / 100) * 360);
                invalidate();
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (countDownListener != null) {
                    countDownListener.onFinish();
                }

                setClickable(true);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(ringColor);// 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        paint.setStrokeWidth(ringWidth);// 设置圆环的宽度
        // The arc starts at -90, the top, and sweepAngle - 360 is negative, so the remaining arc
        // runs counterclockwise: at 90 degrees gone the sweep is -270, three quarters of the ring,
        // and at 360 nothing is drawn.
        canvas.drawArc(arcBounds, -90, sweepAngle - 360, false, paint);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);//设置画笔
        paint.setAntiAlias(true);

        paint.setTextAlign(Paint.Align.CENTER);

        // With countdownTime 60 and sweepAngle 90 this gives 60 - (int)(0.25 * 60) = 45, so it
        // shows 60 at the start and 0 at the end.
        int secondsLeft = countdownTime - (int) (sweepAngle / 360f * countdownTime);
        String secondsText = secondsLeft + "";
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Adding the bounds' top and bottom, subtracting the font's top and bottom and halving the
        // result puts the middle of the text on the ring's centre line.
        int baseline = (int) ((arcBounds.bottom + arcBounds.top -
                fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(secondsText, arcBounds.centerX(), baseline, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The bounds are inset by half the stroke width because the stroke is centred on the path,
        // which keeps it inside the view.
        arcBounds = new RectF(0f + ringWidth / 2, 0f + ringWidth / 2,
                viewWidth - ringWidth / 2, viewHeight - ringWidth / 2);

    }

    public void setCountDownListener(OnFinishListener onFinishListener) {
        this.countDownListener = onFinishListener;
    }

    /**
     * onDraw also reads this value, so changing it during a countdown changes the number shown but
     * not the length of the running animation.
     */
    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
