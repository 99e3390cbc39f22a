// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart with an x axis, a left and a right y axis, a legend and a description, drawing its data
 * inside the rectangle the axes leave free. Subclasses draw the data itself.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T data;
    private Description description;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawBorders = false;
    private float borderWidthDp = 1f;
    private float visibleXRangeMaximum = Float.MAX_VALUE;

    /** Fraction (0..1) of each y value drawn; animateY runs it from 0 to 1. */
    protected float phaseY = 1f;
    private ValueAnimator animator;

    /** How far, in x units, the visible window starts after the data's first x (dragging). */
    private float scrollOffset = 0f;
    private float lastTouchX;
    private float fullXMin, fullXMax;

    /** The plot area in pixels, and the value ranges it shows. */
    protected final RectF content = new RectF();
    protected float xLo, xHi, yLo, yHi;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- data ----

    /** Shows the given data (null clears the chart). */
    public void setData(T data) {
        this.data = data;
        if (data != null) {
            data.calcMinMax();
        }
        scrollOffset = 0f;
        invalidate();
    }

    public T getData() { return data; }

    /** Re-reads the data after its entries or sets were changed, and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.calcMinMax();
        }
        invalidate();
    }

    // ---- components ----

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    // ---- behaviour ----

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    /** Lets a finger drag the visible window sideways when it shows only part of the data. */
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    /** Kept for callers; this chart has no pinch zoom. */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public boolean isScaleEnabled() { return scaleEnabled; }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    /** Border width in dp. */
    public void setBorderWidth(float width) {
        borderWidthDp = width;
        invalidate();
    }

    /**
     * Shows at most this many x units at once. The rest is reached by dragging, so the limit only
     * applies while touch and drag are both enabled; otherwise the whole range is shown.
     */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range > 0 ? range : Float.MAX_VALUE;
        invalidate();
    }

    /** Grows the values from the bottom up over the given time in milliseconds. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    // ---- for subclasses ----

    /** Extra x room each side of the data, e.g. half a bar. */
    protected abstract float xPadding();

    protected abstract void drawData(Canvas canvas);

    /** Label and colour of each series, for the legend. */
    protected abstract List<String> legendLabels();

    protected abstract List<Integer> legendColors();

    protected float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    protected float toPixelX(float x) {
        return content.left + (x - xLo) / (xHi - xLo) * content.width();
    }

    /** Pixel y of a value, with the animation phase applied. */
    protected float toPixelY(float y) {
        return content.bottom - (y * phaseY - yLo) / (yHi - yLo) * content.height();
    }

    /** Text for a data value: up to two decimals, without trailing zeros. */
    protected static String formatValue(float v) {
        String s = String.format(java.util.Locale.US, "%.2f", v);
        if (s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "");
            if (s.endsWith(".")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        float window = xHi - xLo;
        boolean canDrag = dragEnabled && window < fullXMax - fullXMin && content.width() > 0;
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                scrollOffset -= dx / content.width() * window;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = px(8f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (data == null || data.isEmpty()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(px(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        // x window
        fullXMin = data.getXMin() - xPadding();
        fullXMax = data.getXMax() + xPadding();
        if (fullXMax - fullXMin <= 0f) {
            fullXMin -= 0.5f;
            fullXMax += 0.5f;
        }
        float window = fullXMax - fullXMin;
        if (touchEnabled && dragEnabled && visibleXRangeMaximum < window) {
            window = visibleXRangeMaximum;
            scrollOffset = Math.max(0f, Math.min(scrollOffset, fullXMax - fullXMin - window));
        } else {
            scrollOffset = 0f;
        }
        xLo = fullXMin + scrollOffset;
        xHi = xLo + window;

        // y range: always includes 0, rounded out to whole label steps
        float min = Math.min(0f, data.getYMin());
        float max = Math.max(0f, data.getYMax());
        float span = max - min;
        if (span <= 0f) {
            span = 1f;
        }
        max += span * 0.1f;
        if (min < 0f) {
            min -= span * 0.1f;
        }
        float yStep = niceStep((max - min) / axisLeft.getLabelCount(), axisLeft.getGranularity());
        yLo = (float) (Math.floor(min / yStep) * yStep);
        yHi = (float) (Math.ceil(max / yStep) * yStep);
        if (yHi <= yLo) {
            yHi = yLo + yStep;
        }
        List<Float> yValues = new ArrayList<>();
        for (float v = yLo; v <= yHi + yStep / 1000f; v += yStep) {
            yValues.add(v);
        }
        List<String> yLeftText = axisTexts(axisLeft, yValues, yStep);
        List<String> yRightText = axisTexts(axisRight, yValues, yStep);

        // room for labels, legend and description
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        textPaint.setTextSize(px(axisLeft.getTextSize()));
        if (leftLabels) {
            left += maxWidth(yLeftText) + px(4f);
        }
        textPaint.setTextSize(px(axisRight.getTextSize()));
        if (rightLabels) {
            right -= maxWidth(yRightText) + px(4f);
        }
        List<String> legendLabels = legendLabels();
        boolean drawLegend = legend.isEnabled() && !legendLabels.isEmpty();
        float legendHeight = 0f;
        if (drawLegend) {
            textPaint.setTextSize(px(legend.getTextSize()));
            legendHeight = Math.max(textPaint.getFontSpacing(), px(legend.getFormSize())) + px(4f);
        }
        String desc = description != null && description.isEnabled() ? description.getText() : "";
        float descHeight = 0f;
        if (!desc.isEmpty()) {
            textPaint.setTextSize(px(description.getTextSize()));
            descHeight = textPaint.getFontSpacing();
        }
        bottom -= Math.max(legendHeight, descHeight);
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        textPaint.setTextSize(px(xAxis.getTextSize()));
        float xLabelHeight = xLabels ? textPaint.getFontSpacing() + px(4f) : 0f;
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= xLabelHeight;
        } else {
            top += xLabelHeight;
        }
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));

        // horizontal grid lines and y labels
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(px(0.5f));
        paint.setColor(Color.rgb(220, 220, 220));
        for (int i = 0; i < yValues.size(); i++) {
            float y = content.bottom - (yValues.get(i) - yLo) / (yHi - yLo) * content.height();
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (leftLabels) {
                drawYLabel(canvas, axisLeft, yLeftText.get(i), content.left - px(4f), y, Paint.Align.RIGHT);
            }
            if (rightLabels) {
                drawYLabel(canvas, axisRight, yRightText.get(i), content.right + px(4f), y, Paint.Align.LEFT);
            }
        }

        // x labels
        if (xLabels) {
            drawXLabels(canvas);
        }

        // data, clipped to the plot area (values printed over the top may overflow a little)
        canvas.save();
        canvas.clipRect(content.left, 0, content.right, content.bottom);
        drawData(canvas);
        canvas.restore();

        // border or axis lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        if (drawBorders) {
            paint.setStrokeWidth(px(borderWidthDp));
            canvas.drawRect(content, paint);
        } else {
            paint.setStrokeWidth(px(1f));
            float axisY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }

        if (drawLegend) {
            drawLegend(canvas, legendLabels, legendColors(), pad, getHeight() - pad);
        }
        if (!desc.isEmpty()) {
            textPaint.setTextSize(px(description.getTextSize()));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(desc, getWidth() - pad, getHeight() - pad - textPaint.descent(), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawYLabel(Canvas canvas, YAxis axis, String text, float x, float y, Paint.Align align) {
        textPaint.setTextSize(px(axis.getTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(align);
        canvas.drawText(text, x, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Labels at the positions the x axis' label settings give over the data's x values in view.
     * The formatter may change the label count while it runs; the positions are then worked out
     * once more. A label with the same text as the one before it, or that would overlap it, is
     * skipped.
     */
    private void drawXLabels(Canvas canvas) {
        float from = Math.max(xLo, data.getXMin());
        float to = Math.min(xHi, data.getXMax());
        if (to < from) {
            return;
        }
        int count = xAxis.getLabelCount();
        boolean force = xAxis.isForceLabelsEnabled();
        List<Float> values = axisValues(xAxis, from, to);
        List<String> texts = axisTexts(xAxis, values, 1f);
        if (count != xAxis.getLabelCount() || force != xAxis.isForceLabelsEnabled()) {
            values = axisValues(xAxis, from, to);
            texts = axisTexts(xAxis, values, 1f);
        }
        textPaint.setTextSize(px(xAxis.getTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + px(4f) - textPaint.ascent()
                : content.top - px(4f) - textPaint.descent();
        String previous = null;
        float previousRight = -Float.MAX_VALUE;
        for (int i = 0; i < values.size(); i++) {
            String text = texts.get(i);
            float x = toPixelX(values.get(i));
            float half = textPaint.measureText(text) / 2f;
            if (text.equals(previous) || x - half < previousRight) {
                continue;
            }
            canvas.drawText(text, x, baseline, textPaint);
            previous = text;
            previousRight = x + half;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Label positions from min to max following the axis' label count, force flag and granularity. */
    private static List<Float> axisValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        if (max - min <= 0f) {
            values.add(min);
            return values;
        }
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                values.add(min + step * i);
            }
            return values;
        }
        float step = niceStep((max - min) / count, axis.getGranularity());
        double first = Math.ceil(min / step) * step;
        for (double v = first; v <= max + step / 1000f; v += step) {
            values.add((float) v);
        }
        return values;
    }

    /** A round step (1, 2 or 5 times a power of ten) at least as large as raw and granularity. */
    private static float niceStep(float raw, float granularity) {
        if (!(raw > 0f) || Float.isInfinite(raw)) {
            return Math.max(1f, granularity);
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double nice = r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10;
        return (float) Math.max(nice * magnitude, granularity);
    }

    /** Texts of the values through the axis formatter, or as numbers fitting the step. */
    private static List<String> axisTexts(AxisBase axis, List<Float> values, float step) {
        List<String> texts = new ArrayList<>();
        IAxisValueFormatter formatter = axis.getValueFormatter();
        int decimals = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
        for (float v : values) {
            if (formatter != null) {
                texts.add(formatter.getFormattedValue(v, axis));
            } else {
                texts.add(String.format(java.util.Locale.US, "%." + decimals + "f", v));
            }
        }
        return texts;
    }

    private float maxWidth(List<String> texts) {
        float w = 0f;
        for (String t : texts) {
            w = Math.max(w, textPaint.measureText(t));
        }
        return w;
    }

    /** One row: for each series its colour mark (square or short line) and then its label. */
    private void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors, float x, float bottom) {
        textPaint.setTextSize(px(legend.getTextSize()));
        textPaint.setColor(Color.BLACK);
        float formSize = px(legend.getFormSize());
        float centerY = bottom - Math.max(textPaint.getFontSpacing(), formSize) / 2f;
        float baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(px(3f));
                canvas.drawLine(x, centerY, x + formSize, centerY, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
            }
            x += formSize + px(legend.getFormToTextSpace());
            canvas.drawText(labels.get(i), x, baseline, textPaint);
            x += textPaint.measureText(labels.get(i)) + px(legend.getXEntrySpace());
        }
    }
}
