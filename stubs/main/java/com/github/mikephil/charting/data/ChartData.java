// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data): the data sets a chart shows, and their extent.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<T> dataSets;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** {xMin, xMax, yMin, yMax} over every entry, or null when there are none. */
    public float[] getExtent() {
        // Computed again on each call, whereas the library's ChartData has no such method and
        // keeps xMin, xMax, yMin and yMax as fields it recalculates when the data change.
        float[] extent = null;
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (extent == null) {
                    extent = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                }
                extent[0] = Math.min(extent[0], e.getX());
                extent[1] = Math.max(extent[1], e.getX());
                extent[2] = Math.min(extent[2], e.getY());
                extent[3] = Math.max(extent[3], e.getY());
            }
        }
        return extent;
    }
}
