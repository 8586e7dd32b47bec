// Stand-in for Google Play services' ConnectionResult (not served by the registries here): the app
// only receives it in onConnectionFailed, which this stand-in never reports.
package com.google.android.gms.common;

public class ConnectionResult {
}
