// Stand-in for Google Play services' GeofencingRequest (not served by the registries here): only
// the members this app calls, plus getGeofences for the GeofencingApi stand-in.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {

    public static final int INITIAL_TRIGGER_ENTER = 1;

    private final List<Geofence> mGeofences;

    private GeofencingRequest(List<Geofence> geofences) {
        mGeofences = geofences;
    }

    public List<Geofence> getGeofences() {
        return mGeofences;
    }

    public static class Builder {

        private final List<Geofence> mGeofences = new ArrayList<>();

        // The initial trigger is left to the run standing in for the device.
        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            mGeofences.add(geofence);
            return this;
        }

        /**
         * This builds even with no fences, whereas Play services throws for an empty request.
         */
        public GeofencingRequest build() {
            return new GeofencingRequest(new ArrayList<>(mGeofences));
        }
    }
}
