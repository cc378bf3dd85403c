/*
 * Holds a shared static list of JSON callbacks; being copy-on-write, iteration sees a snapshot
 * while callbacks are added or removed.
 */
package app.bridge.util;

import com.google.gson.JsonObject;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public final class JsonCallbackRegistry {
    public static final CopyOnWriteArrayList<JsonCallback> listeners = new CopyOnWriteArrayList<>();

    public interface JsonCallback {
        void handle(JsonObject json) throws JSONException;
    }
}
