/*
 * Draws one circle per page, and each circle's radius and colour come from a weight in mScales
 * that runs from 0 (normal) to 1 (selected). The pager callbacks write these weights and then
 * redraw: onPageScrolled splits the weight between the page being left and the next one, and
 * onPageSelected puts it all on one circle. Measuring, drawing and tap handling all place circles
 * with circleX, so a tap maps to the circle drawn under it. setCircleCount must run before pages
 * are reported, because it sizes the weights array and the callbacks ignore positions outside it.
 */
package com.veldenia.imagicliving.utils.magicIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator of circles in a row: the selected page's circle is larger and in the selected
 * colour, sizes and colours blend while swiping, and a tap on a circle reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private int mMinRadius;
    private int mMaxRadius;
    private int mCircleSpacing;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;
    private int mCircleCount;
    private int mCurrentIndex;
    /**
     * Empty until setCircleCount, so nothing is drawn before then.
     */
    private float[] mScales = new float[0];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleClickListener mCircleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px, rounded to nearest; at density 2.0 this gives radii of 6 and 10 px
        // and a spacing of 16 px.
        mMinRadius = (int) (3 * density + 0.5f);
        mMaxRadius = (int) (5 * density + 0.5f);
        mCircleSpacing = (int) (8 * density + 0.5f);
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        // The new array starts at zero, so any swipe blend in progress is lost. The old selection
        // is clamped into range and given full weight; for example, index 4 with a new count of 3
        // becomes 2.
        mScales = new float[count];
        if (count > 0) {
            mCurrentIndex = Math.min(mCurrentIndex, count - 1);
            mScales[mCurrentIndex] = 1f;
        }
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle is given room for the largest diameter so that the selected one fits; 3
        // circles of radius 10 with spacing 16 give 60 + 32 = 92 px, plus padding.
        int width = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing + getPaddingLeft() + getPaddingRight();
        int height = mMaxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float circleX(int i) {
        float total = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        // Centres the row on the whole view width, with padding not subtracted; if width and total
        // are both 92, the centres fall at 10, 36 and 62.
        float start = (getWidth() - total) / 2f;
        return start + mMaxRadius + i * (mMaxRadius * 2 + mCircleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float scale = mScales[i];
            mPaint.setColor(blend(mNormalCircleColor, mSelectedCircleColor, scale));
            // Radius grows linearly with the weight; with weight 0.5, it is 6 + 4 * 0.5 = 8 px.
            canvas.drawCircle(circleX(i), y, mMinRadius + (mMaxRadius - mMinRadius) * scale, mPaint);
        }
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero; fraction 0 gives from and
     * 1 gives to.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on DOWN means no UP arrives for this gesture, so touches are claimed
            // only while a listener is set.
            return mCircleClickListener != null;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mCircleClickListener != null) {
            float x = event.getX();
            int nearest = -1;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < mCircleCount; i++) {
                float d = Math.abs(circleX(i) - x);
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            // The tap must land within the max radius plus half a spacing of the nearest centre
            // (18 px in the example above); misses are still consumed.
            if (nearest >= 0 && best <= mMaxRadius + mCircleSpacing / 2f) {
                mCircleClickListener.onClick(nearest);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= mCircleCount) return;
        for (int i = 0; i < mCircleCount; i++) {
            // All weights are cleared first so that at most two circles blend; position 1 with
            // offset 0.3 gives circle 1 a weight of 0.7 and circle 2 a weight of 0.3.
            mScales[i] = 0f;
        }
        mScales[position] = 1f - positionOffset;
        // The last page has no next circle to pass weight to.
        if (position + 1 < mCircleCount) {
            mScales[position + 1] = positionOffset;
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= mCircleCount) return;
        // Read only by setCircleCount, which keeps the selection when the count changes.
        mCurrentIndex = position;
        for (int i = 0; i < mCircleCount; i++) {
            mScales[i] = i == position ? 1f : 0f;
        }
        invalidate();
    }

    /**
     * Weights come only from scroll offsets and selection, so the scroll state and the attach and
     * detach events need no handling.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
