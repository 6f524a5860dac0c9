/*
 * Draws a ring gauge: a gray full circle with a colored arc whose length follows a value within a
 * min-max range. setValue clamps the value, stores the new range and runs a ValueAnimator that
 * rewrites mValue on each frame and invalidates, so onDraw reads the animated value through
 * getAngle. The view measures itself as a square of the smaller available dimension.
 */
package com.veldenia.imagicliving.widges;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class TrackerRssiView extends View {
    int mWidth;
    private int mHeight;
    int mRadius;

    Paint circleBgPaint;
    Paint circleProgressPaint;

    int mMax = 100;
    int mMin = 60;

    float mValue = 0;
    float oldValue = 0;
    ValueAnimator mAnimator;

    public TrackerRssiView(Context context) {
        super(context);
        init();
    }

    public TrackerRssiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrackerRssiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TrackerRssiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both specs' sizes are taken regardless of mode, and the smaller one is used for both
        // sides to keep the ring square.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int size = Math.min(w, h);
        mWidth = size;
        mHeight = size;

        // The rect spans mRadius, so this is the ring's diameter; with a 10 dp stroke centered on
        // the path, diameter plus stroke equals the square's size, so the ring touches the edges.
        mRadius = size - SmartUtil.dp2px(10);
    }

    private void init() {
        circleBgPaint = new Paint();
        circleBgPaint.setAntiAlias(true);
        circleBgPaint.setColor(getResources().getColor(R.color.grey_ef4));
        circleBgPaint.setStyle(Paint.Style.STROKE);
        circleBgPaint.setStrokeWidth(Dp2pxUtil.dip2px(getContext(), 10));

        circleProgressPaint = new Paint();
        circleProgressPaint.setAntiAlias(true);
        circleProgressPaint.setStyle(Paint.Style.STROKE);
        circleProgressPaint.setColor(getResources().getColor(R.color.wificonfig_circle));
        circleProgressPaint.setStrokeWidth(Dp2pxUtil.dip2px(getContext(), 10));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(mHeight / 2, mHeight / 2);
        // With the origin at the center, rotating 270 degrees makes angle 0 point straight up, so
        // both arcs start at the top.
        canvas.rotate(270);

        RectF rectF = new RectF(-mRadius / 2, -mRadius / 2, mRadius / 2, mRadius / 2);

        canvas.drawArc(rectF, 0, 360, false, circleBgPaint);
        // The negative sweep runs counterclockwise from the top for 360 minus the angle; with min
        // 60, max 100 and value 90 the angle is 270, so the colored arc covers 90 degrees.
        canvas.drawArc(rectF, 0, -(360 - getAngle()), false, circleProgressPaint);

        canvas.restore();
    }

    public void setValue(float mValue, int mMax, int mMin) {
        // Clamping uses the bounds passed in, not the stored ones.
        if (mValue <= mMin) {
            mValue = mMin;
        }
        if (mValue >= mMax) {
            mValue = mMax;
        }

        // After clamping, a value of exactly zero leaves the view unchanged and starts no
        // animation.
        if (mValue == 0) {
            return;
        }

        // The animation starts from the value currently shown, so a call made mid-animation
        // continues from that point over 2500 ms.
        oldValue = this.mValue;
        this.mValue = mValue;
        this.mMax = mMax;
        this.mMin = mMin;
        startAnimator(oldValue, mValue, 2500);
    }

    private void startAnimator(float start, float end, long animTime) {
        mAnimator = ValueAnimator
                .ofFloat(start, end)
                .setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private float getAngle() {
        // The value's offset from mMin over the range width, scaled to degrees; in a 60 to 100
        // range, 60 gives 0 and 100 gives 360.
        float angle = 360 * BigDecimalUtils.div(mValue - mMin, mMax - mMin, 3);
        return angle;
    }
}
