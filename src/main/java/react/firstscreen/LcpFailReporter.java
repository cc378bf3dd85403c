/*
 * Holds per-page React Native identifiers and reports a failed LCP measurement as one tracker
 * event. reportLcpFailure takes the page identifiers from the reporter instance and the timing
 * values from the given FirstScreenData. It sends the event with a sample rate of 1.0 and attaches
 * the whole data object, serialized by Gson, under extra.
 */
package react.firstscreen;

import com.google.gson.Gson;
import com.lorvodex.android.apm_core.BaseTracker;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

import java.util.List;

import org.json.JSONObject;

import app.url.MatchPathUtil;

public final class LcpFailReporter {
    public Long perfKey;
    public String sdkSessionId;
    public String pageSessionId;
    public String rnName = "";
    public String rnVersion = "";
    public String rnUrl = "";
    public String rnRoute = "";
    public Integer accessType = 0;
    public FirstScreenData lcpData = new FirstScreenData();
    public SsrRequestData data = new SsrRequestData();

    public static void reportLcpFailure(LcpFailReporter lcpFailReporter, FirstScreenData data, String reason, String msg) {

        JSONObject reserved = new JSONObject();
        try {
            // Serialization errors are swallowed; extra then holds an empty JSON object, and the
            // report still goes out.
            reserved.put("lcpData", new Gson().toJson(data));
        } catch (Throwable ignore) {
        }

        String rnRoute = data.routeName;
        // A null or empty routeName falls back to a path pattern derived from the page URL.
        if (rnRoute == null || rnRoute.length() == 0) {
            List<String> hostList = MatchPathUtil.hosts;
            rnRoute = MatchPathUtil.toPathPattern(data.pageUrl);
        }
        BaseTracker tracker = TrackerManager.defaultTracker;
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "rn_lcp_report_fail";
        builder.sampleRate(1.0);
        builder.put("rnName", lcpFailReporter.rnName);
        builder.put("rnVersion", lcpFailReporter.rnVersion);
        builder.put("rnRawUrl", data.pageUrl);
        builder.put("rnRoute", rnRoute);
        Integer accessType = lcpFailReporter.accessType;
        // Numbers are sent as strings, or as null when absent.
        builder.put("access_type", accessType != null ? accessType.toString() : null);
        Long recreateCount = data.recreateCount;
        builder.put("recreate", recreateCount != null ? recreateCount.toString() : null);
        builder.put("reason", reason);
        builder.put("failMsg", msg);
        builder.put("extra", reserved.toString());
        tracker.trackEvent(builder);
    }

}
