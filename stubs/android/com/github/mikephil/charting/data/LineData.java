// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The line series of a line chart. The given list is kept, not copied. */
public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }

    @Override
    protected int entryCount(ILineDataSet set) { return set.getEntryCount(); }

    @Override
    protected Entry entryAt(ILineDataSet set, int index) { return set.getEntryForIndex(index); }
}
