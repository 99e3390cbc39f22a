// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.List;

/** A series of bars. */
public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * Sets the bar colours from colour resource ids, resolved through the context. The i-th bar
     * takes the i-th colour (repeating). A null or empty array keeps the current colours.
     */
    public void setColors(int[] colorResIds, Context context) {
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        colors.clear();
        for (int id : colorResIds) {
            colors.add(context.getResources().getColor(id, context.getTheme()));
        }
    }
}
