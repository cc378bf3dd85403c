/*
 * Collects the outcome of one JSI bridge call as five strings, all "" by default. report() writes
 * them to the debug log and sends them as an "rn_jsi_bridge_monitor" event through
 * TrackerManager.tracker. The public fields need to be filled before report() is called, since it
 * reads them as they are at that moment.
 */
package app.firstscreen;

import app.log.AppLog;
import com.lorvodex.android.apm_core.BaseTracker;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

public final class RnJsiBridgeMonitor {

    public String bridgeName = "";
    public String params = "";
    public String response = "";
    public String isSuccess = "";
    public String errorMsg = "";

    public final void report() {
        AppLog.logDebug("rn_jsi_bridge_monitor", new StringBuilder("bridgeName: ").append(this.bridgeName).append(", params: ").append(this.params).append(", response: ").append(this.response).append(", isSuccess: ").append(this.isSuccess).append(", errorMsg: ").append(this.errorMsg).toString());
        BaseTracker tracker = TrackerManager.tracker;
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "rn_jsi_bridge_monitor";
        // The duration is a fixed 1.0 rather than a measured time; the event's content is the five
        // keyed fields below.
        builder.setDuration(1.0d);
        builder.put("bridge_name", this.bridgeName);
        builder.put("params", this.params);
        builder.put("response", this.response);
        builder.put("is_success", this.isSuccess);
        builder.put("error_msg", this.errorMsg);
        tracker.trackEvent(builder);
    }
}
