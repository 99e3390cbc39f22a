// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A series of points joined by straight lines. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private int circleColor = DEFAULT_COLOR;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private int circleHoleColor = Color.WHITE;
    private float circleHoleRadius = 2f;
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Line width in dp. */
    public void setLineWidth(float width) { lineWidth = width; }

    @Override public float getLineWidth() { return lineWidth; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setCircleColor(int color) { circleColor = color; }

    @Override public int getCircleColor() { return circleColor; }

    /** Circle radius in dp. */
    public void setCircleRadius(float radius) { circleRadius = radius; }

    @Override public float getCircleRadius() { return circleRadius; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    @Override public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setCircleHoleColor(int color) { circleHoleColor = color; }

    @Override public int getCircleHoleColor() { return circleHoleColor; }

    /** Hole radius in dp. */
    public void setCircleHoleRadius(float radius) { circleHoleRadius = radius; }

    @Override public float getCircleHoleRadius() { return circleHoleRadius; }

    /** Alpha (0-255) of the area under the line; kept, the area is not filled by this chart. */
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }

    public int getFillAlpha() { return fillAlpha; }
}
