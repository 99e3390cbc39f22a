/*
 * Shows a loading dialog with a reload animation near the top of the screen through one shared
 * instance, without dimming what lies behind it. Each showProgress replaces the stored dialog, and
 * hideProgress dismisses and clears it. cancelable decides whether back or an outside touch can
 * close it.
 */
package id.ac.bellevia.student_bl.Tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import id.ac.bellevia.student_bl.R;

public class CustomProgressPop {
    private Dialog mDialog;
    public static CustomProgressPop customProgress;

    public static CustomProgressPop getInstance(){
        if (customProgress == null)
            customProgress = new CustomProgressPop();
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_loading_pop);

        ImageView clock = (ImageView) mDialog.findViewById(R.id.ro);
        clock.setBackgroundResource(R.drawable.animation_reload);
        final AnimationDrawable frameAnimation = (AnimationDrawable) clock.getBackground();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity TOP pins the window to the screen's top edge, and clearing FLAG_DIM_BEHIND
        // leaves the content underneath undimmed.
        attributes.gravity = Gravity.TOP;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attributes);
        frameAnimation.start();
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }

    public void hideProgress() {
        if (null != mDialog){
            mDialog.dismiss();
            // Nulling the field makes repeated hideProgress calls do nothing.
            mDialog = null;
        }
    }
}
