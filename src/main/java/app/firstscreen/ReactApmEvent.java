/*
 * Keeps the event's values by position in an array and pairs them with the key table at send time,
 * so the constructor parameters, the values array and KEYS must keep the same order and length.
 * run builds the tracker event named "rn_apm_navi_chain", puts in each value as its string form
 * and hands the event to the default tracker.
 */
package app.firstscreen;

import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

/**
 * Sends one page's navigation chain (the "apmNaviChain" upload): its names, cache hits, access
 * type and the timestamps of each stage, as captured when the view finished rendering. A null
 * value is sent as null.
 */
public final class ReactApmEvent implements Runnable {
    private final Object[] values;
    /**
     * Twenty-one keys match the twenty-one constructor parameters one to one, so adding a value
     * means adding its key at the same index.
     */
    private static final String[] KEYS = {
            "rnName", "rnVersion", "contextRoute", "routeMatchedPath",
            "isFrameHitCache", "isBaseHitCache", "isBizHitCache", "isViewHitCache",
            "routerStart", "containerCreateStart", "containerViewStart", "engineHitStart", "engineHitEnd",
            "frameExecutionStart", "frameExecutionEnd", "coreHttpRequestStart", "coreHttpRequestEnd",
            "businessExecutionStart", "businessExecutionEnd", "accessType", "viewRenderEnd"};

    public ReactApmEvent(String rnName, String rnVersion, String contextRoute, String routeMatchedPath,
                         Integer isFrameHitCache, Integer isBaseHitCache, Integer isBizHitCache, Integer isViewHitCache,
                         Long routerStart, Long containerCreateStart, Long containerViewStart, Long engineHitStart,
                         Long engineHitEnd, Long frameExecutionStart, Long frameExecutionEnd, Long coreHttpRequestStart,
                         Long coreHttpRequestEnd, Long businessExecutionStart, Long businessExecutionEnd,
                         Integer accessType, Long viewRenderEnd) {
        this.values = new Object[]{rnName, rnVersion, contextRoute, routeMatchedPath,
                isFrameHitCache, isBaseHitCache, isBizHitCache, isViewHitCache,
                routerStart, containerCreateStart, containerViewStart, engineHitStart, engineHitEnd,
                frameExecutionStart, frameExecutionEnd, coreHttpRequestStart, coreHttpRequestEnd,
                businessExecutionStart, businessExecutionEnd, accessType, viewRenderEnd};
    }

    @Override
    public final void run() {
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "rn_apm_navi_chain";
        // Runs over KEYS.length and reads values at the same index; for example, index 19 pairs
        // "accessType" with the accessType argument.
        for (int i = 0; i < KEYS.length; i++) {
            // Numbers are sent as their decimal text, so a Long 1700 becomes "1700"; a null value
            // stays null rather than becoming "null".
            builder.put(KEYS[i], values[i] != null ? values[i].toString() : null);
        }
        TrackerManager.defaultTracker.trackEvent(builder);
    }
}
