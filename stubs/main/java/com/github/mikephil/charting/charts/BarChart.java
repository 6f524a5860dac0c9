// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts): draws each data set as bars, square or rounded,
// with their values, and covers the selected bar with the highlight colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Always widens the x range by half a bar width at each end, so the outer bars show whole; the
 * library does this only after setFitBars(true), and without that call it cuts the first and last
 * bars in half.
 */
public class BarChart extends Chart<BarData> {

    private boolean highlightFullBarEnabled;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept; with one value per bar the whole bar is selected either way. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    @Override
    protected float xEdgeSpace() {
        return mData == null ? 0 : mData.getBarWidth() / 2;
    }

    private RectF barRect(Entry e) {
        float half = mData.getBarWidth() / 2;
        float base = pixelY(Math.max(0, axisBottomValue()));
        float top = pixelY(e.getY());
        return new RectF(pixelX(e.getX() - half), Math.min(base, top), pixelX(e.getX() + half), Math.max(base, top));
    }

    private void drawBar(Canvas canvas, BarDataSet set, RectF bar) {
        if (set.isRoundBar()) {
            float radius = Math.min(bar.width(), bar.height()) / 2;
            canvas.drawRoundRect(bar, radius, radius, paint);
        } else {
            canvas.drawRect(bar, paint);
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            boolean values = set.isDrawValuesEnabled() && drawsValues();
            paint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < count && shown(i, count); i++) {
                Entry e = set.getEntryForIndex(i);
                RectF bar = barRect(e);
                paint.setColor(set.getColor());
                drawBar(canvas, set, bar);
                if (values) {
                    paint.setColor(set.getValueTextColor());
                    canvas.drawText(formatValue(set.getValueFormatter(), e.getY()), bar.centerX(), bar.top - dp(4), paint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h, Entry e) {
        BarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getHighLightColor());
        paint.setAlpha(set.getHighLightAlpha());
        drawBar(canvas, set, barRect(e));
        paint.setAlpha(255);
    }
}
