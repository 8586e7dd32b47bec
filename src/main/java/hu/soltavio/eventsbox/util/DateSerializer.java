/*
 * Gson deserializer that turns a JSON string into a Date by trying each pattern in order and
 * returning the first that parses. The US locale fixes the language of the "MMM" month
 * abbreviations. If every pattern fails, it throws a JsonParseException that lists the supported
 * patterns.
 */
package hu.soltavio.eventsbox.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DateSerializer implements JsonDeserializer<Date> {

    /**
     * Order matters because a pattern also accepts a text whose leading part matches, so the ISO
     * date-time pattern must come before the date-only one.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd",
            "MMM d, yyyy HH:mm:ss",
            "MMM d, yyyy hh:mm:ss",
            "MMM d, yyyy",
            "yyyy.MM.dd.",
            "yyy.MM.dd"
    };

    @Override
    public Date deserialize(JsonElement jsonElement, Type typeOF, JsonDeserializationContext context) throws JsonParseException {
        for (String format : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(jsonElement.getAsString());
            } catch (ParseException e) {
            }
        }
        // Reached only when no pattern parsed the text.
        throw new JsonParseException("Unparseable date: \"" + jsonElement.getAsString()
                + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
    }
}
