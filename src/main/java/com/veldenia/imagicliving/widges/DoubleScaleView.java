/*
 * Draws a square, two-ring gauge: an outer 300-degree arc filled in proportion to a flow value,
 * and an inner dial of ticks with a pointer and a numeric readout for a speed value. Callers pass
 * values through setData or its single-value setters. These clamp the values, derive the degrees
 * per unit, format the readout text, and start 500 ms animators that move mFlow and mSpeed from
 * their previous values and invalidate on each frame. onSizeChanged derives three nested radii
 * from the view size, and onDraw repaints every layer from the shared fields, each layer
 * translating the canvas to the centre and restoring it afterwards. setData must run once before
 * the first draw, because the readout text is created there.
 */
package com.veldenia.imagicliving.widges;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.BigDecimalUtils;

import java.math.BigDecimal;

public class DoubleScaleView extends View {
    //小半径
    private int mFlowInSideRadius;
    /**
     * Gradient for the filled part of the flow arc; setData attaches it again on each call, and
     * its centre (0,0) becomes the view centre because the draw methods translate the canvas
     * first.
     */
    SweepGradient mShader;

    private int mBackgroundRadius;
    /**
     * Stroke width of the flow arc in pixels; the end dot drawn by drawFlowArcLeft uses half of it
     * as its radius, so the dot is as wide as the arc.
     */
    private int mFlowCriWidth = dp2px(15);
    private Paint mDialPaint;  // description 小刻度画笔对象
    private Paint mTitlePaint; // description 文字画笔对象
    private Paint mOutterTextAfterPointPaint;
    private Paint mInnerTittlePaint;
    private Paint mInnerTextAfterPointPaint;
    private int mHeight; // description View高度
    private int mWidth; // description View宽度
    private int mSpeedDialRadius; // description 表盘大刻度圆半径
    Paint mFlowCircleBgPaint;
    private Paint mFlowCirclePaint;
    private Paint mFlowValueCirclePaint;
    private Paint mFlowLeftCirclePaint;
    private Paint mFlowRightCirclePaint;
    private Paint mUnitPaint;
    private Paint mPointerPaint;

    private String mOutterUnit = "gal";

    // 速度（内圈）
    private String mInnerUnit = "GPM";

    private int mScaleHeight = dp2px(10); // description 小刻度线长度

    private int mScaleHeight1 = dp2px(15); // description 大刻度线长度
    private float mSpeed = 0; // description 当前速度
    private float mMinSpeed = 0; // description 最低速度
    private float mMaxSpeed = 16; // description 最大速度
    /**
     * Degrees between neighbouring speed ticks; onDraw recomputes it from mGapInnerCircle on every
     * frame, replacing the per-unit value that setData stores.
     */
    private float mAngleOneSpeed; // description 每个刻度的角度

    //流量（外圈）
    private float mFlow = 0;
    private float mMinFlow = 0;
    private int mMaxFlow = 100;
    /**
     * Degrees of arc per flow unit, set in setData; with the range 0..100 it is 300 / 100 = 3, so
     * a flow of 50 sweeps 150 degrees.
     */
    private float mAngleOneFlow;

    /**
     * Speed units between neighbouring ticks of the inner dial; the default range 0..16 gives 160
     * intervals.
     */
    float mGapInnerCircle = 0.1f;
    float mGapOutterCircle = 0.1f;

    private ValueAnimator mAnimator_inner;
    private ValueAnimator mAnimator_outter;
    /**
     * Values shown before the latest setData call; they become the start points of the two
     * animators.
     */
    private float mOldInnerValue;
    private float mOldOutterValue;

    private String mTextColor = "#212121";
    private String mDialBackGroundColor = "#212121";
    private String mDialForegroundColor = "#212121";
    private SpannableString mSpeedpTitle;
    private SpannableString mFlowTitle;
    private String mFlowCriBackground = "#EEEEEE";
    private String mFlowCriForeground = "#EEEEEE";
    private String mFlowCriValue = "#EEEEEE";
    private String mFlowCriValueBackGround = "#30333333";
    private Paint mInnerPaint;
    private Paint mInnerBlackCircle;
    private Paint mButtonPaint;
    /**
     * Sweep in degrees of both the flow arc and the speed dial, which run from -150 to +150
     * degrees around 12 o'clock.
     */
    private int circleDegree = 300;

    public DoubleScaleView(Context context) {
        super(context);
        init();
    }

    public DoubleScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds each Paint once, so the draw methods only change colours and widths on them; field
     * initialisers such as mFlowCriWidth have already run, so the stroke widths set here read
     * their pixel values.
     */
    private void init() {
        mDialPaint = new Paint();
        mDialPaint.setAntiAlias(true);
        mDialPaint.setColor(Color.parseColor(mDialBackGroundColor));
        mDialPaint.setStrokeWidth(dp2px(2));
        mDialPaint.setStyle(Style.STROKE);

        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTextSize(sp2px(17));
        mTitlePaint.setColor(Color.parseColor(mTextColor));
        mTitlePaint.setStyle(Style.STROKE);

        mOutterTextAfterPointPaint = new Paint();
        mOutterTextAfterPointPaint.setAntiAlias(true);
        mOutterTextAfterPointPaint.setTextSize(sp2px(12));
        mOutterTextAfterPointPaint.setColor(Color.parseColor(mTextColor));

        mInnerTittlePaint = new Paint();
        mInnerTittlePaint.setAntiAlias(true);
        mInnerTittlePaint.setTextSize(sp2px(17));
        mInnerTittlePaint.setColor(Color.parseColor("#212121"));

        mInnerTextAfterPointPaint = new Paint();
        mInnerTextAfterPointPaint.setAntiAlias(true);
        mInnerTextAfterPointPaint.setTextSize(sp2px(12));
        mInnerTextAfterPointPaint.setColor(Color.parseColor("#212121"));

        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setTextSize(sp2px(7));
        mInnerPaint.setColor(Color.parseColor(mTextColor));

        mFlowCirclePaint = new Paint();
        mFlowCirclePaint.setAntiAlias(true);
        mFlowCirclePaint.setStyle(Style.STROKE);
        mFlowCirclePaint.setStrokeWidth(mFlowCriWidth);
        mFlowCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        // Colour stops are fractions of a full turn measured from the shader's 0-degree ray;
        // drawFlowArc rotates the canvas before drawing, so that ray lines up with the start of
        // the arc, and the first colour holds until about 108 degrees (0.3 × 360) into the sweep.
        mShader = new SweepGradient(0, 0, new int[]{getResources().getColor(R.color.valve1), getResources().getColor(R.color.valve2), getResources().getColor(R.color.valve3), getResources().getColor(R.color.none_color)}, new float[]{0.3f, 0.55f, 0.9f, 0.99f});
        mFlowCirclePaint.setShader(mShader);

        mFlowCircleBgPaint = new Paint();
        mFlowCircleBgPaint.setAntiAlias(true);
        mFlowCircleBgPaint.setColor(Color.parseColor(mFlowCriBackground));
        mFlowCircleBgPaint.setStyle(Style.STROKE);
        mFlowCircleBgPaint.setStrokeWidth(mFlowCriWidth);
        mFlowCircleBgPaint.setStrokeCap(Paint.Cap.ROUND);


        mFlowValueCirclePaint = new Paint();
        mFlowValueCirclePaint.setAntiAlias(true);
        mFlowValueCirclePaint.setColor(Color.parseColor(mFlowCriValue));
        mFlowValueCirclePaint.setStyle(Style.FILL);

        mFlowLeftCirclePaint = new Paint();
        mFlowLeftCirclePaint.setAntiAlias(true);
        mFlowLeftCirclePaint.setColor(getResources().getColor(R.color.valve1));
        mFlowLeftCirclePaint.setStyle(Style.FILL);

        mFlowRightCirclePaint = new Paint();
        mFlowRightCirclePaint.setAntiAlias(true);
        mFlowRightCirclePaint.setColor(Color.parseColor(mFlowCriBackground));
        mFlowRightCirclePaint.setStyle(Style.FILL);
                /*单位  */
        mUnitPaint = new Paint();
        mUnitPaint.setColor(getResources().getColor(R.color.text_light));
        mUnitPaint.setAntiAlias(true);
        mUnitPaint.setTextSize(sp2px(10));
        mUnitPaint.setStyle(Style.STROKE);

        mPointerPaint = new Paint();
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setColor(getResources().getColor(R.color.valve3));
        mPointerPaint.setStyle(Style.STROKE);
        mPointerPaint.setStrokeWidth(dp2px(3));
        mPointerPaint.setStrokeCap(Paint.Cap.ROUND);

        mInnerBlackCircle = new Paint();
        mInnerBlackCircle.setAntiAlias(true);
        mInnerBlackCircle.setColor(getResources().getColor(R.color.grey_900));
        mInnerBlackCircle.setStyle(Style.STROKE);
        mInnerBlackCircle.setStrokeWidth(dp2px(2));

        mButtonPaint = new Paint();
        mButtonPaint.setAntiAlias(true);
        mButtonPaint.setTextSize(sp2px(10));
        mButtonPaint.setStrokeWidth(dp2px(1));
        mButtonPaint.setColor(Color.parseColor("#C7C7CC"));
    }


    /**
     * Forces a square from the smaller of the two offered sizes, whatever the measure mode; for
     * example, 400 × 600 becomes 400 × 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int minSize = Math.min(widthSize, heightSize);
        setMeasuredDimension(minSize, minSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view is square, so height and width share the smaller side.
        mHeight = mWidth = Math.min(h, w);

        // Nested radii: with a 300 px side at density 1, the background disc is 140, the flow
        // arc's centre line is 115 and the speed dial is 85.
        mBackgroundRadius = mWidth / 2 - dp2px(10);
        mFlowInSideRadius = mBackgroundRadius - dp2px(25);
        mSpeedDialRadius = mFlowInSideRadius - dp2px(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: range 0..16 with 0.1 gaps gives 160 intervals, so 300 / 160 = 1.875 degrees per
        // tick. This has to come before drawSpeedDial, which rotates by this amount after each
        // tick.
        mAngleOneSpeed = BigDecimalUtils.div(circleDegree, ((mMaxSpeed - mMinSpeed) / mGapInnerCircle), 4);
        drawBackgroundCircle(canvas);
        drawFlowArcrRight(canvas);
        drawSpeedDial(canvas);
        drawFlowArc(canvas);
        // Drawn after drawFlowArc so the valve1 dot covers the arc's rounded start cap at -150
        // degrees.
        drawFlowArcLeft(canvas);
        drawPointer(canvas);
        drawSpeedText(canvas);
        drawCenterCircle(canvas);
        drawInnerBackgroundCircle(canvas);
        drawButton(canvas);

    }

    private void drawButton(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        float width = mButtonPaint.measureText(getResources().getString(R.string.DailyGoal) + mMaxFlow);
        canvas.drawText(getResources().getString(R.string.DailyGoal) + mMaxFlow, -(width / 2), mFlowInSideRadius - dp2px(5), mButtonPaint);
        canvas.drawLine(-(width / 2), mFlowInSideRadius - dp2px(3), (width / 2), mFlowInSideRadius - dp2px(3), mButtonPaint);
        canvas.restore();
    }

    /**
     * Hub over the pointer's pivot: a 5 dp dark disc with a 3 dp white disc inside, which leaves a
     * 2 dp dark ring.
     */
    private void drawCenterCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.grey_900));
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(5);
        canvas.drawCircle(0, 0, dp2px(5), paint);
        Paint paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setStyle(Style.FILL);
        canvas.drawCircle(0, 0, dp2px(3), paint1);
        canvas.restore();
    }

    private void drawPointer(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Maps (speed - min) / (max - min) onto -150..+150 degrees from 12 o'clock. Speed 0 gives
        // -150, 8 of 16 gives 0 (straight up), and 16 gives +150. The quotient is rounded to 3 digits.
        float rotateAngle = 300 * BigDecimalUtils.div(mSpeed - mMinSpeed, mMaxSpeed - mMinSpeed, 3) - 150;
        canvas.rotate(rotateAngle);
        // The line starts 25 px behind the pivot and stops 15 dp short of the inner ends of the
        // long ticks, so the tip stays inside the tick ring.
        canvas.drawLine(0, 25, 0, -(mSpeedDialRadius - mScaleHeight1 - dp2px(15)), mPointerPaint);
        canvas.restore();
    }

    private void drawInnerBackgroundCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Rotating by -240 moves the arc's 0-degree start (3 o'clock, 90 degrees clockwise from
        // 12) to 90 - 240 = -150, so the 300-degree sweep matches the dial and pointer range.
        canvas.rotate(-240);
        canvas.drawArc(new RectF(-mSpeedDialRadius, -mSpeedDialRadius, mSpeedDialRadius, mSpeedDialRadius), 0f, 300f, false, mInnerBlackCircle);
        canvas.restore();
    }

    private void drawBackgroundCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        Paint paint = new Paint();
        // Vertical gradient from the top of the disc to its bottom; CLAMP keeps the end colours
        // beyond those two points.
        LinearGradient linearGradient = new LinearGradient(0, -mBackgroundRadius, 0, mBackgroundRadius, new int[]{getResources().getColor(R.color.grey_top), getResources().getColor(R.color.bg_White)}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawCircle(0, 0, mBackgroundRadius, paint);
        canvas.restore();

    }

    private void drawSpeedDial(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Starts at -150 degrees so the first tick, at mMinSpeed, sits at the same angle as the
        // pointer's minimum.
        canvas.rotate(-150);
        float f;
        // each step starts from the rounded value of the previous tick
        for (float i = mMinSpeed; i <= mMaxSpeed; i = f + 0.1f) {
            BigDecimal b = new BigDecimal(i);
            // Rounding to 2 decimals keeps f at the nearest hundredth, so float error from
            // repeated 0.1 steps does not accumulate over the 160 passes.
            f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Fraction of the maximum: ticks from 75% upward, for example 12 of 16, take the
            // valve3 colour unless the current speed has already passed them.
            float proportion = BigDecimalUtils.div(f, mMaxSpeed, 2);
            // Ticks the current speed has passed take precedence over the high-range colour, so
            // the order of these branches matters.
            if (f <= mSpeed) {
                mDialPaint.setColor(Color.parseColor(mDialForegroundColor));
            } else if (proportion >= 0.75) {
                mDialPaint.setColor(getResources().getColor(R.color.valve3));
            } else {
                mDialPaint.setColor(Color.parseColor(mDialBackGroundColor));
            }
            float scaled = f * 10;
            // Whole-number ticks are long and thicker; every second one, for example 2.0 (scaled
            // 20), is also labelled with its integer value, while 3.0 (scaled 30) is not.
            if (scaled % 10 == 0) {
                mDialPaint.setStrokeWidth(1.2f);
                canvas.drawLine(0, -mSpeedDialRadius, 0, -mSpeedDialRadius + mScaleHeight1, mDialPaint);
                if (scaled % 20 == 0.0) {
                    int value = (int) f;
                    float width = mInnerPaint.measureText("" + value);
                    canvas.drawText("" + value, 0 - width / 2, -mSpeedDialRadius + mScaleHeight1 + 25, mInnerPaint);
                }
            } else {
                mDialPaint.setStrokeWidth(0.8f);
                canvas.drawLine(0, -mSpeedDialRadius, 0, -mSpeedDialRadius + mScaleHeight, mDialPaint);
            }
            // Rotation accumulates from tick to tick, because save and restore wrap the whole loop
            // rather than each tick.
            canvas.rotate(mAngleOneSpeed);
        }
        canvas.restore();


    }


    /**
     * Draws the speed readout below the pivot at mSpeedDialRadius / 1.1552 (about 73.6 px for a
     * radius of 85), with the unit above it at 20 dp. mSpeedpTitle holds the clamped target from
     * setData, so the number changes at once while the pointer animates.
     */
    private void drawSpeedText(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        float width = mInnerTittlePaint.measureText(mSpeedpTitle.toString());
        mTitlePaint.measureText(mFlowTitle.toString());
        float unitWidth = mUnitPaint.measureText(mInnerUnit);
        if (("" + mSpeedpTitle).contains(".")) {
            // display the part after the point with the smaller paint
            String speed = "" + mSpeedpTitle;
            String[] content = speed.split("\\.");
            String str_n = content[0] + ".";
            float w_n = mInnerTittlePaint.measureText(str_n);
            String str_sf = content[1];
            float w_sf = mInnerTextAfterPointPaint.measureText(str_sf);
            // Both pieces are centred as one run: with 30 px before the point and 10 px after it,
            // the first piece starts at -20 and the second at 20 - 10 = 10, so the run ends at 20.
            canvas.drawText(content[0] + ".", -(w_n + w_sf) / 2, BigDecimalUtils.div(mSpeedDialRadius, 1.1552f, 4), mInnerTittlePaint);
            canvas.drawText(content[1], -(w_sf - (w_n + w_sf) / 2), BigDecimalUtils.div(mSpeedDialRadius, 1.1552f, 4), mInnerTextAfterPointPaint);

        } else {
            canvas.drawText(mSpeedpTitle.toString(), -width / 2, BigDecimalUtils.div(mSpeedDialRadius, 1.1552f, 4), mInnerTittlePaint);
        }
        canvas.drawText(mInnerUnit, -unitWidth / 2, (int) dp2px(20), mUnitPaint);
        canvas.restore();
    }

    private void drawFlowArc(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // -300 + 60 is -240, the same start rotation as the inner ring, so the grey track and the
        // filled part both begin at -150 degrees from 12 o'clock.
        canvas.rotate(-300 + 60.0f);
        RectF rect = new RectF(-mFlowInSideRadius, -mFlowInSideRadius,
                mFlowInSideRadius, mFlowInSideRadius);
        canvas.drawArc(rect, 0f, (circleDegree), false, mFlowCircleBgPaint);
        // Filled sweep is mAngleOneFlow × (mFlow - mMinFlow); mFlow follows the outer animator, so
        // the fill grows frame by frame toward the target.
        canvas.drawArc(rect, 0, (float) mAngleOneFlow * (mFlow - mMinFlow), false, mFlowCirclePaint);
        canvas.restore();
    }

    private void drawFlowValueArc(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(-150 + (float) mAngleOneFlow * (mFlow - mMinFlow));
        mFlowValueCirclePaint.setColor(Color.parseColor(mFlowCriValueBackGround));
        canvas.drawCircle(0f, -mFlowInSideRadius, ((mFlowCriWidth + dp2px(10)) / 2), mFlowValueCirclePaint);
        mFlowValueCirclePaint.setColor(Color.parseColor(mFlowCriValue));
        canvas.drawCircle(0f, -mFlowInSideRadius, ((mFlowCriWidth + dp2px(7)) / 2), mFlowValueCirclePaint);
        canvas.restore();

    }

    private void drawFlowArcLeft(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(-150);
        canvas.drawCircle(0f, -mFlowInSideRadius, BigDecimalUtils.div(mFlowCriWidth, 2f, 4), mFlowLeftCirclePaint);
        canvas.restore();
    }

    private void drawFlowArcrRight(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(circleDegree);
        canvas.drawCircle(0f, -mFlowInSideRadius, BigDecimalUtils.div(mFlowCriWidth, 2f, 4), mFlowRightCirclePaint);
        canvas.restore();
    }

    private void drawFlowText(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(-150);
        for (float i = mMinFlow; i <= mMaxFlow; i += 1f) {
            if (i % 10 == 0) {
                float width = mTitlePaint.measureText(i + "");
                canvas.drawText(i + "", 0 - width / 2, -mFlowInSideRadius - mFlowCriWidth, mTitlePaint);
            }
            canvas.rotate(mAngleOneFlow);
        }
        canvas.restore();

    }

    /**
     * Each single-value setter passes its argument and the five current values to setData, so
     * clamping, angle updates and animation work the same way for all of them. The parameter
     * shadows the field of the same name, so the call forwards the new value.
     */
    public void setMinSpeedp(float mMinSpeed) {
        setData(mMinSpeed, mMaxSpeed, mSpeed, mMinFlow, mMaxFlow, mFlow);
    }

    public void setMaxSpeedp(float mMaxSpeed) {
        setData(mMinSpeed, mMaxSpeed, mSpeed, mMinFlow, mMaxFlow, mFlow);
    }

    public void setSpeedp(float Speedp) {
        setData(mMinSpeed, mMaxSpeed, Speedp, mMinFlow, mMaxFlow, mFlow);
    }

    public void setMinFlow(float mMinFlow) {
        setData(mMinSpeed, mMaxSpeed, mSpeed, mMinFlow, mMaxFlow, mFlow);
    }

    public void setMaxFlow(int mMaxFlow) {
        setData(mMinSpeed, mMaxSpeed, mSpeed, mMinFlow, mMaxFlow, mFlow);
    }

    public void setFlow(float Flow) {
        setData(mMinSpeed, mMaxSpeed, mSpeed, mMinFlow, mMaxFlow, Flow);
    }

    /**
     * Takes a whole new state in one call. Speed is clamped to [minSpeedp, maxSpeedp] and flow to
     * [minFlow, maxFlow]; for example, a flow of 120 with a maximum of 100 is stored as 100. The
     * lock makes concurrent callers apply their updates one at a time.
     */
    public void setData(float minSpeedp, float maxSpeedp, float Speedp, float minFlow, int maxFlow, float Flow) {
        synchronized (this) {
            mMinSpeed = minSpeedp;
            mMaxSpeed = maxSpeedp;
            // Captured before reassignment, so the animation starts from the value on screen,
            // including a value partway through an earlier animation.
            mOldInnerValue = mSpeed;
            if (Speedp < minSpeedp) {
                mSpeed = minSpeedp;
            } else if (Speedp > maxSpeedp) {
                mSpeed = maxSpeedp;
            } else {
                mSpeed = Speedp;
            }
            mMinFlow = minFlow;
            mMaxFlow = maxFlow;
            mOldOutterValue = mFlow;
            // The shader takes precedence over the solid colour when the arc is drawn, so the
            // gradient still shows after this colour is set.
            mFlowCirclePaint.setColor(Color.BLACK);
            mFlowCirclePaint.setShader(mShader);
            if (Flow < minFlow) {
                mFlow = minFlow;
            } else if (Flow > maxFlow) {
                // A flow above the maximum replaces the gradient paint with a solid warning
                // colour. A later call within range attaches the gradient again.
                mFlowCirclePaint = new Paint();
                mFlowCirclePaint.setAntiAlias(true);
                mFlowCirclePaint.setStyle(Style.STROKE);
                mFlowCirclePaint.setStrokeWidth(mFlowCriWidth);
                mFlowCirclePaint.setStrokeCap(Paint.Cap.ROUND);
                mFlowCirclePaint.setColor(getResources().getColor(R.color.warning));
                mFlow = maxFlow;
            } else {
                mFlow = Flow;
            }
            // Per-unit angle; onDraw overwrites it with the per-tick value before the dial is
            // drawn.
            mAngleOneSpeed = circleDegree / ((mMaxSpeed - mMinSpeed));
            // Rounded to 4 digits; for example, 0..100 gives 3.0 and 0..7 gives 42.8571.
            mAngleOneFlow = BigDecimalUtils.div(circleDegree, (float) (mMaxFlow - mMinFlow), 4);
            // Titles are built from the clamped targets, not from the animated values; a float
            // such as 8.5 becomes "8.5".
            mSpeedpTitle = formatText(mSpeed + "");
            mFlowTitle = formatText(mFlow + "");
            // Both animators end at the clamped values, so after 500 ms mFlow and mSpeed equal
            // what setData stored.
            startOutterAnimator(mOldOutterValue, mFlow, 500);
            startInnerAnimator(mOldInnerValue, mSpeed, 500);

            invalidate();
        }
    }

    /**
     * Interpolates mFlow from start to end over animTime ms, writing each frame's value into the
     * field that drawFlowArc reads, then redrawing.
     */
    private void startOutterAnimator(float start, float end, long animTime) {
        mAnimator_outter = ValueAnimator.ofFloat(start, end);
        mAnimator_outter.setDuration(animTime);
        mAnimator_outter.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFlow = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator_outter.start();
    }

    /**
     * Interpolates mSpeed in the same way; drawPointer and the tick colouring in drawSpeedDial
     * read the animated value.
     */
    private void startInnerAnimator(float start, float end, long animTime) {
        mAnimator_inner = ValueAnimator.ofFloat(start, end);
        mAnimator_inner.setDuration(animTime);
        mAnimator_inner.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpeed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator_inner.start();
    }

    /**
     * Description： 将dp转换为px
     *
     * @param dp
     * @return int
     */
    public int dp2px(float dp) {
        // The result is truncated toward zero; for example, 15 dp at density 2.625 is 39.375 px,
        // returned as 39.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Description：将sp转换为px
     *
     * @param spValue
     * @return int
     */
    private int sp2px(float spValue) {
        // Scales by the display's scaled density, which includes the user's font-size setting,
        // then truncates like dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, getResources().getDisplayMetrics());
    }

    /**
     * Shrinks everything from the decimal point onward to 60% of the surrounding size; for
     * example, in "12.5" the span covers ".5". Strings without a point come back without a span.
     */
    public static SpannableString formatText(String str) {

        SpannableString spanString = new SpannableString(str);
        if (str.contains(".")) {
            RelativeSizeSpan span = new RelativeSizeSpan(0.6f);
            spanString.setSpan(span, str.indexOf("."), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;


    }

}
