/*
 * Handles geofence transition intents sent through the PendingIntent that GeofenceHandler
 * registers and turns them into notifications built from the current event's welcome or goodbye
 * texts. The welcome is sent at most once, guarded by a flag in ErsteSettings. Each exit sends the
 * goodbye and asks GeofenceHandler to remove the fence.
 */
package hu.soltavio.eventsbox.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.NotificationUtil;

public class GeofenceIntentService extends IntentService {

    protected static final String TAG = "IntentService";

    /**
     * The system creates the service through this no-argument constructor; TAG becomes the worker
     * thread's name.
     */
    public GeofenceIntentService() {
        super(TAG);
    }

    public GeofenceIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            Log.e(TAG, "error");

        } else {
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            // An enter with the flag already set matches neither branch and does nothing; the flag
            // is set only after a notification actually went out for a non-null event.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER && !ErsteSettings.getInstance(this).isGeoNotifSent()){
                if (ErsteDay.getEvent(this) != null) {
                    NotificationUtil.sendNotification(this, ErsteDay.getEvent(this).getGeofenceWelcomeTitle(), ErsteDay.getEvent(this).getGeofenceWelcomeMessage());
                    ErsteSettings.getInstance(this).setGeoNotifSent(true);
                }

            } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                if (ErsteDay.getEvent(this) != null) NotificationUtil.sendNotification(this, ErsteDay.getEvent(this).getGeofenceGoodbyeTitle(), ErsteDay.getEvent(this).getGeofenceGoodbyeMessage());
                // Removal is requested even when no event is available; once it succeeds, the
                // saved values are zeroed, so a later add registers the fence again.
                GeofenceHandler.getInstance(this).connect(GeofenceHandler.GeofenceAction.REMOVE);
            }
        }
    }


}
