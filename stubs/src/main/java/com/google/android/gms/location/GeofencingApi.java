// Stand-in for Google Play services' GeofencingApi (not served by the registries here): only the
// members this app calls. Instead of the device's location service it keeps the registered
// fences and their PendingIntent, which a run standing in for the device reads and fires.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public class GeofencingApi {

    private static PendingIntent mPendingIntent;
    private static List<Geofence> mGeofences = Collections.emptyList();

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        // This replaces earlier fences, whereas Play services adds to them and needs a connected
        // client.
        mPendingIntent = pendingIntent;
        mGeofences = request.getGeofences();
        return new PendingResult<>(new Status(true));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        if (pendingIntent.equals(mPendingIntent)) {
            mPendingIntent = null;
            mGeofences = Collections.emptyList();
        }
        return new PendingResult<>(new Status(true));
    }

    /**
     * The PendingIntent of the registered fences, or null when none are registered.
     */
    public static PendingIntent getRegisteredPendingIntent() {
        return mPendingIntent;
    }

    public static List<Geofence> getRegisteredGeofences() {
        return mGeofences;
    }
}
