// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each series as straight lines joining its entries in order, with a circle (and hole) on
 * each point when the series asks for it, and the value above each point.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Every set is drawn as straight segments between its entries in list order, with its
        // value printed over each point. Unlike MPAndroidChart's LineChart, which can also draw
        // cubic or stepped lines, fill the area under a line and show highlights, this stub does
        // none of these.
        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(px(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            textPaint.setTextSize(px(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY());
                float radius = 0f;
                if (set.isDrawCirclesEnabled()) {
                    radius = px(set.getCircleRadius());
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, paint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        paint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(x, y, px(set.getCircleHoleRadius()), paint);
                    }
                }
                canvas.drawText(formatValue(e.getY()), x, y - radius - px(3f) - textPaint.descent(), textPaint);
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
            }
        }
        return labels;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                colors.add(set.getColor());
            }
        }
        return colors;
    }
}
