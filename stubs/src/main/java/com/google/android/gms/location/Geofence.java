// Stand-in for Google Play services' Geofence (not served by the registries here): only the
// members this app calls. Nothing of the fence is kept: the run standing in for the device
// decides when a transition happens.
package com.google.android.gms.location;

public class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    private Geofence() {
    }

    public static class Builder {

        public Builder setRequestId(String requestId) {
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }

        /**
         * This never throws, whereas Play services requires the id, region and transitions to be
         * set.
         */
        public Geofence build() {
            return new Geofence();
        }
    }
}
