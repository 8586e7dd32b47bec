package hu.soltavio.eventsbox.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * Date fields parsed through this Gson accept every pattern listed in DateSerializer.
 */
public class GsonUtil {

    /**
     * @return Gson object with {@link DateSerializer} registered.
     */
    public static Gson getGson() {
        return new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create();
    }

}
