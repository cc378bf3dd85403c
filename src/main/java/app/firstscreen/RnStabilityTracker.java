/*
 * Holds flags and an error message, plus RnUrlUtils. RnUrlUtils derives a name and a two-segment
 * route from a page URL and queues a resource-stability report on TaskExecutor. Both the name and
 * the route pass their first path segment through RnCacheConfig.interceptRnType.
 */
package app.firstscreen;

import android.net.Uri;

import app.lookup.TaskExecutor;
import app.log.AppLog;
import device.RnCacheConfig;
import numeric.StringUtils;

/**
 * errorMsg starts empty, not null.
 */
public final class RnStabilityTracker {
    public static long lastCheckTime;
    public boolean userRefresh;
    public boolean loadSuccess;
    public boolean safeModeOn;
    public boolean loaded;
    public String errorMsg = "";

    static {
        new RnUrlUtils();
    }

    public static final class RnUrlUtils {

        public static String getRnName(String url) {
            String name = "";
            String path = Uri.parse(url == null ? "" : url).getPath();
            if (path != null) {
                name = path;
            }
            if (StringUtils.indexOf(name, "/", 0, false) == 0) {
                name = name.substring(1);
            }
            String rnName = StringUtils.contains(name, "/", false) ? name.substring(0, StringUtils.indexOf(name, "/", 0, false)) : name;
            return RnCacheConfig.INSTANCE.interceptRnType(rnName);
        }

        public static String getRoute(String url) {
            String path = Uri.parse(url == null ? "" : url).getPath();
            String route = "";
            if (path != null) {
                route = path;
            }
            // Only one leading slash is removed before the path is split.
            return buildRoute(StringUtils.indexOf(route, "/", 0, false) == 0 ? route.substring(1) : route);
        }

        // Keeps the first two path segments, the first one mapped through interceptRnType
        public static String buildRoute(String path) {
            // For abc/page/detail, index 0 sets route to interceptRnType(abc), index 1 appends
            // /page, and later segments are ignored.
            String route = "";
            int i = 0;
            for (Object part : StringUtils.split(path, new String[]{"/"})) {
                int next = i + 1;
                // Guards against the index counter wrapping past Integer.MAX_VALUE.
                if (i < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String segment = (String) part;
                if (i != 0) {
                    if (i == 1) {
                        route = route + '/' + segment;
                    }
                } else {
                    route = RnCacheConfig.INSTANCE.interceptRnType(segment);
                }
                i = next;
            }
            return route;
        }

        public static void reportStage(String stageName, String rnName, String rnRoute, String rnVersion, String extra, long costTime) {
            TaskExecutor.execute(new ResourceStabilityReporter(rnName, rnVersion, stageName, rnRoute, extra, costTime));
            AppLog.logDebug("bbb",
                    "ReactStabilityTrack stageName called: " + stageName + ", rnName: " + rnName
                    + ", rnVersion: " + rnVersion + ", rnRoute: " + rnRoute);
        }

        // Bits of defaultMask select default values for rnVersion (0x8), costTime (0x10) and extra (0x20)
        public static void reportStageWithDefaults(String stageName, String rnName, String rnRoute, String rnVersion, long costTime, int defaultMask) {
            // extra comes from the mask alone: null when bit 0x20 is clear, empty when it is set;
            // e.g. mask 0x18 passes an empty version and cost 0 while extra stays null.
            reportStage(stageName, rnName, rnRoute, (defaultMask & 8) != 0 ? "" : rnVersion, (defaultMask & 0x20) == 0 ? null : "", (defaultMask & 0x10) != 0 ? 0L : costTime);
        }
    }
}
