/*
 * Registers or removes one circular geofence around the current event's location through Google
 * Play services, with transitions delivered to GeofenceIntentService. A single process-wide
 * instance keeps the API client and the pending action; connect stores the action and runs it
 * either at once or from onConnected. An add is skipped when the event's latitude, longitude and
 * radius equal the ones last saved in ErsteSettings. A successful result saves those values after
 * an add, or zeros after a remove, and then disconnects, while a failed result is only logged and
 * leaves the client connected.
 */
package hu.soltavio.eventsbox.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;

public class GeofenceHandler implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    /**
     * The first caller's context is the one kept; later getInstance calls ignore their argument.
     */
    private static GeofenceHandler mInstance;
    private static Context mContext;
    /**
     * Every add uses this one id, so registering again replaces the earlier fence of that id
     * instead of adding a second.
     */
    private static final String GEOFENCE_REQUEST_ID = "geofence_request";

    private GoogleApiClient mGoogleApiClient;
    private GeofenceAction mGeofenceAction;

    private GeofenceHandler(Context context) {
        mContext = context;
        mGeofenceAction = GeofenceAction.ADD;
    }

    public static GeofenceHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GeofenceHandler(context);
        }
        return mInstance;
    }

    /**
     * The client is built on the first call and reused afterwards; the action is overwritten on
     * each call, so the latest caller's action is the one run.
     */
    public void connect(GeofenceAction geofenceAction) {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        mGeofenceAction = geofenceAction;
        // A client still connected, e.g. after a failed result, gets no new onConnected, so the
        // action runs at once.
        if (mGoogleApiClient.isConnected()) {
            doAction();
        } else {
            mGoogleApiClient.connect();
        }
    }

    private void disconnect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The centre and radius come from the event; the fence never expires, has no loitering delay
     * and reports both entering and leaving.
     */
    private Geofence getGeofence() {
        return new Geofence.Builder()
                .setRequestId(GEOFENCE_REQUEST_ID)
                .setCircularRegion(ErsteDay.getEvent(mContext).getGeofenceLatitude(), ErsteDay.getEvent(mContext).getGeofenceLongitude(), ErsteDay.getEvent(mContext).getGeofenceRadius())
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(0)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With an enter initial trigger, a device already inside the fence when it is added gets
        // an enter transition at once.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(getGeofence());
        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(mContext, GeofenceIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
        // which is how removeGeofences matches the fences added earlier.
        return PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d("GeofenceHandler", "onConnected " + mGeofenceAction);
        doAction();
    }

    /**
     * Runs whichever action the latest connect stored.
     */
    private void doAction() {
        if (mGeofenceAction == GeofenceAction.ADD) {
            addGeofence();
        } else if (mGeofenceAction == GeofenceAction.REMOVE){
            removeGeofence();
        }
    }

    /**
     * When the three values match the saved ones, nothing is sent. Adding needs location
     * permission; on a SecurityException only the trace is printed, no result arrives and the
     * client is not disconnected.
     */
    private void addGeofence() {
        if (needToUpdate()) {
            try {
                LocationServices.GeofencingApi.addGeofences(
                        mGoogleApiClient,
                        getGeofencingRequest(),
                        getGeofencePendingIntent()
                ).setResultCallback(this);
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            }
        } else {
            // Nothing to register, so no result comes to disconnect.
            disconnect();
        }
    }

    /**
     * Removal by PendingIntent drops every geofence registered with that intent, whatever its id.
     */
    private void removeGeofence() {
        LocationServices.GeofencingApi.removeGeofences(
                mGoogleApiClient,
                getGeofencePendingIntent()
        ).setResultCallback(this);
    }

    /**
     * Compares the values exactly, and any one difference is enough: the same centre with radius
     * 100 saved and 150 in the event returns true and re-adds.
     */
    private boolean needToUpdate () {
        return ErsteDay.getEvent(mContext).getGeofenceLatitude() != ErsteSettings.getInstance(mContext).getGeofenceLatitude() ||
                ErsteDay.getEvent(mContext).getGeofenceLongitude() != ErsteSettings.getInstance(mContext).getGeofenceLongitude() ||
                ErsteDay.getEvent(mContext).getGeofenceRadius() != ErsteSettings.getInstance(mContext).getGeofenceRadius();
    }


    /**
     * Only logged; no reconnect is attempted, and the stored action waits for the next connect.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.d("GeofenceHandler", "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("GeofenceHandler", "onConnectionFailed");
    }

    @Override
    public void onResult(@NonNull Status status) {
        // The stored action decides what is saved, so a connect for another action before this
        // result arrives changes which branch runs.
        if (status.isSuccess()) {
            Log.d("GeofenceHandler", "success " + mGeofenceAction);
            if (mGeofenceAction.equals(GeofenceAction.ADD)) {
                ErsteSettings.getInstance(mContext).saveGeofenceLatitude(ErsteDay.getEvent(mContext).getGeofenceLatitude());
                ErsteSettings.getInstance(mContext).saveGeofenceLongitude(ErsteDay.getEvent(mContext).getGeofenceLongitude());
                ErsteSettings.getInstance(mContext).saveGeofenceRadius(ErsteDay.getEvent(mContext).getGeofenceRadius());
            } else {
                // Nothing is registered any more, so the unsaved defaults make the next add
                // register again.
                ErsteSettings.getInstance(mContext).saveGeofenceLatitude(0);
                ErsteSettings.getInstance(mContext).saveGeofenceLongitude(0);
                ErsteSettings.getInstance(mContext).saveGeofenceRadius(0);
            }
            disconnect();
        } else {
            Log.d("GeofenceHandler", "error " + mGeofenceAction);
        }
    }

    public enum GeofenceAction {
        ADD, REMOVE;
    }
}
