// Stand-in for Google Analytics' Tracker (Google Play services, not served by the registries here):
// only the members this app calls. The app never gets a Tracker, so nothing here sends anything.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
