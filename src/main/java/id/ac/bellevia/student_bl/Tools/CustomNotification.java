/*
 * Posts schedule reminder notifications on a single channel. On Android O and later a notification
 * on an unregistered channel is not shown, so createNotificationChannel must run before
 * showReminderJadwalNotification. Calling it again with the same channel id does not create a
 * second channel.
 */
package id.ac.bellevia.student_bl.Tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import id.ac.bellevia.student_bl.R;

public class CustomNotification {
    private String CHANNEL_NAME = "Notif_Jadwal";
    private String CHANNEL_ID = "j4dw4l";
    private int NOTIFICATION_ID = 1;
    private Context context;

    public CustomNotification(Context context){
        this.context = context;
    }

    public void createNotificationChannel(){
        // Below API 26 channels don't exist, and the channel id set on the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Log.e("crate notif", "yep");
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void showReminderJadwalNotification(String cc, int id){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        String message = "Matakuliah "+cc+" sudah dimulai loh!";
        builder.setContentTitle("Halo Blutizen")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_clock_1)
                .setChannelId(CHANNEL_ID);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting with an id that is already shown replaces that notification, so callers must
        // pass distinct ids to keep several reminders visible.
        notificationManager.notify(id, builder.build());
    }
}
