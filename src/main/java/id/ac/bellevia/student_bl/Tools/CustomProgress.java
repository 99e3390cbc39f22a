/*
 * Shows and hides a modal loading dialog with an animated clock through one shared instance. Each
 * showProgress makes a new Dialog and stores it, so hideProgress dismisses the latest one and
 * is_show reports on it.
 */
package id.ac.bellevia.student_bl.Tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;

import id.ac.bellevia.student_bl.R;

public class CustomProgress {
    private Dialog mDialog;
    public static CustomProgress customProgress;

    public static CustomProgress getInstance(){
        if (customProgress == null)
            customProgress = new CustomProgress();
        return customProgress;
    }
    /**
     * Returns false when no dialog is held, which includes every point after hideProgress.
     */
    public boolean is_show(){
        if (null != mDialog)
            return mDialog.isShowing();
        return false;
    }
    public void showProgress(Context context, String message, boolean cancelable) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_loading);

        ImageView clock = (ImageView) mDialog.findViewById(R.id.clock);
        clock.setBackgroundResource(R.drawable.clock_animation);
        // The cast needs clock_animation to be an animation drawable; otherwise it throws
        // ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) clock.getBackground();
        frameAnimation.start();
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Back and outside touches can't close it; only hideProgress does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void hideProgress() {
        if (null != mDialog){
            mDialog.dismiss();
            // Clearing the field makes a second hideProgress call do nothing.
            mDialog = null;
        }
    }
}
