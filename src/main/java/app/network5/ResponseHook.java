/*
 * Callbacks from the response converters: the parsed body tree, or a signal that data decoded.
 */
package app.network5;

import com.google.gson.JsonObject;

public interface ResponseHook {

    void onJsonReceived(JsonObject json);

    void onDataAvailable();
}
