/*
 * Draws an animated gauge: a dial bitmap scaled to a square view, a pointer that sweeps 180
 * degrees from left through top to right, a center dot, and the current value with its unit below
 * the center. setValue clamps the value and starts a ValueAnimator. Each animation frame rewrites
 * mValue and mValueAngle and posts a redraw, and onDraw reads both fields. onSizeChanged sets the
 * size and radius that the drawing methods use.
 */
package com.veldenia.imagicliving.widges;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;

import java.math.BigDecimal;

public class PressureViewV2 extends View {

    private int mPlateRadius;
    private Paint mBgPaint, mPointerPaint, mCenterPaint, mTextPaint, mUnitPaint, mTextAfterPointPaint;
    private int mWidth, mHeight, mTargetWidth;
    /**
     * Total sweep of the dial in degrees; the value range is spread across it, centered on
     * straight up.
     */
    private float mAngle = 180;
    private float mValue = 0;
    private float mOldValue = 0;
    /**
     * Pointer rotation past the start of the sweep, from 0 at mMinValue to mAngle at mMaxValue.
     */
    private float mValueAngle = 0;
    private float mOldValueAngle = 0;
    private float mMaxValue = 100;
    private float mMinValue = 0;
    ValueAnimator mAnimator;
    private String mUnit = "PSI";

    public PressureViewV2(Context context) {
        super(context);
        init();
    }

    public PressureViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PressureViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Forces a square from the smaller of the two spec sizes, whatever the spec modes are.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int minSize = Math.min(widthSpecSize, heightSpecSize);
        setMeasuredDimension(minSize, minSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = Math.min(w, h);
        mTargetWidth = dp2px(330);
        mHeight = mWidth;
        mPlateRadius = Math.min(w, h) / 2 - dp2px(10);
    }

    public void init() {

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        //指针
        mPointerPaint = new Paint();
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setColor(getResources().getColor(R.color.wificonfig_circle));
        mPointerPaint.setStyle(Paint.Style.STROKE);
        mPointerPaint.setStrokeWidth(dp2px(5));
        mPointerPaint.setStrokeCap(Paint.Cap.ROUND);

        //中心原点
        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setColor(getResources().getColor(R.color.wificonfig_circle));
        mCenterPaint.setStyle(Paint.Style.FILL);

        //数值字体画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.text_color));
        mTextPaint.setTextSize(sp2px(28));

        //单位字体画笔
        mUnitPaint = new Paint();
        mUnitPaint.setAntiAlias(true);
        mUnitPaint.setColor(getResources().getColor(R.color.grey_c7));
        mUnitPaint.setTextSize(sp2px(13));

        //小数点后数值字体画笔
        mTextAfterPointPaint = new Paint();
        mTextAfterPointPaint.setAntiAlias(true);
        mTextAfterPointPaint.setColor(getResources().getColor(R.color.text_color));
        mTextAfterPointPaint.setTextSize(sp2px(28));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制表盘背景
        drawBackground(canvas);
        //绘制表针
        drawPointer(canvas);
        //中心原点
        drawCenterCircle(canvas);
        //绘制数值和单位
        drawValueAndUnit(canvas);
    }

    /**
     * 绘制表盘背景
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        canvas.save();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pressure_plate);
        RectF destF = new RectF(0, 0, mWidth, mHeight);
        // A null source rectangle takes the whole bitmap, stretched to fill the square view.
        canvas.drawBitmap(bitmap, null, destF, mBgPaint);
        canvas.restore();
    }

    /**
     * 绘制表针
     *
     * @param canvas
     */
    private void drawPointer(Canvas canvas) {
        canvas.save();
        //这里先将画布的中心点移动位置，再转动画布
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //首先将画布逆向（负数）旋转180度，然后再旋转开始绘制到指定的位置
        canvas.rotate(-(180 - (360 - mAngle) / 2 - mValueAngle));
        //绘制指针
        canvas.drawLine(0, 0, 0, -(mPlateRadius / 2 - dp2px(20)), mPointerPaint);
        canvas.restore();
    }

    /**
     * 中心原点
     *
     * @param canvas
     */
    private void drawCenterCircle(Canvas canvas) {
        canvas.save();
        //移动画布
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //绘制
        canvas.drawCircle(0, 0, dp2px(6), mCenterPaint);
        canvas.restore();
    }

    /**
     * 绘制数值和单位
     *
     * @param canvas
     */
    private void drawValueAndUnit(Canvas canvas) {
        canvas.save();
        //移动画布
        canvas.translate(getWidth() / 2, getHeight() / 2);
        float unitWidth = mUnitPaint.measureText(mUnit);
        // Splitting the string form at the dot lets the integer part with its dot and the fraction
        // use separate paints; for 12.5 these are 12. and 5.
        if ((mValue + "").contains(".")){
            String[] strings = (mValue+"").split("\\.");
            float splitWidth = mTextPaint.measureText(strings[0]+".");
            float textAfterPointWidth = mTextAfterPointPaint.measureText(strings[1]);
            // The pair is centered as a whole, and the baseline sits 15dp plus the integer part's
            // glyph height below the center.
            canvas.drawText(strings[0]+".", -((splitWidth+textAfterPointWidth)/2), dp2px(15) + getTextHeight(mTextPaint, strings[0]),
                    mTextPaint);
            // This x works out to half the combined width minus the fraction width, which is
            // exactly where the integer part ends, so the fraction follows with no gap.
            canvas.drawText(strings[1], -((textAfterPointWidth - (splitWidth+textAfterPointWidth)/2)),  dp2px(15) + getTextHeight(mTextPaint, strings[0]),
                    mTextAfterPointPaint);
        } else {
            float valueWidth = mTextPaint.measureText(mValue + "");
            canvas.drawText(mValue + "", -valueWidth / 2, dp2px(15) + getTextHeight(mTextPaint, mValue + ""),
                    mTextPaint);
        }

        //画unit
        canvas.drawText(mUnit, -unitWidth / 2, dp2px(25) + getTextHeight(mTextPaint, mValue + "") + getTextHeight(mUnitPaint, mUnit),
                mUnitPaint);
        canvas.restore();
    }

    /**
     * maxValue minus minValue is used as a divisor below, so the two must differ. Example: range 0
     * to 100 and value 50 give 180 / 100 = 1.8 degrees per unit, times 50 = 90 degrees, which
     * points the pointer straight up.
     */
    public void setValue(float minValue, float maxValue, float value) {
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        // mValue may still hold a mid-animation value, so a new call animates on from what is
        // shown, not from the last target.
        this.mOldValue = this.mValue;
        this.mValue = value;
        this.mMaxValue = maxValue;
        this.mMinValue = minValue;
        this.mValueAngle = BigDecimalUtils.mul(BigDecimalUtils.div(this.mAngle, maxValue - minValue, 4), mValue - minValue, 4);
        // The animator overwrites mValue and mValueAngle every frame, so the values set above only
        // hold until the first frame.
        startOutterAnimator(mOldValue, mValue, 500);
    }

    private void startOutterAnimator(float start, float end, long animTime) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Each frame rounds to one decimal half-up, e.g. 37.46 becomes 37.5, and the angle
                // on the following line comes from that rounded value.
                mValue = new BigDecimal((float) animation.getAnimatedValue()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                mOldValueAngle = BigDecimalUtils.mul(BigDecimalUtils.div(mAngle, mMaxValue - mMinValue, 4), mOldValue - mOldValue, 4);
                mValueAngle = BigDecimalUtils.mul(BigDecimalUtils.div(mAngle, mMaxValue - mMinValue, 4), mValue - mMinValue, 4);
                postInvalidate();
            }
        });
        mAnimator.start();
    }

    //dp转px算法
    public int dp2px(float dpValue) {
        return Dp2pxUtil.dip2px(getContext(), dpValue);
    }

    private int sp2px(float spVal) {
        // Converts sp with the display metrics and truncates the fraction to an int.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    /**
     * Measures the glyph bounds of this exact text, so the height changes with the characters.
     */
    public int getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }
}
