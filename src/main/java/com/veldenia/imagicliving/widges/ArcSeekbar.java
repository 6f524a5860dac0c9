/*
 * A half-circle seek bar view: a grey track runs along the lower half of a circle, and a coloured
 * progress arc plus a round thumb run from the left end of that track to the current position. A
 * press within 50 px of the ring starts a drag, and getx/gety project each drag point onto the
 * lower semicircle, storing the signed angle in temp as they go. move records the thumb position
 * and invalidates. onDraw draws the arc from temp and, after a drag ends with ACTION_UP, reports a
 * 0 to 180 degree value to the listener. setProgress maps a 0 to 100 percentage to a horizontal
 * position and sends it through the same projection.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.BigDecimalUtils;

/**
 * Describe:弧形seekbar
 */

public class ArcSeekbar extends View {
    /**
     * bgpaint strokes the grey track, propaint the progress arc, and cicpaint and cicwpaint the
     * outer and inner thumb discs; init sets them up once.
     */
    private Paint bgpaint, colorpaint, propaint, txtpaint, cicwpaint, cicpaint;
    /**
     * whsize is the smaller side of the view and sets the ring size; cx and cy are the view
     * centre, so they match the ring centre only while the view is square, as onMeasure makes it.
     */
    private int width, height, whsize, cx, cy;
    private float circlePadding, colorRadius;
    private boolean isdown = false;
    /**
     * Step in degrees that getposition uses to turn the angle into count.
     */
    private float angle = 13;
    private float progress = 0;
    int count = 0;

    /**
     * Thumb centre in view pixels, written after projection onto the ring.
     */
    Point point = new Point();

    /**
     * Last touch action seen by onTouchEvent; onDraw reads it to detect that a drag has just
     * ended.
     */
    private int ACTION, currentdit;
    private int clickCircleRadius;


    private Paint mBgPaint;// 绘制图片的画笔
    OnSpeedChangeListener onSpeedChangeListener;

    public ArcSeekbar(Context context) {
        super(context);
        init();
    }

    public ArcSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Takes the smaller of the two spec sizes for both sides, ignoring the spec modes, so the view
     * is square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;

        if (width < height) {
            size = width;
        } else {
            size = height;
        }
        setMeasuredDimension(size, size);
    }

    // paint initialization
    private void init() {
        bgpaint = new Paint();
        colorpaint = new Paint();
        txtpaint = new Paint();
        propaint = new Paint();
        cicpaint = new Paint();
        cicwpaint = new Paint();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        bgpaint.setAntiAlias(true);  // draw control to draw antialiasing
        bgpaint.setColor(getResources().getColor(R.color.grey_ef4)); // draw the background color
        bgpaint.setStyle(Paint.Style.STROKE);// paint stroke
        // The track stroke is 35 px and the progress stroke 33 px, so the grey shows as a thin
        // border around the coloured arc.
        bgpaint.setStrokeWidth(35); // brush width
        bgpaint.setStrokeCap(Paint.Cap.ROUND); // the head is round.

        colorpaint.setAntiAlias(true);
        colorpaint.setColor(Color.WHITE);
        colorpaint.setStyle(Paint.Style.STROKE);
        colorpaint.setStrokeWidth(33);
        colorpaint.setStrokeCap(Paint.Cap.ROUND);

        propaint.setAntiAlias(true);
        propaint.setColor(getResources().getColor(R.color.valve2));
        propaint.setStyle(Paint.Style.STROKE);
        propaint.setStrokeWidth(33);
        propaint.setStrokeCap(Paint.Cap.ROUND);

        cicpaint.setAntiAlias(true);
        cicpaint.setColor(Color.WHITE);
        cicpaint.setStyle(Paint.Style.FILL);
        cicpaint.setStrokeWidth(4);
        cicpaint.setTextSize(20);

        cicwpaint.setAntiAlias(true);
        cicwpaint.setColor(getResources().getColor(R.color.valve2));
        cicwpaint.setStyle(Paint.Style.FILL);
        cicwpaint.setStrokeWidth(1);
        cicwpaint.setTextSize(20);
        // The thumb radius is 15 dp in pixels; drawmap draws the inner disc 8 px smaller, which
        // leaves a white ring.
        clickCircleRadius = (int) Dp2Px(getContext(), 15);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draBg(canvas);
        drawarc(canvas);
        Log.d("renk", "invar");
        if (isdown) {
            drawmap(canvas);
        } else {
            drawmap(canvas);
        }

        // A drag reports once: the UP event's move invalidates, this draw sees ACTION_UP with
        // isdown still true, and clearing isdown stops later redraws from reporting. For example,
        // temp=60 on the right gives 120 and temp=-30 on the left gives 30, so the left end is 0,
        // the bottom 90 and the right end 180.
        if (ACTION == MotionEvent.ACTION_UP) {
            if (onSpeedChangeListener != null && isdown) {
                Log.i("tag", "onDraw: temp=" + temp);
                isdown = false;
                if (x > cx) {
                    onSpeedChangeListener.speedChange(180 - temp);
                } else {
                    onSpeedChangeListener.speedChange(-temp);
                }

            }
        }
    }

    private void drawColor(Canvas canvas) {
        canvas.save();
        // The bitmap fills a square of half-size colorRadius around the centre; restore undoes the
        // translate.
        canvas.translate(whsize / 2, whsize / 2);
        Bitmap colorbitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.color);
        RectF colorrect = new RectF(-colorRadius, -colorRadius, colorRadius, colorRadius);
        canvas.drawBitmap(colorbitmap, null, colorrect, mBgPaint);
        canvas.restore();

    }

    private void draBg(Canvas canvas) {
        // Decodes the background on each draw and stretches it over the whsize square from the
        // top-left corner.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.variety_bg);
        RectF rect = new RectF(0, 0, whsize, whsize);
        canvas.drawBitmap(bitmap, null, rect, mBgPaint);
    }

    private void drawmap(Canvas canvas) {

        // move & click point
        RectF rect = new RectF(circlePadding, circlePadding, whsize - circlePadding, whsize - circlePadding);
        // Start angle -180 is the left end of the ring, and a negative sweep runs anticlockwise,
        // down through the bottom. On the right temp is the angle below the right horizontal, so
        // the sweep is 180 minus it; on the left the size of temp is the sweep. For example,
        // temp=60 sweeps 120 degrees and stops 60 degrees below the right end.
        if (x > cx) {
            canvas.drawArc(rect, -180, -(180 - Math.abs(temp)), false, propaint);
        } else {
            canvas.drawArc(rect, -180, -(Math.abs(temp)), false, propaint);
        }

        canvas.drawCircle(point.x, point.y, clickCircleRadius, cicpaint);
        canvas.drawCircle(point.x, point.y, clickCircleRadius - 8, cicwpaint);

    }

    private void drawarc(Canvas canvas) {
        // drawable arc
        RectF rect = new RectF(circlePadding, circlePadding, whsize - circlePadding, whsize - circlePadding);
        // Angles 0 to 180 run clockwise from the right end through the bottom, so only the lower
        // semicircle of the track is drawn.
        canvas.drawArc(rect, 0, 180, false, bgpaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        if (width > height) {
            whsize = h;
        } else {
            whsize = w;
        }
        cx = width / 2;
        cy = height / 2;

        // The ring radius is whsize/2 - circlePadding; for example, whsize 400 gives a padding of
        // 46 and a radius of 154.
        circlePadding = whsize * 0.115f;
        colorRadius = whsize * 0.5f / 2;

        // Spreads progress across the ring's width and projects it at y = cy. With whsize 400,
        // progress 50 gives x=200=cx, at the bottom; progress 0 gives x=46, exactly one radius
        // left of cx, so getxy returns 0 and the thumb sits at the left end.
        x = circlePadding + (whsize - 2 * circlePadding) * BigDecimalUtils.div(progress, 100, 2);
        point.x = (int) getx(x, cy);
        point.y = (int) gety(x, cy);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Last touch or progress position; drawmap and onDraw read x to tell which half the thumb is
     * on.
     */
    float x, y;

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        ACTION = event.getAction();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // isNearBy tests against the whole circle, so a press near the upper half also
                // starts a drag, and getxy then snaps the thumb to an end.
                if (isNearBy(x, y)) {
                    isdown = true;
                    move(getx(x, y), gety(x, y));
                } else {
                    isdown = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                if (isdown) {
                    move(getx(x, y), gety(x, y));
                }
                break;

            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                if (isdown) {
                    move(getx(x, y), gety(x, y));
                }
                Log.d("renk", "x:" + x + " y:" + y + " getx:" + getx(x, y) + " gety:" + gety(x, y) + " " + isNearBy(x, y));
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }


    /**
     * 取点并计算刻度数
     *
     * @param getx
     * @param gety
     */
    private void getposition(float getx, float gety) {
        point.x = (int) getx;
        point.y = (int) gety;
        float newangle;
        // For example, temp -30 gives newangle 150; 150/13 is 11.5 with remainder 7 > 5, so count
        // rounds up to 12.
        if (temp > 0) {
            newangle = temp;
        } else {
            newangle = temp + 180;
        }

        if (newangle % angle > 5) {
            count = (int) (newangle / angle + 1);
        } else {
            count = (int) (newangle / angle);
        }
        invalidate();
    }

    /**
     * 移动到某处
     */
    private void move(float x, float y) {

        // The point is updated even when the redraw below is skipped.
        point.x = (int) x;
        point.y = (int) y;
        Log.d("renk", "point:" + point.toString());

        // No redraw when the point is at or right of the width minus padding and at or below the
        // ring bottom.
        if (x >= cx * 2 - circlePadding && y >= (whsize - circlePadding)) return;
        invalidate();// 刷新，重新调用onDraw();
    }


    /**
     * 判断是否命中目标
     *
     * @param x
     * @param y
     * @return boolean
     */
    private boolean isNearBy(Float x, Float y) {
        // 点击坐标到圆心的距离与圆弧半径之差小于50则算命中，50表示误差范围
        return (Math.abs((double) (whsize / 2 - circlePadding) - Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy))) < 50);
    }

    /**
     * Signed thumb angle in degrees, written by getx: positive below the right horizontal,
     * negative below the left, 0 at either end.
     */
    private float temp = 0;

    /**
     * 获取角度
     *
     * @param x
     * @param y
     * @return float 获取拖动到角度
     */
    private float getxy(float x, float y) {
        float as = 0;
        // Points above the centre, or at or beyond the ring's horizontal reach, return 0, which
        // getx and gety turn into an end of the track.
        if (y < cy) {
            return as;
        }

        if (Math.abs(x - cx) >= (whsize / 2 - circlePadding)) {
            return as;
        }

        // An offset of 77 with radius 154 gives acos(0.5)=60 degrees, negated on the left. At x ==
        // cx the left branch runs and gives -90.
        if (x > cx) {
            as = (float) ((Math.acos((x - cx) / (whsize / 2 - circlePadding))) / Math.PI * 180);
        } else {
            as = -(float) ((Math.acos((cx - x) / (whsize / 2 - circlePadding))) / Math.PI * 180);
        }

        Log.d("renk", "ao" + as);
        return as;


    }


    private float getx(float x, float y) {
        // This value is only logged.
        double sin = (double) ((whsize / 2) * Math.cos(getxy(x, y) * Math.PI / 180));
        Log.d("renk", "xxx:" + sin);

        // Because getx updates temp, every projection through it changes the arc drawmap draws.
        temp = getxy(x, y);


        // cos is even, so v equals |x - cx| inside the reach and the full radius when getxy
        // returned 0: the thumb keeps the touch x or snaps to cx ± radius.
        double v = (double) ((whsize / 2 - circlePadding) * Math.cos(getxy(x, y) * Math.PI / 180));

        if (getxy(x, y) < 0) {
            if (x >= cx) {
                return (float) (cx + v);
            } else {
                return (float) (cx - v);
            }
        }

        if (x >= cx) {
            return (float) (cx + v);
        } else {
            return (float) (cx - v);
        }

    }

    private float gety(float x, float y) {

        double sin = (double) ((whsize / 2) * Math.sin(getxy(x, y) * Math.PI / 180));
        Log.d("renk", "yyy:" + sin);

        if (getxy(x, y) < 0) {
            // Both branches give cy + radius·sin|angle|, so the thumb stays on or below the centre
            // line; 60 degrees with radius 154 puts it about 133 px below cy.
            return (float) (cy - (double) (whsize / 2 - circlePadding) * Math.sin(getxy(x, y) * Math.PI / 180));
        }
        return (float) (cy + (double) (whsize / 2 - circlePadding) * Math.sin(getxy(x, y) * Math.PI / 180));
    }

    public void getsize() {

    }

    public void setProgress(float p) {
        progress = p;
        // Before the first layout whsize is 0, so the value is only stored and onSizeChanged
        // applies it.
        if (whsize != 0) {
            x = circlePadding + (whsize - 2 * circlePadding) * BigDecimalUtils.div(progress, 100, 2);
            point.x = (int) getx(x, cy);
            point.y = (int) gety(x, cy);
            // move receives the projected point and invalidates; the listener call in onDraw needs
            // isdown, which this path does not set.
            move(point.x, point.y);
        }

    }

    /**
     * 将dp转换为与之相等的px
     *
     * @param context
     * @param dp
     * @return
     */
    public float Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 rounds when callers cast to int: 15 dp at density 1.5 gives 23.
        return dp * scale + 0.5f;
    }

    /**
     * 将px转换为与之相等的dp
     *
     * @param context
     * @param px
     * @return
     */
    public float Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return px / scale + 0.5f;
    }


    /**
     * Receives the sweep from the left end, 0 to 180 degrees, once per finished drag.
     */
    public interface OnSpeedChangeListener {
        public void speedChange(float speed);
    }

    /**
     * A null listener stops reports, since onDraw checks for it.
     */
    public void setOnSpeedChangeListener(OnSpeedChangeListener onSpeedChangeListener) {
        this.onSpeedChangeListener = onSpeedChangeListener;
    }


}
