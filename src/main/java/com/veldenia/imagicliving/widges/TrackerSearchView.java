/*
 * Draws a full ring whose color is a sweep gradient from white to the accent color, starting at
 * the top. The view is measured as a square of the smaller available dimension, and onSizeChanged
 * sets the ring's diameter from that size.
 */
package com.veldenia.imagicliving.widges;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class TrackerSearchView extends View {
    int mWidth;
    private int mHeight;
    int mRadius;
    Paint paint;
    Shader mShader;
    Animation animation;
    int mMax = 100;
    int mMin = 0;
    float mValue = 0;
    float oldValue = 0;
    ValueAnimator mAnimator;

    public TrackerSearchView(Context context) {
        super(context);
        init();
    }

    public TrackerSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrackerSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TrackerSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int size = Math.min(w, h);
        mWidth = size;
        mHeight = size;

        // The ring's diameter; with the 10 dp stroke centered on the path, the extra 2 px puts the
        // stroke's outer edge 1 px past each side of the square.
        mRadius = size - SmartUtil.dp2px(10) + 2;
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(SmartUtil.dp2px(10));
        paint.setStyle(Paint.Style.STROKE);

        // Centered at the origin because onDraw translates the canvas to the view's center first;
        // white holds for the first half turn, blends into wificonfig_circle by 0.95 of the turn,
        // then stays that color.
        mShader = new SweepGradient(0, 0, new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.wificonfig_circle)}
                , new float[]{0.5f, 0.95f});
        paint.setShader(mShader);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(mHeight / 2, mHeight / 2);
        // The rotation also turns the gradient, so its start, and the white half, begins at the
        // top of the ring.
        canvas.rotate(270);

        RectF rectF = new RectF(-mRadius / 2, -mRadius / 2, mRadius / 2, mRadius / 2);
        canvas.drawArc(rectF, 0, 360, false, paint);
        canvas.restore();
    }

}
