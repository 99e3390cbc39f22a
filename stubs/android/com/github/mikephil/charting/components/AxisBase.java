// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Label settings shared by the x and y axes. */
public abstract class AxisBase extends ComponentBase {
    private int labelCount = 6;
    private boolean forceLabels = false;
    private float granularity = 0f;
    private boolean drawLabels = true;
    private IAxisValueFormatter valueFormatter;

    /**
     * How many labels to draw. With force, exactly that many evenly spaced labels from the
     * lowest to the highest value; without, about that many at a round step.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() { return labelCount; }

    public boolean isForceLabelsEnabled() { return forceLabels; }

    /** Smallest step between two labels (0 = no minimum). */
    public void setGranularity(float granularity) { this.granularity = granularity; }

    public float getGranularity() { return granularity; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    /** The formatter given, or null when none was given (the chart then prints the number). */
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
