package hu.soltavio.eventsbox.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * persist settings (in sharedPreferences)
 *
 */
public class BaseSettings {
    /**
     * The one shared instance, built from the context of the first getInstance call.
     */
    protected static BaseSettings mInstance = null;
    protected static Gson mGson = new Gson();
    protected Context mContext;
    protected SharedPreferences mPreferences;
    protected SharedPreferences.Editor mEdit;

    /**
     * A single editor is created here and reused by every save method and clearAll. It is not
     * committed in the constructor, hence the lint suppression.
     */
    @SuppressLint("CommitPrefEdits")
    protected BaseSettings(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mEdit = mPreferences.edit();
        mContext = context;
    }

    /**
     * Obtain the Singleton access for the SharedPreferences. Doesn't have to be initialized at first.
     *
     * @param context
     * used to get the preferenceManager
     * @return singleton instance if singleton was initialized before, if not this method return the singleton after
     * initialized with the given <code>context</code>
     */
    public static BaseSettings getInstance(Context context) {
        // Once the instance exists, later calls return it and ignore their context.
        if (mInstance == null) {
            synchronized (BaseSettings.class) {
                mInstance = new BaseSettings(context);
            }
        }
        return mInstance;
    }

    /**
     * public method to persists a key - String values
     *
     * @param key
     * @param value
     * @return itself for call chain
     */
    public BaseSettings saveString(String key, String value) {
        mEdit.putString(key, value);
        // commit() writes synchronously on the calling thread.
        mEdit.commit();
        return mInstance;
    }

    /**
     * public method to persists a key - int value
     *
     * @param key
     * @param value
     * @return itself for call chain
     */
    public BaseSettings saveInt(String key, int value) {
        mEdit.putInt(key, value);
        mEdit.commit();
        return mInstance;
    }

    /**
     * public method to persists a key - boolean value
     *
     * @param key
     * @param value
     * @return itself for call chain
     */
    public BaseSettings saveBoolean(String key, boolean value) {
        mEdit.putBoolean(key, value);
        mEdit.commit();
        return mInstance;
    }

    /**
     * public method to persists a key - long value
     *
     * @param key
     * @param value
     * @return itself for call chain
     */
    public BaseSettings saveLong(String key, long value) {
        mEdit.putLong(key, value);
        mEdit.commit();
        return mInstance;
    }

    /**
     * public method to persists a key - float value
     *
     * @param key
     * @param value
     * @return itself for call chain
     */
    public BaseSettings saveFloat(String key, float value) {
        mEdit.putFloat(key, value);
        mEdit.commit();
        return mInstance;
    }

    /**
     * public method to get one String value from the sharedPreferences with default value
     *
     * @param key
     * @param value
     * @return saved value or default value
     */
    public String getString(String key, String value) {
        return mPreferences.getString(key, value);
    }

    /**
     * public method to get one int value from the sharedPreferences with default value
     *
     * @param key
     * @param value
     * @return saved value or default value
     */
    public int getInt(String key, int value) {
        return mPreferences.getInt(key, value);
    }

    /**
     * public method to get one boolean value from the sharedPreferences with default value
     *
     * @param key
     * @param value
     * @return saved value or default value
     */
    public boolean getBoolean(String key, boolean value) {
        return mPreferences.getBoolean(key, value);
    }

    /**
     * public method to get one long value from the sharedPreferences with default value
     *
     * @param key
     * @param value
     * @return saved value or default value
     */
    public long getLong(String key, long value) {
        return mPreferences.getLong(key, value);
    }

    /**
     * public method to get one float value from the sharedPreferences with default value
     *
     * @param key
     * @param value
     * @return saved value or default value
     */
    public float getFloat(String key, float value) {
        return mPreferences.getFloat(key, value);
    }

    /**
     * save any object to local storage
     *
     * @param key
     * @param object
     * @return itself for call chain
     */
    public BaseSettings saveObject(String key, Object object) {
        // A null object is stored as an empty string, which getObject and getList read back as
        // null. The key check runs only for non-null objects.
        if (object == null) {
            return saveString(key, "");
        } else {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("key is empty or null");
            }
            String valueStr = mGson.toJson(object);
            return saveString(key, valueStr);
        }
    }

    /**
     * return saved object
     *
     * @param key
     * @param classType
     * @return the saved object or <code>null</code> if no object is saved
     */
    public <T> T getObject(String key, Class<T> classType) {
        String value = getString(key, null);
        // A missing or empty value, or a null classType, gives null.
        return (!TextUtils.isEmpty(value) && classType != null) ? mGson.fromJson(value, classType) : null;

    }

    /**
     * Overload for generic types, for example the Type from a TypeToken.
     */
    public Object getObject(String key, Type type) {
        String value = getString(key, null);
        return (!TextUtils.isEmpty(value) && type != null) ? mGson.fromJson(value, type) : null;

    }

    /**
     * return saved List<T> object
     *
     * @param key
     * @param classType
     * @return the saved object (list) or <code>null</code> if no object is saved
     */
    public <T> List<T> getList(String key, Class<T> classType) {
        String value = getString(key, null);
        List<T> ret = null;
        if (!TextUtils.isEmpty(value) && classType != null) {
            // Passing the parameterized List type makes Gson build elements of classType instead
            // of generic maps.
            Type listType = TypeToken.getParameterized(List.class, classType).getType();
            ret = mGson.fromJson(value, listType);
        }
        return ret;
    }

    /**
     * delete all saved settings (clear)
     */
    public void clearAll() {
        // Clears every key in the default shared preferences, including keys written outside this
        // class.
        mEdit.clear().commit();
    }
}
