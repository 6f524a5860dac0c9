/*
 * Draws a circular pressure gauge: a shaded disc, a white ring, a dashed 300° scale with a value
 * arc and red end zones, a pointer, a centre dot, and the unit and range labels. setValue clamps
 * the value, maps it onto the 300° sweep and animates from the previous value over 500 ms. Each
 * animation frame rounds the value to one decimal, recomputes the angle and requests a redraw.
 * onSizeChanged derives every radius and the dash spacing from the square size, so drawing depends
 * on it having run.
 */
package com.veldenia.imagicliving.widges;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.BigDecimalUtils;

import java.math.BigDecimal;

public class PressureView extends View {
    /**
     * Animator from the latest setValue call, replaced on every call.
     */
    ValueAnimator mAnimator;

    private Context mContext;
    private Paint mBackgroundPaint;
    private Paint mWhiteBgPaint;
    private Paint mGrennCirclePaint;
    private Paint mRedCirclePaint;
    private Paint mInnerBgPaint;
    private Paint mMinMaxPaint;
    private Paint mCenterPaint;
    private Paint mUnitPaint;
    private Paint mTextPaint;
    private Paint mTextAfterPointPaint;
    private Paint mPointerPaint;
    private Paint mGreyCirclePaint;

    private int mWidth;
    private int mHeight;
    private int mCircleRadius;
    private int mInnderBgRadius;

    private int mBgRadius;
    private int mWhiteBgRadius;

    /**
     * Sweep of the scale in degrees; the 60° left over forms the gap at the bottom.
     */
    private float mAngle = 300;
    private float mValue = 0;
    /**
     * Value before the latest setValue call, used as the animation start.
     */
    private float mOldValue = 0;
    /**
     * Sweep of the value arc; value (max − min) maps linearly onto 0..mAngle.
     */
    private float mValueAngle = 0;
    private float mOldValueAngle = 0;
    private float mMaxValue = 100;
    private float mMinValue = 0;
    private String mUnit = "MPa";


    public PressureView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PressureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PressureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);

        mWhiteBgPaint = new Paint();
        mWhiteBgPaint.setAntiAlias(true);
        mWhiteBgPaint.setColor(Color.WHITE);
        mWhiteBgPaint.setStyle(Paint.Style.STROKE);
        // The 25dp stroke is centred on mWhiteBgRadius, so the ring extends 12.5dp to either side
        // of it.
        mWhiteBgPaint.setStrokeWidth(dp2px(25));

        mGrennCirclePaint = new Paint();
        mGrennCirclePaint.setAntiAlias(true);
        mGrennCirclePaint.setColor(getResources().getColor(R.color.wificonfig_circle));
        mGrennCirclePaint.setStyle(Paint.Style.STROKE);
        mGrennCirclePaint.setStrokeWidth(dp2px(10));

        mRedCirclePaint = new Paint();
        mRedCirclePaint.setAntiAlias(true);
        mRedCirclePaint.setColor(getResources().getColor(R.color.valve3));
        mRedCirclePaint.setStyle(Paint.Style.STROKE);
        mRedCirclePaint.setStrokeWidth(dp2px(10));

        mGreyCirclePaint = new Paint();
        mGreyCirclePaint.setAntiAlias(true);
        mGreyCirclePaint.setColor(getResources().getColor(R.color.grey_ccc));
        mGreyCirclePaint.setStyle(Paint.Style.STROKE);
        mGreyCirclePaint.setStrokeWidth(dp2px(10));

        mInnerBgPaint = new Paint();
        mInnerBgPaint.setColor(Color.WHITE);
        mInnerBgPaint.setAntiAlias(true);
        mInnerBgPaint.setStyle(Paint.Style.FILL);

        mPointerPaint = new Paint();
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setColor(getResources().getColor(R.color.wificonfig_circle));
        mPointerPaint.setStyle(Paint.Style.STROKE);
        mPointerPaint.setStrokeWidth(dp2px(4));
        mPointerPaint.setStrokeCap(Paint.Cap.ROUND);

        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setColor(getResources().getColor(R.color.wificonfig_circle));
        mCenterPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.text_color));
        mTextPaint.setTextSize(sp2px(25));

        mUnitPaint = new Paint();
        mUnitPaint.setAntiAlias(true);
        mUnitPaint.setColor(getResources().getColor(R.color.grey_ccc));
        mUnitPaint.setTextSize(sp2px(15));

        mTextAfterPointPaint = new Paint();
        mTextAfterPointPaint.setAntiAlias(true);
        mTextAfterPointPaint.setColor(getResources().getColor(R.color.text_color));
        mTextAfterPointPaint.setTextSize(sp2px(15));

        mMinMaxPaint = new Paint();
        mMinMaxPaint.setAntiAlias(true);
        mMinMaxPaint.setColor(getResources().getColor(R.color.grey_8e));
        mMinMaxPaint.setTextSize(sp2px(12));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square that fits the smaller of the two offered sizes.
        int expect = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(expect, expect);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = mWidth = Math.min(h, w);

        // Radii shrink inward from the edge; for a 300 px view at density 1 the results are 140,
        // 115, 95 and 85 px.
        mBgRadius = mHeight / 2 - dp2px(10);
        mWhiteBgRadius = mBgRadius - dp2px(25);
        mCircleRadius = mWhiteBgRadius - dp2px(20);
        mInnderBgRadius = mCircleRadius - dp2px(10);

        //计算虚线的间距
        float arcLength = BigDecimalUtils.mul(mCircleRadius, 2, 4);
        float cemferenceLength = BigDecimalUtils.mul(arcLength, 3.1416f, 4);
        float dashBlank = BigDecimalUtils.mul(BigDecimalUtils.div(23.6f, 360, 4), cemferenceLength, 4);
        float dashLength = BigDecimalUtils.mul(BigDecimalUtils.div(7, 360, 4), cemferenceLength, 4);
        // DashPathEffect takes drawn length first and gap second, so each drawn dash covers 23.6°
        // of arc and each gap 7°. For a 95 px radius (circumference about 596.9 px) that is about
        // 39.2 px drawn and 11.6 px gap.
        mGrennCirclePaint.setPathEffect(new DashPathEffect(new float[]{dashBlank, dashLength}, 0));
        mGreyCirclePaint.setPathEffect(new DashPathEffect(new float[]{dashBlank, dashLength}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters because each layer paints over the previous ones: the red end zones cover
        // the scale ends, and the centre dot covers the pointer's base.
        super.onDraw(canvas);
        drawGrayBg(canvas);
        drawWhiteBg(canvas);
        drawGrayCircle(canvas);
        drawValueCircle(canvas);
        drawInnderWhiteBg(canvas);
        drawRedArea(canvas);
        drawValueAndUnit(canvas);
        drawPointer(canvas);
        drawCenterCircle(canvas);
        drawMinMax(canvas);

    }

    private void drawMinMax(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        float widthMax = mMinMaxPaint.measureText("100");
        // The labels sit at x = ±r/2 and y = r/1.1552 (about 0.866·r) below the centre, near the
        // two ends of the scale at 120° and 60°. The 5dp shifts move them inward and down.
        canvas.drawText("0", -mCircleRadius / 2 + dp2px(5), BigDecimalUtils.div(mCircleRadius, 1.1552f, 4) + dp2px(5), mMinMaxPaint);
        canvas.drawText("100", mCircleRadius / 2 - dp2px(5) - widthMax, BigDecimalUtils.div(mCircleRadius, 1.1552f, 4) + dp2px(5), mMinMaxPaint);
        canvas.restore();
    }

    private void drawValueAndUnit(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        float widthUnit = mUnitPaint.measureText(mUnit);

        if ((""+mValue).contains(".")){
            String[] split = (""+mValue).split("\\.");
            float wightBeforePoint = mTextPaint.measureText(split[0]+".");
            float wightAfterPoint = mTextAfterPointPaint.measureText(split[1]);
            // The unit is centred horizontally 35dp below the gauge centre in both branches.
            canvas.drawText(mUnit, -widthUnit/2, dp2px(35), mUnitPaint);
        }else {
            float allWidth = mTextPaint.measureText("" + mValue);
            canvas.drawText(mUnit, -widthUnit/2, dp2px(35), mUnitPaint);
        }
        canvas.restore();
    }

    private void drawRedArea(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // drawArc starts at 3 o'clock and runs clockwise. Rotating by −(270 − 30) = −240° moves
        // angle 0 to 120° (lower left), so a 300° sweep ends at 60° (lower right).
        canvas.rotate(-(270 - (360 - mAngle) / 2));
        RectF oval = new RectF(-mCircleRadius, -mCircleRadius, mCircleRadius, mCircleRadius);
        // Red zones cover the first 23.7° of the scale and its last 25° (275° to 300°).
        canvas.drawArc(oval, 0, 23.7f, false, mRedCirclePaint);
        canvas.drawArc(oval, 275, 25, false, mRedCirclePaint);

        canvas.restore();
    }

    private void drawPointer(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // The line is drawn pointing up (canvas angle 270°); rotating by −(150 − mValueAngle)
        // moves it to 120° + mValueAngle, which matches the arc's start. At mValueAngle 300 the
        // pointer sits at 60°.
        canvas.rotate(-(180 - (360 - mAngle) / 2 - mValueAngle));
        // The tip stops 5dp inside the inner disc.
        canvas.drawLine(0, 0, 0, -mInnderBgRadius + dp2px(5), mPointerPaint);
        canvas.restore();
    }

    private void drawCenterCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(0, 0, dp2px(6), mCenterPaint);
        canvas.restore();
    }

    private void drawInnderWhiteBg(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(0, 0, mInnderBgRadius, mInnerBgPaint);
        canvas.restore();
    }

    private void drawValueCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(-(270 - (360 - mAngle) / 2));
        RectF oval = new RectF(-mCircleRadius, -mCircleRadius, mCircleRadius, mCircleRadius);
        // The green arc is drawn with the same dash pattern over the grey one, from the scale
        // start to mValueAngle.
        canvas.drawArc(oval, 0, mValueAngle, false, mGrennCirclePaint);
        canvas.restore();
    }

    private void drawGrayCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        RectF oval = new RectF(-mCircleRadius, -mCircleRadius, mCircleRadius, mCircleRadius);
        canvas.rotate(-(270 - (360 - mAngle) / 2));
        canvas.drawArc(oval, 0, mAngle, false, mGreyCirclePaint);
        canvas.restore();
    }


    private void drawWhiteBg(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(0, 0, mWhiteBgRadius, mWhiteBgPaint);
        canvas.restore();
    }

    private void drawGrayBg(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // The gradient runs vertically across the disc, from grey_top at its top edge to bg_White
        // at its bottom, and is clamped outside that span.
        Shader mShader = new LinearGradient(0, -mBgRadius, 0, mBgRadius,
                new int[]{getResources().getColor(R.color.grey_top),
                        getResources().getColor(R.color.bg_White)},
                null,
                Shader.TileMode.CLAMP);
        mBackgroundPaint.setShader(mShader);
        canvas.drawCircle(0, 0, mBgRadius, mBackgroundPaint);
        canvas.restore();
    }


    public int dp2px(float dp) {
        // The cast truncates fractional pixels, e.g. 10dp at density 2.625 gives 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * 设置值和最大值最小值
     *
     * @param minValue min
     * @param maxValue max
     * @param value    value
     */
    public void setValue(float minValue, float maxValue, float value) {

        // The value is clamped to [minValue, maxValue]; with 0..100, an input of 120 becomes 100.
        if (value < minValue) {
            value = minValue;
        }

        if (value > maxValue) {
            value = maxValue;
        }

        mOldValue = mValue;
        mValue = value;
        mMaxValue = maxValue;
        mMinValue = minValue;

        // With min 0, max 100 and value 50: 300 / 100 = 3 and 3 × 50 = 150°.
        mValueAngle = BigDecimalUtils.mul(BigDecimalUtils.div(mAngle, (maxValue - minValue), 4), (mValue - minValue), 4);

        // The animation then sets mValue and mValueAngle frame by frame from the old value toward
        // this one.
        startOutterAnimator(mOldValue, mValue, 500);

    }


    private void startOutterAnimator(float oldValue, float value, long aniTime) {
        mAnimator = ValueAnimator.ofFloat(oldValue, value);
        mAnimator.setDuration(aniTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // Rounds half-up to one decimal, e.g. 42.46 becomes 42.5, so drawn values never
                // show more digits.
                mValue = new BigDecimal(v).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                mOldValueAngle = BigDecimalUtils.mul(BigDecimalUtils.div(mAngle, (mMaxValue - mMinValue), 4), (mOldValue - mOldValue), 4);
                mValueAngle = BigDecimalUtils.mul(BigDecimalUtils.div(mAngle, (mMaxValue - mMinValue), 4), (mValue - mMinValue), 4);

                // postInvalidate may be called from any thread, and the next frame redraws with
                // the new angle.
                postInvalidate();
            }
        });
        mAnimator.start();
    }

    public static SpannableString formatText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Text after the decimal point is shrunk to 60%, e.g. for "12.5" only ".5" is smaller;
        // text with no point is returned unstyled.
        if (text.contains(".")) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
            spannableString.setSpan(sizeSpan, text.indexOf("."), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
