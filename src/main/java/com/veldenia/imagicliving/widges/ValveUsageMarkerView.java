/*
 * Chart marker for MPAndroidChart that shows the highlighted entry's Y value in a bubble above the
 * touched point. The constructor inflates the given layout and can also reveal a circle view.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.Dp2pxUtil;

public class ValveUsageMarkerView extends MarkerView {
    TextView tv_text,tv_circle;
    public ValveUsageMarkerView(Context context, int layoutResource,boolean showCricle) {
        super(context, layoutResource);
        tv_text = findViewById(R.id.tv_markerview_valve_size);
        // View.setTranslationZ only exists from API 21, so older devices skip the elevation.
        if (Build.VERSION.SDK_INT>=21){
            tv_text.setTranslationZ(5);
        }
        if (showCricle){
            tv_circle = findViewById(R.id.tv_markerview_valve_circle);
            tv_circle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        tv_text.setText(e.getY()+"");
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width so it is centred, and up by its height minus
        // 10dp. The marker therefore sits above the point and overlaps it by 10dp, so the circle
        // can sit on the point itself.
        return new MPPointF(-(getWidth() / 2), -getHeight()+Dp2pxUtil.dip2px(getContext(),10));
    }
}
