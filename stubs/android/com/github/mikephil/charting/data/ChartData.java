// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The series a chart draws, with the x and y bounds over all their entries. */
public abstract class ChartData<T> {
    protected final List<T> dataSets;
    private float xMin, xMax, yMin, yMax;
    private boolean empty = true;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
        calcMinMax();
    }

    protected abstract int entryCount(T set);

    protected abstract Entry entryAt(T set, int index);

    public List<T> getDataSets() { return dataSets; }

    public int getDataSetCount() { return dataSets.size(); }

    /** Recomputes the bounds; the chart calls this when told its data changed. */
    public void calcMinMax() {
        empty = true;
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            int n = entryCount(set);
            for (int i = 0; i < n; i++) {
                Entry e = entryAt(set, i);
                empty = false;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (empty) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    /** True when no set holds an entry. */
    public boolean isEmpty() { return empty; }

    public float getXMin() { return xMin; }

    public float getXMax() { return xMax; }

    public float getYMin() { return yMin; }

    public float getYMax() { return yMax; }
}
