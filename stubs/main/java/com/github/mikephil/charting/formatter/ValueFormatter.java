// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.formatter): turns a value into the text a chart draws.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
