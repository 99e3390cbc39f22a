// Stand-in for PullRefreshLayout (com.baoyz.widget, not served by a registry here): only the members this app calls.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. Pulling down while the child is at its top slides the child down;
 * released past a threshold, the layout shows its indicator and calls the listener. The indicator
 * stays until setRefreshing(false).
 */
public class PullRefreshLayout extends FrameLayout {
    /** A thin indeterminate bar across the top; any other style is a circular spinner. */
    public static final int STYLE_SMARTISAN = 4;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener listener;
    private ProgressBar indicator;
    private int style = 0;
    private boolean refreshing;

    private final int touchSlop;
    private final float threshold;
    private final float maxPull;
    private final float refreshingOffset;
    private float downY;
    private boolean dragging;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * density;
        maxPull = 120 * density;
        refreshingOffset = 48 * density;
        createIndicator();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Picks the indicator: STYLE_SMARTISAN a bar across the top, anything else a spinner. */
    public void setRefreshStyle(int style) {
        this.style = style;
        boolean visible = indicator.getVisibility() == VISIBLE;
        removeView(indicator);
        createIndicator();
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows or hides the indicator; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        dragging = false;
        View target = getTarget();
        if (refreshing) {
            showIndicator(1f);
            if (target != null) {
                target.animate().translationY(refreshingOffset).setDuration(200).start();
            }
        } else {
            indicator.setVisibility(GONE);
            if (target != null) {
                target.animate().translationY(0f).setDuration(200).start();
            }
        }
    }

    /** A disabled layout ignores pulls; a pull in progress is put back. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled && dragging) {
            dragging = false;
            settleBack();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicator.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float pull = Math.max(0f, Math.min(maxPull, (ev.getY() - downY) * DRAG_RATE));
                if (target != null) {
                    target.setTranslationY(pull);
                }
                if (pull > 0f) {
                    showIndicator(Math.min(1f, pull / threshold));
                } else {
                    indicator.setVisibility(GONE);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;
                float pull = (ev.getY() - downY) * DRAG_RATE;
                if (pull >= threshold) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    settleBack();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settleBack();
                return true;
            default:
                return true;
        }
    }

    private void settleBack() {
        indicator.setVisibility(GONE);
        View target = getTarget();
        if (target != null) {
            target.animate().translationY(0f).setDuration(200).start();
        }
    }

    private void showIndicator(float alpha) {
        indicator.setAlpha(alpha);
        indicator.setVisibility(VISIBLE);
        indicator.bringToFront();
    }

    private void createIndicator() {
        // This stub gives every style other than STYLE_SMARTISAN the same platform spinner, and
        // STYLE_SMARTISAN a plain horizontal bar. The library's PullRefreshLayout draws a separate
        // animated drawable for each of its styles instead.
        if (style == STYLE_SMARTISAN) {
            indicator = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP));
        } else {
            indicator = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
            addView(indicator, lp);
        }
        indicator.setIndeterminate(true);
        indicator.setVisibility(GONE);
    }

    /** The wrapped content: the first child that is not the indicator. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }
}
