/*
 * Draws a square circular gauge for a valve. An outer coloured arc shows flow, and an inner 220°
 * dial with a pointer shows speed. A switch icon at the bottom reports taps to a listener. setData
 * clamps both values to their ranges and starts two 1500 ms animators from the values currently
 * shown. Each animator frame writes mFlow or mSpeed and invalidates, and onDraw reads those fields
 * in layers. All radii are computed in onSizeChanged, scaled against a 330dp reference width, and
 * must be set before the first draw.
 */
package com.veldenia.imagicliving.widges;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ValveView extends View {

    //控件的宽度
    private int mWidth;
    /**
     * Reference width in pixels (330dp). Dividing by it turns every dp size into the same fraction
     * of the actual view width.
     */
    private int mTargetWidth;
    private int mHeight;

    //刻度圈的半径(内圈刻度)和圆弧圈半径（外圈圆弧）
    private int mDialRadius, mFlowCircleRadius;
    //底座的半径
    private int mPlateRadius;

    //刻度线的长度
    private int mDialLength = dp2px(7);
    //圆弧的线宽
    private int mFlowCriWidth = dp2px(15);
    // 内环图中间内容
    private String mSpeedpTitle = "0.00";
    /**
     * Set by setData through formatText, with the decimals shrunk.
     */
    private SpannableString mFlowTitle;
    //内环刻度和外环圆弧的角度
    private int mInnerDegree = 220, mOutterDegree = 275;
    //圆弧圈的画笔，背景图的画笔
    private Paint mFlowCirclePaint, mBgPaint;
    //刻度画笔，进度文字画笔
    private Paint mDialPaint, mInnerTittlePaint;
    BigDecimal bigDecimal;
    /**
     * Pattern "0.00" fixes the centre text to two decimals on every animation frame.
     */
    DecimalFormat decimalFormat;
    private Paint mInnerTextAfterPointPaint;
    //指针画笔
    private Paint mPointerPaint;
    //外部文字画笔
    private Paint mUnitPaint;
    //空开 开关 状态
    private boolean isSwichOn = false;

    //当前进度 ，外部大圆, 内环小圆刻度
    private float mFlow, mMinFlow, mSpeed, mMinSpeed;

    /**
     * Speed above mMaxSpeed * mSpeedWarnPercent turns the centre text to the warning colour, and
     * dial ticks past that fraction are drawn in the warning colour too.
     */
    private float mMaxSpeed = 16,mSpeedWarnPercent = 0.75f;

    private int mMaxFlow = 100;
    //外部单个刻度的度数
    private float mAngleOneFlow;
    /**
     * Degrees between two dial ticks, set in onSizeChanged as mInnerDegree / mDialNum, for example
     * 220 / 16 = 13.75.
     */
    private float mAngleOneSpeed;
    private Shader mShader;
    //刻度数量
    private int mDialNum = 16;

    // 外部大圆的颜色 warning 颜色的分段
    private float mFlowWarnPercent = 0.8f;
    private String mInnerUnit = "GPM";
    private int mTittleMarginTop = dp2px(40);
    /**
     * Value shown when setData was called, so the next animation starts from where the pointer
     * currently is, even mid-animation.
     */
    private float mOldInnerValue;
    private float mOldOutterValue;
    private ValueAnimator mAnimator_inner;
    private ValueAnimator mAnimator_outter;
    private OnValveSwitchClick onValveSwitchClick;

    public ValveView(Context context) {
        super(context);
        init();
    }

    public ValveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the paints once. Paints whose colour depends on the current value are recoloured at
     * draw time instead.
     */
    private void init() {

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        mDialPaint = new Paint();
        mDialPaint.setAntiAlias(true);
        mDialPaint.setColor(Color.parseColor("#8E8E93"));
        mDialPaint.setStrokeWidth(dp2px(2));
        mDialPaint.setStyle(Paint.Style.STROKE);
        mDialPaint.setStrokeCap(Paint.Cap.ROUND);

        mFlowCirclePaint = new Paint();
        mFlowCirclePaint.setAntiAlias(true);
        mFlowCirclePaint.setStyle(Paint.Style.STROKE);
        mFlowCirclePaint.setStrokeWidth(mFlowCriWidth);
        mFlowCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        mPointerPaint = new Paint();
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setColor(getResources().getColor(R.color.text_color));
        mPointerPaint.setStyle(Paint.Style.STROKE);
        mPointerPaint.setStrokeWidth(dp2px(3));
        mPointerPaint.setStrokeCap(Paint.Cap.ROUND);

        mUnitPaint=new Paint();
        mUnitPaint.setColor(getResources().getColor(R.color.text_light));
        mUnitPaint.setAntiAlias(true);
        mUnitPaint.setTextSize(sp2px(15));

        mInnerTittlePaint =new Paint();
        mInnerTittlePaint.setAntiAlias(true);
        mInnerTittlePaint.setTextSize(sp2px(28));
        mInnerTittlePaint.setColor(Color.parseColor("#212121"));
        //for display number after point
        mInnerTextAfterPointPaint =new Paint();
        mInnerTextAfterPointPaint.setAntiAlias(true);
        mInnerTextAfterPointPaint.setTextSize(sp2px(15));
        mInnerTextAfterPointPaint.setColor(Color.parseColor("#212121"));
        decimalFormat = new DecimalFormat("0.00");


    }

    /**
     * Forces a square using the smaller of the two spec sizes, whatever the measure mode. The
     * round layout assumes width equals height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        width = height = Math.min(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //取宽高中的小值
        mWidth = Math.min(w, h);
        mHeight = mWidth;

        // Sizes scale as dp * mWidth / mTargetWidth, multiplied before the integer division to
        // keep precision. At a width equal to 330dp the plate radius is (330 - 50) / 2 = 140dp,
        // the flow arc radius is 140 - 30 = 110dp and the dial radius is 110 - 20 = 90dp.
        mTargetWidth = dp2px(330);

        //半径Padding
        int padding = (mHeight - dp2px(50) * mWidth / mTargetWidth) / 2;

        //外环图的半径 内环图Padding mPlateRadius
        mPlateRadius = padding;
        //刻度的半径 + 20dp
        mFlowCircleRadius = mPlateRadius - (dp2px(30) * mWidth / mTargetWidth) ;
        //刻度的半径
        mDialRadius = mFlowCircleRadius - (dp2px(20) * mWidth / mTargetWidth) ;

        //计算每格刻度的度数
        mAngleOneSpeed = (float) mInnerDegree / mDialNum;

    }

    /**
     * Order matters because each layer paints over the previous one. The plate covers the inner
     * part of the background, and the hub is drawn after the pointer and dial so it hides the
     * pointer's base.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawFlowArc(canvas);
        drawPlateBackground(canvas);
        drawSwitch(canvas);
        drawPointer(canvas);
        drawSpeedDial(canvas);
        drawCenterCircle(canvas);
        drawSpeedText(canvas);
    }

    // 外环 渐变或单色 部分
    private void drawFlowArc(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //旋转画布，确定圆弧的起点
        canvas.rotate(-(90+mOutterDegree / 2));
        // The arc is centred on the stroke, so half of mFlowCriWidth lies outside this radius.
        RectF oval = new RectF(-mFlowCircleRadius, -mFlowCircleRadius, mFlowCircleRadius, mFlowCircleRadius);
        // Below the maximum the arc uses a sweep gradient. Because the shader is created in the
        // rotated canvas coordinates, its colour stops start from the arc's starting angle. At or
        // above the maximum the whole arc is solid valve3.
        if (mFlow<mMaxFlow){
            mShader=new SweepGradient(0,0,new int[]{getResources().getColor(R.color.valve1),getResources().getColor(R.color.valve2),getResources().getColor(R.color.valve3),getResources().getColor(R.color.none_color)},new float[]{0.3f,0.55f,0.8f,0.99f});
            mFlowCirclePaint.setShader(mShader);
        }else{
            mFlowCirclePaint.setShader(null);
            mFlowCirclePaint.setColor(getResources().getColor(R.color.valve3));
        }
        // Sweep is degrees-per-unit times distance from the minimum. With min 0, max 100 and flow
        // 40, the sweep is 2.75 * 40 = 110°, and a full range gives 275°.
        canvas.drawArc(oval, 0, mAngleOneFlow * (mFlow - mMinFlow), false, mFlowCirclePaint);
        canvas.restore();
    }

    //绘制转速刻度
    private void drawSpeedDial(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //将画布旋转内环角度的一半，作为绘制刻度开始的位置
        canvas.rotate(-mInnerDegree / 2 );

        // The loop runs i = 0..mDialNum inclusive, so 17 ticks cover 16 gaps of mAngleOneSpeed,
        // spanning the whole 220°.
        for (float i = 0; i <= mDialNum; i++) {
            // With 16 ticks and 0.75 the threshold is 12, so ticks 13 to 16 are drawn in the
            // warning colour.
            if (i>(mDialNum*mSpeedWarnPercent)){
                mDialPaint.setColor(getResources().getColor(R.color.warning));
            }else {
                mDialPaint.setColor(Color.parseColor("#8E8E93"));
            }
            // Each tick points from the dial radius inward by mDialLength, at the current
            // rotation.
            canvas.drawLine(0, -mDialRadius, 0, -mDialRadius + mDialLength, mDialPaint);
            canvas.rotate(mAngleOneSpeed);
        }
        canvas.restore();
    }

    // 内环图中心的 转速文字
    private void drawSpeedText(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // Only used when the text has no point, to centre the whole string.
        float titleTextWidth = mInnerTittlePaint.measureText(mSpeedpTitle.toString());
        if (mSpeed > (mMaxSpeed*mSpeedWarnPercent)){
            mInnerTittlePaint.setColor(getResources().getColor(R.color.warning));
            mInnerTextAfterPointPaint.setColor(getResources().getColor(R.color.warning));
        }else {
            mInnerTittlePaint.setColor(getResources().getColor(R.color.text_color));
            mInnerTextAfterPointPaint.setColor(getResources().getColor(R.color.text_color));
        }
        // The point-less branch covers text without '.', such as a DecimalFormat result in a
        // locale whose decimal separator is a comma.
        if (!(mSpeedpTitle+"").contains(".")) {
            canvas.drawText(mSpeedpTitle, -titleTextWidth / 2, mTittleMarginTop, mInnerTittlePaint);
            canvas.drawText(mInnerUnit, titleTextWidth/2+3, mTittleMarginTop, mUnitPaint);
        } else {
            String s =mSpeedpTitle+"";
            // For "12.50" the integer part "12" is centred in the large paint, ".50" follows in
            // the smaller paint, and the unit comes 3px after that.
            String[] split = s.split("\\.");

            float titleBeforePointTextWidth = mInnerTittlePaint.measureText(split[0]);
            float titleAfterPointTextWidth = mInnerTextAfterPointPaint.measureText("." + split[1]);
            canvas.drawText(split[0], -titleBeforePointTextWidth / 2, mTittleMarginTop, mInnerTittlePaint);
            canvas.drawText("." + split[1], (titleBeforePointTextWidth) / 2, mTittleMarginTop, mInnerTextAfterPointPaint);
            canvas.drawText(mInnerUnit, titleBeforePointTextWidth/2+titleAfterPointTextWidth+3, mTittleMarginTop, mUnitPaint);
        }
        canvas.restore();

    }

    //绘制空开
    private void drawSwitch(Canvas canvas) {
        canvas.save();
        // The icon centre is mPlateRadius - 42dp (scaled) below the view centre, which is 140 - 42
        // = 98dp at the reference width.
        canvas.translate(mHeight/2, mWidth/2+mPlateRadius-dp2px(42) * mWidth / mTargetWidth);
        Bitmap bitmap;
        if (isSwichOn){
            bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.valveview_on);
        }else {
            bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.valveview_off);
        }
        // The bitmap is scaled into a 64dp (scaled) square centred on the translated origin.
        canvas.drawBitmap(bitmap,null,new RectF(-dp2px(32)* mWidth / mTargetWidth,-dp2px(32)* mWidth / mTargetWidth,dp2px(32)* mWidth / mTargetWidth,dp2px(32)* mWidth / mTargetWidth),mBgPaint);
        canvas.restore();
    }

    //绘制中心圆
    private void drawCenterCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        // White outer disc that scales with the view, then a fixed 5dp text-coloured disc drawn on
        // top of it.
        canvas.drawCircle(0,0,dp2px(8)* mWidth / mTargetWidth,paint);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.text_color));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0,0,dp2px(5),paint);


        canvas.restore();
    }

    //绘制指针 内环刻度器
    private void drawPointer(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Rotation starts at the dial's left end and adds the speed-to-maximum fraction of 220°.
        // With speed 8 and max 16 that is -110 + 0.5 * 220 = 0, so the pointer points straight up.
        canvas.rotate(-mInnerDegree / 2 + (BigDecimalUtils.div(mSpeed,mMaxSpeed,3)*mInnerDegree));
        // The pointer starts 35px below the centre, under the hub, and its tip stops 10dp short of
        // the inner ends of the dial ticks.
        canvas.drawLine(0, 35, 0, -(mDialRadius - mDialLength -  dp2px(10)), mPointerPaint);
        canvas.restore();
    }

    //绘制底盘 内环图的背景
    private void drawPlateBackground(Canvas canvas) {
        canvas.save();
        //设置画布位置，中心点在界面正中间
        canvas.translate(mHeight /2, mWidth/2);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flow_plate);
        // The plate bitmap is stretched to a square of side 2 * mPlateRadius around the centre.
        RectF rect = new RectF(-mPlateRadius, -mPlateRadius, mPlateRadius, mPlateRadius);
        canvas.drawBitmap(bitmap,null,rect,mBgPaint);
        canvas.restore();

    }

    //绘制背景
    private void drawBackground(Canvas canvas) {
        canvas.save();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flow_bg);
        // The background bitmap is stretched over the whole square view.
        RectF rect = new RectF(0, 0, mWidth, mHeight);
        canvas.drawBitmap(bitmap,null,rect,mBgPaint);
        canvas.restore();
    }

    //设置进度
    public void setData(float innerMin, float innerMax, float innerValue,float outterMin, int outterMax, float outterValue) {
        // Locks on the view so concurrent callers don't interleave the range, clamp and title
        // updates.
        synchronized (this){
            //内环图处理数据 转速
            mMinSpeed =  innerMin;
            mMaxSpeed =  innerMax;
            // The previous value is recorded before mSpeed is overwritten, so it can be the
            // animation's start value.
            mOldInnerValue = mSpeed;
            // Values are clamped to the range; for example, 20 with a maximum of 16 is shown as
            // 16.
            if (innerValue < innerMin) {
                innerValue = innerMin;
            } else if (innerValue > innerMax) {
                innerValue = innerMax;
            }
            mSpeed = innerValue;

            //外环图 处理数据 出水量
            mMinFlow = outterMin;
            mMaxFlow = outterMax;
            mOldOutterValue = mFlow;
            if (outterValue<outterMin){
                outterValue = outterMin;

            }else if (outterValue>outterMax){
                // An over-range flow gets a fresh paint in the warning colour before the value is
                // clamped to outterMax.
                mFlowCirclePaint = new Paint();
                mFlowCirclePaint.setAntiAlias(true);
                mFlowCirclePaint.setStyle(Paint.Style.STROKE);
                mFlowCirclePaint.setStrokeWidth(mFlowCriWidth);
                mFlowCirclePaint.setStrokeCap(Paint.Cap.ROUND);
                mFlowCirclePaint.setColor(getResources().getColor(R.color.warning));
                outterValue = outterMax;
            }
            mFlow = outterValue;

            // Degrees per flow unit, kept to 4 decimals: 275 / (100 - 0) = 2.75.
            mAngleOneFlow = BigDecimalUtils.div((float) mOutterDegree , (float) (mMaxFlow - mMinFlow),4);
            // This raw float text shows only until the inner animator's first frame replaces it
            // with two-decimal text.
            mSpeedpTitle = mSpeed+"";
            mFlowTitle = formatText(mFlow + "");
            // Each call starts new animators from the old shown values to the new ones.
            startOutterAnimator(mOldOutterValue,mFlow,1500);
            startInnerAnimator(mOldInnerValue,mSpeed,1500);

            invalidate();// 更新UI
        }

    }

    /****
     *
     * @param startValue
     * @param endValue
     * @param animTime 动画时长
     */
    private void startOutterAnimator(float startValue, float endValue, long animTime) {
        mAnimator_outter = ValueAnimator.ofFloat(startValue, endValue);
        mAnimator_outter.setDuration(animTime);
        // Each frame writes the interpolated flow straight into mFlow, so drawFlowArc draws the
        // arc at its animated length.
        mAnimator_outter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFlow = (float) animation.getAnimatedValue();

                invalidate();
            }
        });
        mAnimator_outter.start();
    }


    private void startInnerAnimator(float startValue, float endValue, long animTime) {
        mAnimator_inner = ValueAnimator.ofFloat(startValue, endValue);
        mAnimator_inner.setDuration(animTime);
        mAnimator_inner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpeed = (float) animation.getAnimatedValue();
                // The value goes through a BigDecimal built from its string form, rounded HALF_UP
                // to 2 places, so 7.456 becomes "7.46".
                mSpeedpTitle = decimalFormat.format(new BigDecimal(mSpeed+"").setScale(2, RoundingMode.HALF_UP).floatValue())+"";
                invalidate();
            }
        });
        mAnimator_inner.start();
    }



    /**
     * Converts value in DP to PX
     *
     * @param dp dp value
     * @return int px value
     */
    public int dp2px(float dp) {
        return Dp2pxUtil.dip2px(getContext(),dp);
    }

    private int sp2px(float sp){
        // Result truncated to int pixels by the cast.
        int value= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp,getResources().getDisplayMetrics());
        return value;
    }

    /**
     * Shrinks everything from the point onward to 60%. For "12.5", the span covers ".5", at
     * indices 2 to 4. Text without a point is returned unstyled.
     */
    public static SpannableString formatText(String val) {
        SpannableString ss = new SpannableString(val);
        if (val.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(0.6f), val.indexOf("."), val.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
    /**
     * Only changes which icon is drawn; the click listener is not called.
     */
    public void setIsSwichOn(boolean isSwichOn){
        this.isSwichOn = isSwichOn;
        invalidate();

    }
    public boolean getIsSwichOn(){
        return isSwichOn;
    }
    /**
     * The hit box is 80dp wide around the horizontal centre and reaches from 110dp above the
     * bottom edge to the bottom, in fixed dp. Every event inside it is consumed, so the view also
     * receives the matching ACTION_UP, and the listener fires only on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float X =  event.getX();
        float Y = event.getY();
        int x_left = mWidth/2 - dp2px(40);
        int x_right = mWidth/2 + dp2px(40);
        int y_top = mWidth - dp2px(110);
        int y_toom = mWidth;
        if (X<=x_right&&X>=x_left&&Y>=y_top&&Y<=y_toom){
            //在触控范围以内
            if (event.getAction()==MotionEvent.ACTION_UP){
                if (onValveSwitchClick!=null){
                    onValveSwitchClick.onValveClickListener();
                }
            }
            return true;
        }else {
            // Touches outside the box fall back to the default View handling.
            return super.onTouchEvent(event);
        }

    }
    public void setOnValveSwitchClick(OnValveSwitchClick onValveSwitchClick){
        this.onValveSwitchClick = onValveSwitchClick;
    }
    /**
     * Callback for taps released on the switch area.
     */
    public interface OnValveSwitchClick{
        void onValveClickListener();
    }
}
