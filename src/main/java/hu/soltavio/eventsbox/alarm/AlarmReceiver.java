/*
 * Turns a received broadcast into a notification built from the intent's title and message extras.
 */
package hu.soltavio.eventsbox.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hu.soltavio.eventsbox.util.NotificationUtil;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        // No message means no notification; a missing title reaches sendNotification as null.
        if(intent.hasExtra(EXTRA_MESSAGE)) {
            NotificationUtil.sendNotification(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE));
        }
    }
}
