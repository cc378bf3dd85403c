/*
 * Wraps one shared pretty-printing Gson instance behind static methods that all synchronize on the
 * class, so only one conversion runs at a time.
 */
package io.sentry.common.info;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

@Keep
public class JsonUtil {
    private final static Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * A parse failure prints its stack trace and yields null, whereas the String overload below
     * returns null without logging.
     */
    public static synchronized <T> T fromJson(JsonReader reader, Type type) {
        try {
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static synchronized <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

}
