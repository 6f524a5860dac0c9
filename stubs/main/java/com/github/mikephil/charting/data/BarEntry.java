// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data): one bar of a bar chart, at x.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
