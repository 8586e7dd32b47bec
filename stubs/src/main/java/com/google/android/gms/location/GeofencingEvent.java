// Stand-in for Google Play services' GeofencingEvent (not served by the registries here): only the
// members this app calls. The transition comes from an int extra, which the run standing in for
// the device puts in the fill-in intent when it sends the registered PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;

public class GeofencingEvent {

    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";

    private final Intent mIntent;

    private GeofencingEvent(Intent intent) {
        mIntent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return !mIntent.hasExtra(EXTRA_TRANSITION);
    }

    public int getGeofenceTransition() {
        return mIntent.getIntExtra(EXTRA_TRANSITION, -1);
    }
}
