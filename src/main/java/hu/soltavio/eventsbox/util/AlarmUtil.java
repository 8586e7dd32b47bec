/*
 * Sets and clears a wake-up alarm that broadcasts a reminder before a program starts. Both
 * schedule and cancel build their PendingIntent through getPendingIntent, so each program maps to
 * one request code and receiver, which is how cancel finds the alarm that schedule set.
 */
package hu.soltavio.eventsbox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.alarm.AlarmReceiver;
import hu.soltavio.eventsbox.model.Program;

public class AlarmUtil {

    public static void schedule(Context context, Program program) {
        if (System.currentTimeMillis() < program.getStartDate().getTime()) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The trigger is the start time minus the notice window: 15 minutes before a 10:00
            // start is 15 * 60 * 1000 = 900000 ms earlier, i.e. 9:45.
            am.set(AlarmManager.RTC_WAKEUP,
                    program.getStartDate().getTime() - program.getNotifMinsBeforeProgram() * 60 * 1000,
                    getPendingIntent(context, program));
        }
    }

    public static void cancel(Context context, Program program) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getPendingIntent(context, program));
    }

    private static PendingIntent getPendingIntent(Context context, Program program) {
        Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra(AlarmReceiver.EXTRA_TITLE, context.getString(R.string.app_name));
        String message = program.getNotificationMessage();
        if (message == null)
            message = program.getShortDescription();
        i.putExtra(AlarmReceiver.EXTRA_MESSAGE, message);
        // PendingIntent matching ignores extras, so cancel still matches this alarm after the
        // message text has changed.
        return PendingIntent.getBroadcast(context, program.getId().hashCode(), i, PendingIntent.FLAG_ONE_SHOT);
    }
}
