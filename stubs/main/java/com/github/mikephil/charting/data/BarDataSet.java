// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data): a series drawn as bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private boolean roundBar;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Rounds the bars' ends. */
    public void setRoundBar(boolean roundBar) {
        this.roundBar = roundBar;
    }

    public boolean isRoundBar() {
        return roundBar;
    }

    /** 0 to 255: how strongly the highlight colour covers a selected bar. */
    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
