/*
 * Square colour picker that shows one of two wheel bitmaps, chosen by mode. In colour mode a touch
 * inside 90% of the radius samples the bitmap pixel under the finger and moves a white ring there.
 * On release, the next draw passes the last sampled colour to the listener. Touch and draw share
 * x, y, nowAction, isDown and color. onTouchEvent reads mBackgroundBitmap, which drawBackground
 * assigns, so the view must be drawn before it is touched.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class ZapperColorSelectorView extends View {
    private int mWidth;
    private int mHeight;
    private Bitmap mBackgroundBitmap;
    private Paint mBgPaint;
    /**
     * Centre of the ring marker, in view pixels. It is updated on every colour-mode touch, even
     * outside the wheel.
     */
    float x = 0f;
    float y = 0f;
    private int nowAction;
    Paint paint_click;
    int radius;
    private onUpdateColorListener onUpdateColorListener;
    /**
     * Last sampled colour, starting as white. Touches outside the wheel leave it unchanged.
     */
    private int color = Color.WHITE;
    private ColorBean bean;
    /**
     * Set on ACTION_DOWN and cleared once the colour is delivered on release, so each press
     * reports at most once.
     */
    boolean isDown = false;
    /**
     * Mode strings compared with equals. "tem" disables touch.
     */
    public static String MODE_TEM = "tem", MODE_COLOR = "color";
    public String mode = MODE_TEM;

    public ZapperColorSelectorView(Context context) {
        super(context);
        init();
    }

    public ZapperColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZapperColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Forces a square using the smaller spec size, so the wheel bitmap keeps its aspect ratio.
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
        // Half the side. onTouchEvent tests the wheel boundary against it.
        radius = mWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        canvas.save();
        canvas.drawCircle(x, y, SmartUtil.dp2px(16), paint_click);
        // Reporting happens during drawing. If no listener is set, isDown stays true, and the
        // colour is reported on a later draw after one is added.
        if (isDown&&(nowAction==MotionEvent.ACTION_UP||nowAction==MotionEvent.ACTION_CANCEL)){
            if (onUpdateColorListener!=null){
                onUpdateColorListener.changeColor(color);
                Log.i("tag","drawCircle: color="+color+" x,y="+x+","+y);
                isDown = false;
            }
        }

        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        canvas.save();
        Bitmap bitmap;
        // Any mode other than MODE_TEM shows the colour wheel.
        if (mode.equals(MODE_TEM)) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zapper_color_tem);

        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zapper_color);
        }
        // The decoded bitmap is kept so touches sample the same image that is on screen.
        mBackgroundBitmap = bitmap;
        RectF rectF = new RectF(0, 0, mWidth, mHeight);
        canvas.drawBitmap(bitmap, null, rectF, mBgPaint);
        canvas.restore();
    }

    public void setMode(String mode) {
        this.mode = mode;
        invalidate();
    }


    private void init() {
        paint_click = new Paint();
        paint_click.setAntiAlias(true);
        paint_click.setStyle(Paint.Style.STROKE);
        paint_click.setColor(Color.WHITE);
        paint_click.setStrokeWidth(Dp2pxUtil.dip2px(getContext(), 4));
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In temperature mode every touch is consumed and ignored.
        if (MODE_TEM.equals(mode)) {
            return true;
        }
        x = event.getX();
        y = event.getY();
        nowAction = event.getAction();
        // View coordinates map to bitmap pixels by their fraction of the view size, kept to 2
        // decimals. On a 300px view with a 600px bitmap, x = 150 gives 0.5 * 600 = 300.
        float bitmap_x = BigDecimalUtils.div(x, mWidth, 2) * mBackgroundBitmap.getWidth();
        float bitmap_y = BigDecimalUtils.div(y, mHeight, 2) * mBackgroundBitmap.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isDown = true;
            // The wheel counts as hit within 9/10 of the radius in integer maths, so 150 * 9 / 10
            // = 135px on a 300px view. A down outside it moves the ring but samples nothing.
            if (!(Math.hypot(x - mWidth / 2, y - mHeight / 2) < mWidth / 2 * 9 / 10)) {
                return true;
            }
            color = mBackgroundBitmap.getPixel((int) bitmap_x, (int) bitmap_y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            // On release outside the wheel, invalidate still runs so the draw reports the colour
            // sampled earlier. A move outside it is ignored without redrawing.
            if (!(Math.hypot(x - radius, y - radius) < radius * 9 / 10)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    invalidate();
                }
                return true;
            }
            color = mBackgroundBitmap.getPixel((int) bitmap_x, (int) bitmap_y);
        } else {
            // Other actions, such as ACTION_CANCEL, are consumed without a redraw.
            return true;
        }
        // The redraw moves the ring and, on ACTION_UP, triggers delivery in drawCircle.
        invalidate();
        return true;
    }

    public void setOnUpdateColorListener(onUpdateColorListener onUpdateColorListener) {
        this.onUpdateColorListener = onUpdateColorListener;
    }

    /**
     * Receives the ARGB colour once per press, after release.
     */
    public interface onUpdateColorListener {
        public void changeColor(int color);
    }

    private class ColorBean {
        int color;
        int x;
        int y;
        boolean type = false;
    }
}
