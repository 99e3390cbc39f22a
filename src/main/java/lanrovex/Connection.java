/*
 * Reports whether the device has usable network access and, when it lacks it, can show a notice
 * dialog that cannot be cancelled. The check has two steps: first the platform's active network
 * state, then a name lookup of a fixed host. The two shorter overloads pass true for closing the
 * activity, and the one-argument form also passes true for showing the dialog.
 */
package lanrovex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import id.ac.bellevia.student_bl.R;

import java.net.InetAddress;

public class Connection {

    public static boolean isConnected(final Activity activity, boolean isShowDialog) {
        return isConnected(activity, isShowDialog, true);
    }

    public static boolean isConnected(final Activity activity) {
        return isConnected(activity, true, true);
    }

    /**
     * isShowDialog controls whether the notice appears when the check fails, and isDialogClose
     * controls whether dismissing it also finishes the activity.
     */
    public static boolean isConnected(final Activity activity, boolean isShowDialog, final boolean isDialogClose) {
        boolean isConnected = false;

        try{
            // If reading the network state throws, the method returns false at once and shows no
            // dialog.
            ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            //Check connection
            if(networkInfo != null && networkInfo.isAvailable()){
                if(networkInfo.isConnected()){
                    isConnected = true;
                }
            }
        }
        catch (Exception e){
            Log.v("inetOnline",e.getMessage()==null?"Unknow error":e.getMessage());
            return isConnected;
        }

        try{
            //Check Live
            if(isConnected){
                try{
                    // The name lookup goes beyond the radio state: a network that is up but cannot
                    // resolve the host is treated as offline.
                    InetAddress inetAddress = InetAddress.getByName("campus.example");
                    return !inetAddress.equals("");
                }
                catch (Exception e){
                    Log.v("inetOnline",e.getMessage()==null?"Unknow error":e.getMessage());
                    isConnected = false;
                }
            }

            // Only reached with isConnected false, since a successful lookup has already returned.
            if(isShowDialog){
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Finishing here ties the dialog's lifetime to the screen, so a
                                // caller that needs the activity to stay open must pass false.
                                if(isDialogClose) activity.finish();
                            }
                        })
                        .setTitle(activity.getResources().getString(R.string.glo_informasi))
                        .setMessage(activity.getResources().getString(R.string.err_not_connected))
                        .setPositiveButton(activity.getResources().getString(R.string.glo_tutup), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing fires the listener above, and the button is the only
                                // way to close the dialog since it is not cancellable.
                                dialog.dismiss();
                            }
                        }).show();
            }
            return isConnected;
        }
        catch (Exception e){
            Log.v("inetOnline",e.getMessage()==null?"Unknow error":e.getMessage());
        }

        return isConnected;
    }
}
