/*
 * On each broadcast, makes sure the reminder channel exists and posts a notification for the
 * course in the intent's matakuliah extra, using notifId (0 if absent) as the notification id.
 */
package id.ac.bellevia.student_bl.Tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    private CustomNotification customNotification;

    @Override
    public void onReceive(Context context, Intent intent) {
        customNotification = new CustomNotification(context);
        customNotification.createNotificationChannel();
        String matkul = intent.getStringExtra("matakuliah");
        int id = intent.getIntExtra("notifId", 0);
        customNotification.showReminderJadwalNotification(matkul,id);
    }
}
