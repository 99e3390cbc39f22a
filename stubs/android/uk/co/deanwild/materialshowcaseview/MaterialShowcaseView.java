// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served by a registry here): only the members this app calls.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An overlay over the whole activity: a mask colour with a hole around the target view, a content
 * text and a dismiss text. A tap anywhere removes it and tells the listener.
 */
public class MaterialShowcaseView extends FrameLayout {
    private static final int FADE_MILLIS = 300;

    private View target;
    private boolean circleShape;
    private boolean fade;
    private int maskColour = Color.argb(0xDD, 0x33, 0x33, 0x33);
    private IShowcaseListener listener;
    private boolean dismissed;

    private final LinearLayout contentBox;
    private final TextView contentText;
    private final TextView dismissText;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] selfLocation = new int[2];
    private final int[] targetLocation = new int[2];

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int pad = dp(24);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(pad, pad, pad, pad);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dismissText = new TextView(context);
        dismissText.setTextColor(Color.WHITE);
        dismissText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissText.setPadding(0, dp(16), 0, 0);
        contentBox.addView(contentText);
        contentBox.addView(dismissText);
        addView(contentBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        setClickable(true);
        setOnClickListener(v -> hide());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Mask with the hole around the target cut out, drawn under the texts. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(maskColour);
        if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return;
        }
        getLocationInWindow(selfLocation);
        target.getLocationInWindow(targetLocation);
        int left = targetLocation[0] - selfLocation[0];
        int top = targetLocation[1] - selfLocation[1];
        Rect bounds = new Rect(left, top, left + target.getWidth(), top + target.getHeight());
        int pad = dp(10);
        if (circleShape) {
            float radius = Math.max(bounds.width(), bounds.height()) / 2f + pad;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, holePaint);
        } else {
            canvas.drawRect(bounds.left - pad, bounds.top - pad, bounds.right + pad, bounds.bottom + pad, holePaint);
        }
    }

    /** Adds the overlay over the activity's window and tells the listener it is displayed. */
    void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (fade) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_MILLIS).start();
        }
        if (listener != null) {
            listener.onShowcaseDisplayed(this);
        }
    }

    /** Removes the overlay (fading out if asked to) and tells the listener it was dismissed. */
    private void hide() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        Runnable remove = () -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (listener != null) {
                listener.onShowcaseDismissed(this);
            }
        };
        if (fade) {
            animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(remove).start();
        } else {
            remove.run();
        }
    }

    /** Sets up a showcase step by step; show() puts it on screen. */
    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        /** The view the hole is cut around; the overlay redraws when it moves or resizes. */
        public Builder setTarget(View target) {
            view.target = target;
            target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> view.invalidate());
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissText.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentText.setText(text);
            return this;
        }

        /** Where the texts sit in the overlay, as android.view.Gravity flags (17 = centre). */
        public Builder setGravity(int gravity) {
            LayoutParams lp = (LayoutParams) view.contentBox.getLayoutParams();
            lp.gravity = gravity;
            view.contentBox.setLayoutParams(lp);
            view.contentBox.setGravity(gravity);
            return this;
        }

        /** Fades the overlay in on show and out on dismiss. */
        public Builder useFadeAnimation() {
            view.fade = true;
            return this;
        }

        /** The colour value (ARGB) painted over everything but the target. */
        public Builder setMaskColour(int colour) {
            view.maskColour = colour;
            return this;
        }

        public Builder setDismissTextColor(int colour) {
            view.dismissText.setTextColor(colour);
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        /** Cuts a circle around the target instead of a rectangle. */
        public Builder withCircleShape() {
            view.circleShape = true;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
