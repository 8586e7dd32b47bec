package hu.soltavio.eventsbox.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import hu.soltavio.eventsbox.R;

/**
 * Posts simple notifications that open the app when tapped.
 */
public class NotificationUtil {

    public static void sendNotification(Context context, String title, String message) {
        // The launch intent, as starting the app from the home screen: brings a running app forward,
        // or opens the launcher screen when it is not running.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, because the launch intent is the same each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The cast keeps the low 32 bits of the time, so an id can be negative. Two calls in the
        // same millisecond get the same id, and the second replaces the first.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A time-based id, so a new notification does not replace one still showing.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
