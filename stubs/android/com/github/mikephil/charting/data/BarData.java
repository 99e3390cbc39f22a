// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** The bar series of a bar chart. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super(new ArrayList<BarDataSet>());
    }

    public void addDataSet(BarDataSet set) {
        dataSets.add(set);
        calcMinMax();
    }

    /** Bar width in x units (1 = the distance between two neighbouring x values). */
    public float getBarWidth() { return barWidth; }

    @Override
    protected int entryCount(BarDataSet set) { return set.getEntryCount(); }

    @Override
    protected Entry entryAt(BarDataSet set, int index) { return set.getEntryForIndex(index); }
}
