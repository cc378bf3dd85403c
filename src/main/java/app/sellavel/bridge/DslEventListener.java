/*
 * Callback for a named DSL event, given its context and payload; it may throw JSONException.
 */
package app.sellavel.bridge;

import org.json.JSONException;

public interface DslEventListener {
    void handle(DslContext context, String eventName, Object data) throws JSONException;
}
