/*
 * Handles each JSON result only by logging it at debug level under a fixed tag.
 */
package app.info;

import app.callback3.JsonCallback;
import app.log.AppLog;

import org.json.JSONObject;

public final class SalvageInstructListener extends JsonCallback {
    @Override
    public final void onResult(JSONObject instruct) {
        AppLog.logDebug("XYSalvageHelper", "onInstructReceived, instruct:" + instruct);
    }
}
