/*
 * Receives a JSONObject result; EMPTY is a shared instance that ignores it.
 */
package app.callback3;

import org.json.JSONObject;

public abstract class JsonCallback {
    public static final JsonCallback EMPTY = new JsonCallback() {
        @Override
        public void onResult(JSONObject result) {
        }
    };

    public abstract void onResult(JSONObject result);
}
