/*
 * Keeps one lazily created shared instance; showArrowDown builds a new Dialog for the given
 * context and stores it in that instance's field.
 */
package id.ac.bellevia.student_bl.Tools;

import android.app.Dialog;
import android.content.Context;

public class CustomArrowDownHint {

    private Dialog mDialog;
    public static CustomArrowDownHint arrowDownHint;

    public static CustomArrowDownHint getInstance(){
        if (arrowDownHint == null)
            arrowDownHint = new CustomArrowDownHint();
        return arrowDownHint;
    }

    public void showArrowDown(Context ctx, String title, boolean isHorizontal){
        mDialog = new Dialog(ctx);
    }

}
