// Stand-in for FlycoTabLayout (com.flyco.tablayout): a segmented row of text tabs; the selected one is
// filled.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class SegmentTabLayout extends TabStrip {

    private static final int SELECTED_FILL = Color.parseColor("#222831");

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        // An empty array just leaves no tabs here, while FlycoTabLayout throws
        // IllegalStateException for null or empty titles.
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            tab.setPadding(pad, pad, pad, pad);
            addTab(tab);
        }
        setCurrentTab(Math.min(getCurrentTab(), Math.max(0, titles.length - 1)));
    }

    @Override
    void showTab(View tab, boolean selected) {
        TextView text = (TextView) tab;
        text.setBackgroundColor(selected ? SELECTED_FILL : Color.TRANSPARENT);
        text.setTextColor(selected ? Color.WHITE : SELECTED_FILL);
    }
}
