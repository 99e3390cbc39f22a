// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The entries of one series with its label and the styling shared by bar and line series. */
public abstract class DataSet<E extends Entry> {
    static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    protected final List<E> entries;
    private final String label;
    protected final List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private boolean highlightEnabled = true;

    protected DataSet(List<E> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<E>();
        this.label = label;
        colors.add(DEFAULT_COLOR);
    }

    public String getLabel() { return label; }

    public int getEntryCount() { return entries.size(); }

    public E getEntryForIndex(int index) { return entries.get(index); }

    /** Removes all entries of this set. */
    public void clear() { entries.clear(); }

    /** Sets a single colour for the whole series. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Colour of the i-th entry; the colour list repeats when it is shorter than the entries. */
    public int getColor(int index) { return colors.get(index % colors.size()); }

    public int getColor() { return colors.get(0); }

    /** Text size, in dp, of the value printed over each entry. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public int getValueTextColor() { return valueTextColor; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public boolean isHighlightEnabled() { return highlightEnabled; }
}
