/*
 * Checks geofence handling end to end under Robolectric. Starting MainActivity should register a
 * PendingIntent through GeofencingApi and copy the event's fence centre and radius into
 * ErsteSettings. fire replays that PendingIntent with a transition extra and runs the
 * GeofenceIntentService it starts until the service stops itself. Only after that are
 * notifications and the registration inspected. setUp clears the static registration by reflection
 * and grants fine location, so each test sees only the fence it registers.
 */
package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingEvent;

import hu.soltavio.eventsbox.geofence.GeofenceIntentService;
import hu.soltavio.eventsbox.model.Event;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeofenceTest extends AppTestBase {

    /**
     * Set in setUp for each test and used by fire to send intents and to read started services.
     */
    private Application mApp;

    /** The stand-in keeps the registered fence in a static; start each test with none. */
    @Before
    public void setUp() throws Exception {
        // mPendingIntent is static, so set is called with a null target object.
        Field field = GeofencingApi.class.getDeclaredField("mPendingIntent");
        field.setAccessible(true);
        field.set(null, null);
        mApp = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, because the tests expect the fence to be registered
        // right after startMain.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Job 12: the fence is registered and saved within its dates; ENTER welcomes once, EXIT says goodbye and removes it. */
    @Test
    public void registersFenceAndNotifiesOnEnterAndExit() throws Exception {
        MainActivity activity = startMain();
        PendingIntent pendingIntent = GeofencingApi.getRegisteredPendingIntent();
        assertNotNull(pendingIntent);
        Event event = ErsteDay.getEvent(activity);
        ErsteSettings settings = ErsteSettings.getInstance(activity);
        // A delta of 0 means the saved values must equal the event's values exactly.
        assertEquals(event.getGeofenceLatitude(), settings.getGeofenceLatitude(), 0);
        assertEquals(event.getGeofenceLongitude(), settings.getGeofenceLongitude(), 0);
        assertEquals(event.getGeofenceRadius(), settings.getGeofenceRadius(), 0);

        // ENTER is fired twice, yet only one notification is expected, so a repeated entry must
        // not welcome the user again.
        fire(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER);
        fire(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER);
        ShadowNotificationManager notificationManager = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> notifications = notificationManager.getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals(event.getGeofenceWelcomeTitle(), shadowOf(notifications.get(0)).getContentTitle());
        assertEquals(event.getGeofenceWelcomeMessage(), shadowOf(notifications.get(0)).getContentText());

        // EXIT adds a goodbye notification; the titles of all notifications are searched because
        // the welcome notification may still be listed.
        fire(pendingIntent, Geofence.GEOFENCE_TRANSITION_EXIT);
        List<CharSequence> titles = new ArrayList<>();
        for (Notification notification : notificationManager.getAllNotifications()) {
            titles.add(shadowOf(notification).getContentTitle());
        }
        assertTrue(titles.contains(event.getGeofenceGoodbyeTitle()));
        // Exiting also unregisters the fence.
        assertNull(GeofencingApi.getRegisteredPendingIntent());
    }

    /** Outside the geofence dates, the cached event shown offline removes the fence, also after an unchanged add; back inside them, it is added again. */
    @Test
    public void removesFenceOutsideItsDatesAndAddsItAgain() throws Exception {
        // The first start registers the fence and caches the event; the second supplies the
        // activity whose event the test then edits.
        startMain();
        assertNotNull(GeofencingApi.getRegisteredPendingIntent());
        MainActivity activity = startMain();
        // An end date at the epoch puts the current time after the fence's dates.
        ErsteDay.getEvent(activity).setGeofenceEndDate(new Date(0));
        // Going offline makes the next MainActivity show its dialog and then the cached event,
        // instead of downloading.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        showCachedEvent();
        assertNull(GeofencingApi.getRegisteredPendingIntent());
        // With the end date at Long.MAX_VALUE, the current time falls inside the dates again, so
        // showing the cache must add the fence back.
        ErsteDay.getEvent(activity).setGeofenceEndDate(new Date(Long.MAX_VALUE));
        showCachedEvent();
        assertNotNull(GeofencingApi.getRegisteredPendingIntent());
    }

    private static void showCachedEvent() {
        // Presses the dialog's negative button, which shows the cached event, then idles the main
        // looper so the posted work, including any fence change, runs before the caller asserts.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the registered PendingIntent as the location service would, and runs the started service. */
    private void fire(PendingIntent pendingIntent, int transition) throws Exception {
        // The application is the sending context and the request code is 0; GeofencingEvent reads
        // the transition from this extra.
        pendingIntent.send(mApp, 0, new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, transition));
        // The send only records a service start; here the service is built from that recorded
        // intent and started with start id 1.
        final GeofenceIntentService service = Robolectric.buildService(GeofenceIntentService.class,
                shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1).get();
        // The handling finishes later, so waitFor polls until the service has stopped itself; only
        // then are the notifications complete.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }
}
