// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/** Draws each entry as a bar from 0 to its value, centred on its x, with the value above it. */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float xPadding() {
        // This stub always adds half a bar of room on each side of the data. MPAndroidChart's
        // BarChart adds this room only after setFitBars(true); by default it leaves the outer bars
        // half cut off.
        return data.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            textPaint.setTextSize(px(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPixelX(e.getX() - half);
                float right = toPixelX(e.getX() + half);
                float zero = toPixelY(0f);
                float top = toPixelY(e.getY());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(zero, top), right, Math.max(zero, top), paint);
                float textY = e.getY() >= 0 ? top - px(2f) - textPaint.descent() : top + px(2f) - textPaint.ascent();
                canvas.drawText(formatValue(e.getY()), (left + right) / 2f, textY, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
            }
        }
        return labels;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                colors.add(set.getColor());
            }
        }
        return colors;
    }
}
