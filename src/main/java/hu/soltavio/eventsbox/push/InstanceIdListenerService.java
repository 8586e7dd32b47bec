/*
 * Registers the device with the backend for push messages whenever the messaging token changes.
 * sendRegistration reads the current token and the Android ID, adds a fixed platform type and a
 * fixed event identifier, and POSTs the JSON to the registration endpoint. The asynchronous reply
 * is judged by its "saved" flag and only logged, with no retry.
 */
package hu.soltavio.eventsbox.push;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import hu.soltavio.eventsbox.util.ApiUtil;

public class InstanceIdListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        sendRegistration();
    }

    private void sendRegistration() {
        String token = FirebaseInstanceId.getInstance().getToken();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        JsonObject json = new JsonObject();
        json.addProperty("pushToken", token);
        json.addProperty("deviceId", deviceId);
        json.addProperty("type", "android");
        json.addProperty("eventIdentifier", "57d7c340dc52b0c8e9173351");

        Ion.with(getApplicationContext())
                .load("POST", ApiUtil.URL_REGISTER)
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.d("RESPONSE", "" + result);

                        // A null reply, a network error and a missing or false "saved" field all
                        // take the failure branch.
                        if (ApiUtil.handleSimpleResponse(e, result, "saved")) {
                            Log.d("REGISTRATION", "successful");
                        }
                        else {
                            Log.d("REGISTRATION", "failed");
                        }

                    }
                });
    }

}
