/*
 * Typed accessors over the key-value storage inherited from BaseSettings, shared as one instance.
 * Flags, geofence values and the password use the plain boolean, float and string getters with
 * fixed defaults. The answered-question set and the alarm and rating maps are read as JSON text
 * with Gson. The event and user interface go through saveObject and getObject, and saving either
 * one clears the matching static in-memory cache so that the next read reloads from here.
 */
package hu.soltavio.eventsbox.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import hu.soltavio.eventsbox.model.Event;
import hu.soltavio.eventsbox.model.UserInterface;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ErsteSettings extends BaseSettings {

    /**
     * The key strings are the stored names, so changing one makes values saved under the old name
     * unreachable.
     */
    private static final String KEY_EVENT_ALARM = "erste_event";
    private static final String KEY_RATING = "erste_rating";
    private static final String KEY_FIRST_START = "first_start";
    private static final String KEY_EVENT = "event";
    private static final String KEY_USER_INTERFACE = "user_interface";
    private static final String KEY_EVENT_JSON = "event_json";
    private static final String KEY_USER_INTERFACE_JSON = "user_interface_json";
    private static final String KEY_GEOFENCE_LATITUDE = "geofence_latitude";
    private static final String KEY_GEOFENCE_LONGITUDE = "geofence_longitude";
    private static final String KEY_GEOFENCE_RADIUS = "geofence_radius";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ANSWERED_QUESTIONS = "answered_questions";
    private static final String KEY_GEO_NOTIF = "geo_notif";

    protected ErsteSettings(Context context) {
        super(context);
    }

    /**
     * The instance is created on the first call only; later calls return the same object and
     * ignore the context passed in.
     */
    public static ErsteSettings getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ErsteSettings.class) {
                mInstance = new ErsteSettings(context);
            }
        }
        return (ErsteSettings) mInstance;
    }

    public boolean isQuestionAnswered(Long id) {
        Gson gson = new Gson();
        Type type = new TypeToken<Set<Long>>() {
        }.getType();
        // When nothing has been saved, the default is an empty string, which Gson turns into null,
        // so the check returns false.
        Set<Long> answeredIds = gson.fromJson(getString(KEY_ANSWERED_QUESTIONS, ""), type);
        return answeredIds != null && answeredIds.contains(id);
    }

    /**
     * Reads the stored set, adds the id and writes the whole set back: stored [3,7] plus 9 saves
     * three ids, and adding an id already present leaves the set unchanged.
     */
    public void questionAnswered(Long id) {
        Gson gson = new Gson();
        Type type = new TypeToken<Set<Long>>() {
        }.getType();
        Set<Long> answeredIds = gson.fromJson(getString(KEY_ANSWERED_QUESTIONS, ""), type);
        if (answeredIds == null) {
            answeredIds = new HashSet<>();
        }
        answeredIds.add(id);

        saveString(KEY_ANSWERED_QUESTIONS, gson.toJson(answeredIds));
    }

    /**
     * Stores geo fence status whether geo fence alert notification has arrived yet.
     *
     * @return True if geo fence alert notification has arrived, otherwise false.
     */
    public boolean isGeoNotifSent() {
        return getBoolean(KEY_GEO_NOTIF, false);
    }

    public void setGeoNotifSent(boolean isSent) {
        saveBoolean(KEY_GEO_NOTIF, isSent);
    }

    public HashMap<String, Boolean> getEventAlarms() {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Boolean>>() {
        }.getType();

        // Returns null when nothing has been saved, so callers must handle null; this reads the
        // value as JSON text, which relies on saveObject having stored the map as JSON.
        return gson.fromJson(getString(KEY_EVENT_ALARM, ""), type);
    }

    public void saveEventAlarms(HashMap<String, Boolean> eventalarms) {
        saveObject(KEY_EVENT_ALARM, eventalarms);
    }

    public HashMap<String, Integer> getRatingValues() {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();

        // Same as the alarm map: null when nothing has been saved.
        return gson.fromJson(getString(KEY_RATING, ""), type);
    }

    public void saveRatingValues(HashMap<String, Integer> ratingValues) {
        saveObject(KEY_RATING, ratingValues);
    }

    public boolean isFirstStart() {
        // Defaults to true, so a fresh install counts as a first start until setFirstStart(false)
        // is saved.
        return getBoolean(KEY_FIRST_START, true);
    }

    public void setFirstStart(boolean isFirstStart) {
        saveBoolean(KEY_FIRST_START, isFirstStart);
    }

    public Event getEvent() {
        return getObject(KEY_EVENT, Event.class);
    }

    public void saveEvent(Event event) {
        saveObject(KEY_EVENT, event);
        // Clearing the cache after the save makes the next cached read pick up the event just
        // stored.
        ErsteDay.setEvent(null);
    }

    public UserInterface getUserInterface() {
        return getObject(KEY_USER_INTERFACE, UserInterface.class);
    }

    public void saveUserInterface(UserInterface userInterface) {
        saveObject(KEY_USER_INTERFACE, userInterface);
        ErsteDay.setUserInterface(null);
    }

    public JsonObject getEventJson() {
        // The raw JSON is kept under its own key, apart from the typed Event; saving it does not
        // update the event or clear the cache.
        return getObject(KEY_EVENT_JSON, JsonObject.class);
    }

    public void saveEventJson(JsonObject jsonObject) {
        saveObject(KEY_EVENT_JSON, jsonObject);
    }

    public JsonObject getUserInterfaceJson() {
        return getObject(KEY_USER_INTERFACE_JSON, JsonObject.class);
    }

    public void saveUserInterfaceJson(JsonObject jsonObject) {
        saveObject(KEY_USER_INTERFACE_JSON, jsonObject);
    }

    public float getGeofenceLatitude() {
        // The latitude, longitude and radius each default to 0 when never saved.
        return getFloat(KEY_GEOFENCE_LATITUDE, 0);
    }

    public void saveGeofenceLatitude(float latitude) {
        saveFloat(KEY_GEOFENCE_LATITUDE, latitude);
    }

    public float getGeofenceLongitude() {
        return getFloat(KEY_GEOFENCE_LONGITUDE, 0);
    }

    public void saveGeofenceLongitude(float longitude) {
        saveFloat(KEY_GEOFENCE_LONGITUDE, longitude);
    }

    public float getGeofenceRadius() {
        return getFloat(KEY_GEOFENCE_RADIUS, 0);
    }

    public void saveGeofenceRadius(float radius) {
        saveFloat(KEY_GEOFENCE_RADIUS, radius);
    }

    public String getPassword() {
        // Empty string when no password has been saved.
        return getString(KEY_PASSWORD, "");
    }

    public void savePassword(String password) {
        saveString(KEY_PASSWORD, password);
    }
}
