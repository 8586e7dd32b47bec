/*
 * Reports whether the device has an active network that is connected or connecting. The
 * ConnectivityManager is looked up on the first call and cached statically, so later calls reuse
 * it whatever context they pass. The nested receiver calls isOnline on each broadcast it gets.
 */
package hu.soltavio.eventsbox.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {
    /**
     * Filled from the first context passed in and never reset.
     */
    private static ConnectivityManager mConnectivityManager;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network still connecting counts
        // as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isOnline(context)) {

            }
        }
    }

}
