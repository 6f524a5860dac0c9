/*
 * Keeps a list of circle start times. A runnable that reposts itself adds one every mSpeed ms
 * while running, and onDraw turns each entry's age into a radius and an alpha, dropping circles
 * older than mDuration. onDraw schedules another draw every 10 ms while any circle remains.
 * Detaching stops creation and clears mIsRunning, so start() works again later. The radius limit
 * is set in onSizeChanged.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple animation: a new circle starts from the centre every speed ms and grows to the view's
 * edge over duration ms, fading out as it grows (radius follows the interpolator). start() begins
 * it; it runs while the view is attached.
 */
public class WaveView extends View {
    private float mMaxRadius;
    private long mDuration = 2000;
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    private final List<Long> mCircleStarts = new ArrayList<>();
    private long mLastCreateTime;
    private boolean mIsRunning;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                // mIsRunning is checked before each repost, so a run that is already queued stops
                // itself after detach.
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // The first circle is created at once instead of after one period.
            mCreateCircle.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side, so rings fit both ways; a view of 200x120 gives 60.
        mMaxRadius = Math.min(w, h) / 2f;
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Creates at most one circle per mSpeed ms; with a speed of 500, a call 480 ms after the
        // last one adds nothing.
        if (now - mLastCreateTime < mSpeed) {
            return;
        }
        mCircleStarts.add(now);
        mLastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        Iterator<Long> iterator = mCircleStarts.iterator();
        // Each circle overwrites the paint's alpha, so the configured alpha is saved here and
        // restored after the loop.
        int baseAlpha = mPaint.getAlpha();
        while (iterator.hasNext()) {
            long start = iterator.next();
            // Age as a fraction of the duration; at 500 ms of 2000 this is 0.25, giving a quarter
            // radius (linear) and 75% of the base alpha.
            float percent = (now - start) * 1.0f / mDuration;
            if (percent < 1f) {
                float radius = mInterpolator.getInterpolation(percent) * mMaxRadius;
                mPaint.setAlpha((int) (baseAlpha * (1f - percent)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
            } else {
                iterator.remove();
            }
        }
        mPaint.setAlpha(baseAlpha);
        if (!mCircleStarts.isEmpty()) {
            // Redraws stop once the list empties; the next newCircle call starts them again
            // through invalidate.
            postInvalidateDelayed(10);
        }
    }
}
