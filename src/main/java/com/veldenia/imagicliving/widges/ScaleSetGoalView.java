/*
 * Draws a horizontal goal bar across the view's vertical middle: a warning-colored quarter at each
 * end, a differently colored middle half, white dividers at the quarter marks, a thumb bitmap
 * placed by a fractional progress, and text labels under the bar. onSizeChanged derives the bar
 * thickness from the height and sets it on the stroke paints, so drawing relies on a size having
 * been set first. setValue supplies the thumb position and the two boundary labels, then triggers
 * a redraw.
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
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.List;

public class ScaleSetGoalView extends View {
    Paint bmPaint;

    Paint startProgressPaint;
    Paint endProgressPaint;
    Paint progressPaint;
    Paint textPaint;
    Paint whiteLinePaint;

    /**
     * Thumb position as a fraction of the width; onDraw multiplies it by mWidth, so 0 centers the
     * thumb on the left edge and 1 on the right edge, with no clamping.
     */
    float progress;

    int mWidth;
    int mHeight;

    private List<String> list_des = new ArrayList<>();

    /**
     * Bar thickness, one fifth of the height; a 100 px tall view gets a 20 px bar. Stays 0 until
     * onSizeChanged runs.
     */
    int progressHeight;

    public ScaleSetGoalView(Context context) {
        super(context);
        init();
    }

    public ScaleSetGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleSetGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // Stroke widths are set here rather than in init because they depend on the height, which
        // is unknown at construction.
        progressHeight = h / 5;
        startProgressPaint.setStrokeWidth(progressHeight);
        endProgressPaint.setStrokeWidth(progressHeight);
        progressPaint.setStrokeWidth(progressHeight);
        // drawLine uses the stroke width whatever the paint style, so each white divider is as
        // tall as the bar and 2 px wide along it.
        whiteLinePaint.setStrokeWidth(progressHeight);
    }

    private void init() {
        bmPaint = new Paint();
        bmPaint.setAntiAlias(true);

        whiteLinePaint = new Paint();
        whiteLinePaint.setColor(Color.WHITE);

        startProgressPaint = new Paint();
        startProgressPaint.setAntiAlias(true);
        startProgressPaint.setStyle(Paint.Style.STROKE);
        // Round caps reach half the stroke width past each end of a line, which is why onDraw
        // insets the outer ends by progressHeight / 2.
        startProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        startProgressPaint.setColor(getResources().getColor(R.color.warning));

        endProgressPaint = new Paint();
        endProgressPaint.setAntiAlias(true);
        endProgressPaint.setStyle(Paint.Style.STROKE);
        endProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        endProgressPaint.setColor(getResources().getColor(R.color.warning));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.valve2));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.grey_8e));
        textPaint.setTextSize(Dp2pxUtil.sp2px(getContext(), 10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion, so odd sizes round down; a 402 px
        // width puts the quarter mark at 100.
        float startProgress_sX = progressHeight / 2;
        float startProgress_sY = mHeight / 2;
        float startProgress_eX = mWidth / 4;
        float startProgress_eY = mHeight / 2;
        canvas.drawLine(startProgress_sX, startProgress_sY, startProgress_eX, startProgress_eY, startProgressPaint);

        float endProgress_sX = 3 * mWidth / 4;
        float endProgress_sY = mHeight / 2;
        float endProgress_eX = mWidth - progressHeight / 2;
        float endProgress_eY = mHeight / 2;
        canvas.drawLine(endProgress_sX, endProgress_sY, endProgress_eX, endProgress_eY, endProgressPaint);

        float progress_sX = mWidth / 4;
        float progress_sY = mHeight / 2;
        float progress_eX = 3 * mWidth / 4;
        float progress_eY = mHeight / 2;

        canvas.drawLine(progress_sX, progress_sY, progress_eX, progress_eY, progressPaint);

        float whiteLine_sX = mWidth / 4;
        float whiteLine_sY = mHeight / 2;
        float whiteLine_eX = mWidth / 4 + 2;
        float whiteLine_eY = mHeight / 2;

        canvas.drawLine(whiteLine_sX, whiteLine_sY, whiteLine_eX, whiteLine_eY, whiteLinePaint);
        canvas.drawLine(3 * mWidth / 4, whiteLine_sY, 3 * mWidth / 4 + 2, whiteLine_eY, whiteLinePaint);

        Bitmap mScaleSetGoal = BitmapFactory.decodeResource(getResources(), R.drawable.scale_data_thumb);
        // With a 400 px width and progress 0.5 the thumb is centered at x = 200, as a 28 dp square
        // spanning 14 dp each side.
        float mThumbX = progress * mWidth;
        float mThumbSize = SmartUtil.dp2px(28) / 2;
        canvas.drawBitmap(mScaleSetGoal, null, new RectF(mThumbX - mThumbSize, mHeight / 2 - mThumbSize, mThumbX + mThumbSize
                , mHeight / 2 + mThumbSize), bmPaint);

        // The boundary labels need two entries; with fewer, only the center label below is drawn.
        if (list_des.size() >= 2) {
            float textWidth = textPaint.measureText(list_des.get(0));
            // Subtracting half the measured text width centers the label on the quarter mark; the
            // baseline sits 10 dp below the bar's bottom edge.
            float textX = mWidth / 4 - textWidth / 2;
            float textY = mHeight / 2 + progressHeight / 2 + SmartUtil.dp2px(10);
            canvas.drawText(list_des.get(0), textX, textY, textPaint);

            float textWidth2 = textPaint.measureText(list_des.get(1));
            float textX2 = 3 * mWidth / 4 - textWidth2 / 2;
            float textY2 = mHeight / 2 + progressHeight / 2 + SmartUtil.dp2px(10);
            canvas.drawText(list_des.get(1), textX2, textY2, textPaint);
        }

        // Drawn whatever list_des holds, centered under the bar's middle on the same baseline as
        // the boundary labels.
        float textWidth3 = textPaint.measureText(getResources().getString(R.string.Standardmet));
        float textX3 = mWidth / 2 - textWidth3 / 2;
        float textY3 = mHeight / 2 + progressHeight / 2 + SmartUtil.dp2px(10);
        canvas.drawText(getResources().getString(R.string.Standardmet), textX3, textY3, textPaint);

    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear on the next redraw;
     * the list must be non-null because onDraw calls size() on it.
     */
    public void setValue(float progress, List<String> list_des) {
        this.progress = progress;
        this.list_des = list_des;
        invalidate();
    }


}
