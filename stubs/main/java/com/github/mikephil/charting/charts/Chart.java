// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts): what LineChart and BarChart share. It keeps the data
// and settings it is given, draws the x labels, grid and legend plainly, shows a window of the x range
// (zoom, moveViewToX, dragging), and selects the value nearest a tap or given to highlightValue,
// telling the listener and drawing the marker there.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Zooms and pans along x only, and draws no y axis: axisLeft only lends its spaces and minimum to
 * the y range, while axisRight and the description are stored and never drawn, unlike the library,
 * which by default draws both y axes and the description text.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;

    private boolean touchEnabled = true;
    private boolean dragXEnabled = true;
    private boolean dragYEnabled = true;
    private boolean scaleEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private int maxVisibleCount = 100;
    private float dragOffsetX;

    /** The x range, with the axis's spaces, and the y range, with the axis's spaces. */
    private float xMin;
    private float xMax = 1;
    private float yMin;
    private float yMax = 1;
    /** How many times the whole x range is wider than the window shown. */
    private float zoomX = 1f;
    /** The x value at the window's left edge. */
    private float viewMinX;

    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        calcRanges();
        invalidate();
    }

    /** Half of what each value takes across, added at both ends of the x range (bars need it). */
    protected float xEdgeSpace() {
        return 0;
    }

    private void calcRanges() {
        float[] extent = mData == null ? null : mData.getExtent();
        if (extent == null) {
            xMin = 0;
            xMax = 1;
            yMin = 0;
            yMax = 1;
        } else {
            xMin = extent[0] - xEdgeSpace() - xAxis.getSpaceMin();
            xMax = extent[1] + xEdgeSpace() + xAxis.getSpaceMax();
            float range = extent[3] - extent[2];
            yMin = extent[2] - range * axisLeft.getSpaceBottom() / 100f;
            yMax = extent[3] + range * axisLeft.getSpaceTop() / 100f;
            if (axisLeft.getAxisMinimum() != null) {
                yMin = axisLeft.getAxisMinimum();
            }
            if (yMax <= yMin) {
                yMax = yMin + 1;
            }
            if (xMax <= xMin) {
                xMin -= 0.5f;
                xMax += 0.5f;
            }
        }
        clampView();
    }

    private float visibleRange() {
        return (xMax - xMin) / zoomX;
    }

    private void clampView() {
        viewMinX = Math.max(xMin, Math.min(viewMinX, xMax - visibleRange()));
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragXEnabled = enabled;
        dragYEnabled = enabled;
    }

    public void setDragXEnabled(boolean enabled) {
        dragXEnabled = enabled;
    }

    /** Kept; the plain chart only ever moves along x. */
    public void setDragYEnabled(boolean enabled) {
        dragYEnabled = enabled;
    }

    /** Kept; the plain chart does not pinch-zoom. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /** Values are written on the chart only while no more than count are in view. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleCount = count;
    }

    /** In dp: room left beside the data at the window's ends. */
    public void setDragOffsetX(float offset) {
        dragOffsetX = offset;
    }

    /** Zooms x by scaleX relative to the current zoom, keeping the value at pixel x where it is. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // scaleY and y are ignored and the y range always fits the data, unlike the library, which
        // zooms y as well.
        calcRanges();
        float fraction = content.width() > 0 ? Math.max(0, Math.min(1, (x - content.left) / content.width())) : 0;
        float anchor = viewMinX + fraction * visibleRange();
        zoomX = Math.max(1f, zoomX * scaleX);
        viewMinX = anchor - fraction * visibleRange();
        clampView();
        invalidate();
    }

    /** Moves the window so that its left edge is at xValue, as far as the data allows. */
    public void moveViewToX(float xValue) {
        calcRanges();
        viewMinX = xValue;
        clampView();
        invalidate();
    }

    /** Grows the values in over durationMillisX along x and durationMillisY along y. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // The animators keep Android's default accelerate-decelerate timing, while the library's
        // animateXY without an easing runs linearly.
        phaseX = durationMillisX > 0 ? 0f : 1f;
        phaseY = durationMillisY > 0 ? 0f : 1f;
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
        invalidate();
    }

    private void animatePhase(int duration, final boolean alongX) {
        if (duration <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (alongX) {
                    phaseX = (float) animation.getAnimatedValue();
                } else {
                    phaseY = (float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Selects the value of data set dataSetIndex nearest to x; an index with no data set clears the
     * selection. With callListener the listener is told either way.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        DataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry entry = set == null ? null : set.getEntryForXValue(x);
        highlight(entry == null ? null : new Highlight(entry.getX(), entry.getY(), dataSetIndex), entry, callListener);
    }

    private void highlight(Highlight h, Entry entry, boolean callListener) {
        if (h != null) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (!set.isHighlightEnabled()) {
                h = null;
            }
        }
        highlighted = h;
        if (callListener && selectionListener != null) {
            if (h == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    protected Highlight getHighlighted() {
        return highlighted;
    }

    /** The entry a highlight stands for. */
    protected Entry entryFor(Highlight h) {
        DataSet<? extends Entry> set = mData == null || h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(h.getX());
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public float pixelX(float x) {
        return content.left + (x - viewMinX) / visibleRange() * content.width();
    }

    public float pixelY(float y) {
        return content.bottom - (y * phaseY - yMin) / (yMax - yMin) * content.height();
    }

    protected float valueX(float px) {
        return viewMinX + (px - content.left) / content.width() * visibleRange();
    }

    protected float axisBottomValue() {
        return yMin;
    }

    /** Whether entry number index of a set with count entries is drawn yet, as the x animation runs. */
    protected boolean shown(int index, int count) {
        return index <= (count - 1) * phaseX;
    }

    /** Whether values are written beside the points: only while few enough are in view. */
    protected boolean drawsValues() {
        int inView = (int) Math.ceil(visibleRange());
        return mData != null && Math.min(inView, mData.getEntryCount()) <= maxVisibleCount;
    }

    protected String formatValue(ValueFormatter formatter, float value) {
        return (formatter == null ? new DefaultValueFormatter(1) : formatter).getFormattedValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Axis settings given after setData count too.
        calcRanges();
        float labelSpace = xAxis.isEnabled() ? dp(xAxis.getTextSize()) * 2.4f + dp(xAxis.getYOffset()) : 0;
        // With form NONE the whole legend is skipped, while the library still writes the labels
        // and leaves out only the forms; every other form is drawn as a square here.
        boolean drawLegend = legend.isEnabled() && legend.getForm() != Legend.LegendForm.NONE && mData != null;
        float legendSpace = drawLegend ? dp(legend.getTextSize()) * 1.6f : 0;
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float side = dp(dragOffsetX) + dp(5);
        content.set(getPaddingLeft() + side, getPaddingTop() + dp(5) + (labelsOnTop ? labelSpace : 0),
                getWidth() - getPaddingRight() - side,
                getHeight() - getPaddingBottom() - dp(5) - legendSpace - (labelsOnTop ? 0 : labelSpace));
        if (content.width() <= 0 || content.height() <= 0 || mData == null) {
            return;
        }
        drawXAxis(canvas, labelsOnTop);
        int saved = canvas.save();
        canvas.clipRect(content.left - side, 0, content.right + side, getHeight());
        drawData(canvas);
        Highlight h = highlighted;
        Entry e = entryFor(h);
        if (e != null) {
            drawHighlight(canvas, h, e);
        }
        canvas.restoreToCount(saved);
        if (e != null && marker != null) {
            marker.refreshContent(e, h);
            marker.draw(canvas, pixelX(e.getX()), pixelY(e.getY()));
        }
        if (drawLegend) {
            drawLegend(canvas);
        }
    }

    private void drawXAxis(Canvas canvas, boolean labelsOnTop) {
        float visible = visibleRange();
        // Labels and grid lines fall only on whole x values, step apart, whether or not
        // granularity is enabled; the library can choose fractional steps.
        float step = Math.max(1f, (float) Math.ceil(visible / xAxis.getLabelCount()));
        float first = (float) Math.ceil(viewMinX);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(xAxis.getGridDashPathEffect());
        paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
        paint.setColor(xAxis.getGridColor());
        // Grid lines are drawn even while the x axis is disabled, and the axis line below always
        // is, whereas the library draws neither for a disabled axis.
        if (xAxis.isDrawGridLinesEnabled()) {
            for (float x = first; x <= viewMinX + visible; x += step) {
                canvas.drawLine(pixelX(x), content.top, pixelX(x), content.bottom, paint);
            }
        }
        paint.setPathEffect(null);
        paint.setColor(xAxis.getAxisLineColor());
        float axisY = labelsOnTop ? content.top : content.bottom;
        canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = paint.getFontSpacing();
        for (float x = first; x <= viewMinX + visible; x += step) {
            String[] lines = formatValue(xAxis.getValueFormatter(), x).split("\n");
            float px = pixelX(x);
            for (int i = 0; i < lines.length; i++) {
                float py = labelsOnTop
                        ? content.top - dp(xAxis.getYOffset()) - (lines.length - 1 - i) * lineHeight
                        : content.bottom + dp(xAxis.getYOffset()) + lineHeight * (i + 1) - paint.descent();
                canvas.drawText(lines[i], px, py, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - paint.descent();
        float box = paint.getTextSize() * 0.8f;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box * 1.5f;
            paint.setColor(legend.getTextColor());
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + box * 2;
        }
    }

    /** Draws every data set inside the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    /** Marks the selected value e. */
    protected abstract void drawHighlight(Canvas canvas, Highlight h, Entry e);

    /**
     * No double-tap zoom and no fling: the window stops when the finger lifts, while the library
     * by default zooms on a double tap and lets a drag glide on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        boolean canPan = dragXEnabled && zoomX > 1f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging && canPan && content.width() > 0) {
                    viewMinX -= (event.getX() - lastX) / content.width() * visibleRange();
                    clampView();
                    invalidate();
                } else if (dragging && highlightPerDragEnabled) {
                    selectAt(event.getX(), false);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && highlightPerTapEnabled) {
                    selectAt(event.getX(), true);
                }
                dragging = false;
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /** Selects the value nearest pixel px; a tap on the value already selected clears it. */
    private void selectAt(float px, boolean tap) {
        if (content.width() <= 0) {
            return;
        }
        float x = valueX(px);
        Highlight best = null;
        Entry bestEntry = null;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXValue(x);
            if (e != null && (bestEntry == null || Math.abs(e.getX() - x) < Math.abs(bestEntry.getX() - x))) {
                bestEntry = e;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        if (tap && best != null && best.equalTo(highlighted)) {
            highlight(null, null, true);
        } else if (best != null && !best.equalTo(highlighted)) {
            highlight(best, bestEntry, true);
        }
    }
}
