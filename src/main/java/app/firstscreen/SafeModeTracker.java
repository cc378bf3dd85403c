/*
 * Sends one rn_safe_mode event with value 1.0 through TrackerManager's default tracker, carrying
 * the error message and three int flags.
 */
package app.firstscreen;

import com.lorvodex.android.apm_core.BaseTracker;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

public final class SafeModeTracker {
    public String errorMsg = "";
    public int loadSuccess;
    public int safeModeOn;
    public int userRefresh;

    public final void report() {
        BaseTracker tracker = TrackerManager.defaultTracker;
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "rn_safe_mode";
        builder.setValue(1.0d);
        builder.putString("errorMsg", this.errorMsg);
        // putInt takes the value before the key, unlike putString.
        builder.putInt(this.loadSuccess, "loadSuccess");
        builder.putInt(this.safeModeOn, "safeModeOn");
        builder.putInt(this.userRefresh, "userRefresh");
        tracker.trackEvent(builder);
    }
}
