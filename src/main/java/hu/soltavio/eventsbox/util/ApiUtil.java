/*
 * Wraps the HTTP calls the app makes to its backend, plus a network-state check and a SHA-1 hex
 * helper. Each request method builds an Ion request against a URL, mostly derived from BASE_URL,
 * sets a timeout where given, attaches query parameters or a body, and parses the reply as a
 * JsonObject. Calls run asynchronously, so every method returns before the server answers. Apart
 * from uploadImages, no request method reads the reply itself; it goes straight to the caller's
 * FutureCallback, and callers use handleSimpleResponse or handleSuccessResponse to judge it.
 */
package hu.soltavio.eventsbox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import hu.soltavio.eventsbox.model.VoteRequest;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApiUtil {

    /**
     * The JVM system property eventsbox.apiUrl overrides the default base; every endpoint below is
     * concatenated once at class load, so setting the property later has no effect.
     */
    private static final String BASE_URL = System.getProperty("eventsbox.apiUrl", "http://api.example");
    private static final String  URL_TEST =  "http://test.example:23985/festival/festival/festivalByPassword";

    public static final String URL_REGISTER = BASE_URL + "/push/register";
    private static final String URL_RATING = BASE_URL + "/rating";
    private static final String URL_PHOTO = BASE_URL + "/photo";
    private static final String URL_RATE_PROGRAM = BASE_URL + "/rate/program";
    private static final String URL_RATE_CARD = BASE_URL + "/rate/card";
    private static final String URL_GET_EVENT = BASE_URL + "/getEvent";
    private static final String URL_GET_EVENT_LIST = BASE_URL + "/getEventList";
    private static final String URL_GET_RATE_FOR_PROGRAM = BASE_URL + "/getRateForProgram";
    private static final String URL_SHOULD_FORCE_UPDATE = BASE_URL + "/shouldForceUpdate";
    private static final String URL_GET_PINSCREEN_CONFIGURATION = BASE_URL + "/getPinScreenConfiguration";
    private static final String URL_GET_LAUNCH_IMAGE = BASE_URL + "/getLaunchImage";

    private static final String URL_USER_INTERFACE = BASE_URL + "/userInterface/event";
    private static final String URL_GET_QUESTION = BASE_URL + "/question/getQuestionsForClient";
    private static final String URL_VOTE = BASE_URL + "/question/answer";
    /**
     * Cached on first use by getConnectivityManager and shared by all callers.
     */
    private static ConnectivityManager mConnectivityManager;

    /**
     * True only when "success" is present and false; a missing key returns false, so absence is
     * not treated as failure here.
     */
    public static boolean isSuccessFalse(JsonObject json) {
        return json.has("success") && !json.get("success").getAsBoolean();
    }

    public static boolean handleSuccessResponse(Exception e, JsonObject json) {
        return handleSimpleResponse(e, json, "success");
    }

    /**
     * A reply counts as successful only when it is non-null, has the key, and that value reads as
     * boolean true. The exception is printed only on failure, so a false flag with no exception
     * just returns false quietly.
     */
    public static boolean handleSimpleResponse(Exception e, JsonObject json, String key) {
        boolean successful = json != null && json.has(key) && json.get(key).getAsBoolean();
        if (!successful && e != null) {
            e.printStackTrace();
        }
        return successful;
    }

    public static void getQuestion(Context context, String eventIdentifier, FutureCallback<JsonObject> cb) {
        Ion.with(context)
                .load("GET", URL_GET_QUESTION)
                .setTimeout(30 * 1000)
                .addQuery("eventId", eventIdentifier)
                .asJsonObject()
                .setCallback(cb);
    }

    /**
     * The body is the string form of a VoteRequest built from the three ids, sent with a JSON
     * content-type header; what that string holds is defined by VoteRequest.
     */
    public static void vote(Context context, String eventIdentifier,String questionId,String answerId,FutureCallback<JsonObject> cb) {
        VoteRequest voteRequest=new VoteRequest(eventIdentifier,questionId,answerId);
        String voteReq=voteRequest.toString();
        Ion.with(context)
                .load("POST",URL_VOTE)
                .setTimeout(30 * 1000)
                .addHeader("Content-type", "application/json")
                .setStringBody(voteReq)
                .asJsonObject()
                .setCallback(cb);
    }

    public static void getUserInterface(Context context, String eventIdentifier, String locale, FutureCallback<JsonObject> cb) {
        Ion.with(context)
                .load("GET", URL_USER_INTERFACE)
                .setTimeout( 30 * 1000)
                .addQuery("eventIdentifier", eventIdentifier)
                .addQuery("locale", locale)
                .asJsonObject()
                .setCallback(cb);
    }

    public static void getEventList(Context context, FutureCallback<JsonObject> cb) {
        Ion.with(context)
                .load("GET", URL_GET_EVENT_LIST)
                .setTimeout(30 * 1000)
                .asJsonObject()
                .setCallback(cb);
    }

    /**
     * Locale, event id and password all travel in the query string of a GET.
     */
    public static void getEvent(Context context, String locale, String eventIdentifier, String password, FutureCallback<JsonObject> cb) {
        Ion.with(context)
                .load("GET", URL_GET_EVENT)
                .setTimeout(30 * 1000)
                .addQuery("eventIdentifier", eventIdentifier)
                .addQuery("locale", locale)
                .addQuery("password", password)
                .asJsonObject()
                .setCallback(cb);
    }

    /**
     * Sends a fixed JSON body on a GET request; the reply goes straight to cb.
     */
    public static void getRateForProgram(Context context, FutureCallback<JsonObject> cb) {
        JsonObject json = new JsonObject();
        json.addProperty("eventIdentifier", "hu");

        Ion.with(context)
                .load("GET", URL_GET_RATE_FOR_PROGRAM)
                .setTimeout(30 * 1000)
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(cb);
    }

    /**
     * Reports the platform and a fixed app version in the body so the server can answer whether
     * this build must be updated.
     */
    public static void shouldForceUpdate(Context context, FutureCallback<JsonObject> cb) {
        JsonObject json = new JsonObject();
        json.addProperty("deviceOS", "ANDROID");
        json.addProperty("appVersion", "1.0.2");

        Ion.with(context)
                .load("GET", URL_SHOULD_FORCE_UPDATE)
                .setTimeout(30 * 1000)
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(cb);
    }

    public static void getPinScreenConfiguration(Context context, FutureCallback<JsonObject> cb) {
        Ion.with(context)
                .load("GET", URL_GET_PINSCREEN_CONFIGURATION)
                .setTimeout(30 * 1000)
                .asJsonObject()
                .setCallback(cb);
    }

    public static void getLaunchImage(Context context, FutureCallback<JsonObject> cb) {
        Ion.with(context)
                .load("GET", URL_GET_LAUNCH_IMAGE)
                .setTimeout(30 * 1000)
                .asJsonObject()
                .setCallback(cb);
    }

    /**
     * Unlike rateCard, the parameters travel as query strings on a POST, with the int rating
     * turned into text, e.g. 4 becomes "4".
     */
    public static void rateProgram(Context context, String programIdentifier, int rating, FutureCallback<JsonObject> cb) {
        Ion.with(context)
                .load("POST", URL_RATE_PROGRAM)
                .setTimeout(30 * 1000)
                .addQuery("programIdentifier", programIdentifier)
                .addQuery("rating", "" + rating)
                .asJsonObject()
                .setCallback(cb);
    }

    public static void rateCard(Context context, String cardIdentitifer, int rating, FutureCallback<JsonObject> cb) {
        JsonObject json = new JsonObject();
        json.addProperty("cardIdentifier", cardIdentitifer);
        json.addProperty("rating", rating);

        Ion.with(context)
                .load("POST", URL_RATE_CARD)
                .setTimeout(30 * 1000)
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(cb);
    }

    /**
     * Posts to the separate test endpoint instead of a BASE_URL path, and sets no timeout, so
     * Ion's default applies.
     */
    public static void getEvents(Context context, FutureCallback<JsonObject> cb) {
        JsonObject json = new JsonObject();
        json.addProperty("password", "YOUR_PASSWORD");
        json.addProperty("language", "hu");

        Ion.with(context)
                .load("POST",URL_TEST)
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(cb);
    }


/**
 * Sends the file at photoPath as a multipart "photo" part together with a fixed event identifier,
 * allowing 10 * 60 * 1000 = 600000 ms instead of the 30 s used elsewhere.
 */
public static void uploadImages(final Context context, String photoPath, final UploadListener uploadListener) {
    Ion.with(context)
            .load(URL_PHOTO)
            .addHeader("connection", "Keep-Alive")
            .setTimeout(10 * 60 * 1000)
            .setMultipartParameter("eventIdentifier", "57d7c340dc52b0c8e9173351")
            .setMultipartFile("photo", "image/*", new File(photoPath))
            .asJsonObject()
            .setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (e != null) {
                        Log.d("ApiUtil", "error uploading image: " + e);
                    }
                    Log.d("ApiUtil", "result: " + result);
                    // A null result skips the saved or not-saved log entirely.
                    if(result!=null)
                        if (result.has("saved") && result.get("saved").getAsBoolean()) {
                            Log.d("ApiUtil", "image saved");
                        }
                        else {
                            Log.d("ApiUtil", "image not saved");
                        }

                    // The listener fires whatever the outcome, after logging, so it signals
                    // completion, not success.
                    if(uploadListener!=null)
                        uploadListener.onCompleted();
                }
            });
}

    /**
     * Posts the rating together with this device's Android ID and a fixed event name.
     */
    public static void sendRating(Context context,String eventId,int rating, final FutureCallback<JsonObject> cb) {
        FirebaseInstanceId.getInstance().getToken();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        JsonObject json = new JsonObject();
        json.addProperty("eventId", eventId);
        json.addProperty("deviceId", deviceId);
        json.addProperty("rating", rating);
        json.addProperty("eventName", "eonvott");

        Ion.with(context)
                .load("POST", ApiUtil.URL_RATING)
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(cb);
    }


    /**
     * True while a network is connected or still connecting; no active network gives false.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Fetches the service from whichever context calls first; later calls reuse it regardless of
     * their own context.
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    /**
     * Returns the SHA-1 digest as lowercase hex, 40 characters for the 20-byte digest, or null if
     * the platform lacks SHA-1.
     */
    public static String toSha1(byte[] bytes) {
        String sha1 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            sha1 = byteArrayToHexString(digest.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xff turns the signed byte into 0..255 before formatting, so -1 becomes
            // "ff" rather than a sign-extended value, and 10 becomes "0a" thanks to the
            // zero-padded width of 2.
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Callback for uploadImages, fired once per upload after the server replies or the request
     * fails.
     */
    public interface UploadListener{
        public void onCompleted();
    }
}
