package app.firstscreen;

import app.bridge.util.DebugFlags;
import app.log.AppLog;
import app.log.LogBusiness;
import app.lookup.TaskExecutor;
import app.text.LogFormatter;
import com.dorbevo.sigma.lottie.TrackingTask;

public final class ReactModuleTrack {

    public static long lastLoadTime = 0;
    public static String currentBundle = "";
    public static boolean bundleLoaded = false;

    public enum BundleStatus {
        SUCCESS,
        DIFF_ERROR,
        BUNDLE_NOT_EXIST,
        DOWNLOAD_ERROR,
        UNZIP_ERROR,
        MD5_ERROR,
        ASSET_ERROR,
    }

    public static void trackBridge(String bridgeName, String bundleType, boolean horizonBridge,
            boolean success, String args, String errMsg, String errType, boolean useNewChain, int defaultMask) {
        // Each set bit in defaultMask resets the matching argument to its default. For example,
        // 0x28 forces success = true and errMsg = null.
        if ((defaultMask & 2) != 0) bundleType = null;
        if ((defaultMask & 4) != 0) horizonBridge = false;
        if ((defaultMask & 8) != 0) success = true;
        if ((defaultMask & 0x10) != 0) args = null;
        if ((defaultMask & 0x20) != 0) errMsg = null;
        if ((defaultMask & 0x40) != 0) errType = null;
        if ((defaultMask & 0x100) != 0) useNewChain = false;

        // Debug builds only log. Nothing is reported in debug.
        if (DebugFlags.isDebug()) {
            StringBuilder sb = LogFormatter.buildMessage("track bridge ", bridgeName, ", bundleType = ", bundleType, ", horizonBridge = ");
            sb.append(horizonBridge);
            sb.append(", success = ");
            sb.append(success);
            sb.append(", args = ");
            androidx.fragment.app.e.b(sb, args, ", errMsg = ", errMsg, ", errType = ");
            com.airbnb.epoxy.e0_2.a(sb, errType, "ReactModuleTrack");
        } else if (!useNewChain) {
            TaskExecutor.execute(new BridgeUsageReporter(bridgeName, bundleType, null, horizonBridge, success));
            if (!success && !DebugFlags.isDebug()) {
                ReactActivityTracker.trackLifetime("call_bridge", errMsg, bundleType, bridgeName);
            }
        } else {
            TaskExecutor.execute(new BridgeUsageTask(0L, bridgeName, bundleType, null, horizonBridge, success));
            if (!success) {
                TaskExecutor.execute(new BridgeErrorTask(horizonBridge, bridgeName, errMsg, bundleType, null, errType));
            }
        }
    }

    /**
     * In debug builds the event is only logged, with time shown as duration.
     */
    public static void trackBundleEvent(String action, String bundleType, long time, boolean success, String reason) {
        if (DebugFlags.isDebug()) {
            AppLog.logDebug("ReactModuleTrack", 
                LogFormatter.buildMessage("trackBundleEvent, action = ", action, ", bundleType = ", bundleType, ", success = ")
                .append(success).append(", duration = ").append(time).append(", message = ").append(reason).toString());
        } else {
            TaskExecutor.execute(new BundleEventTask(action, bundleType, time, success, reason));
        }
    }

    public static void trackBundleSuccess(String action, String bundleType, long time) {
        trackBundleEvent(action, bundleType, time, true, null);
    }

    /**
     * On failure, outside debug, a make_prerequest lifetime event is logged in addition to the
     * usage task.
     */
    public static void trackPrerequest(String type, boolean success, String errMsg, String auth, String path, String router) {
        if (DebugFlags.isDebug()) {
            LogBusiness logBusiness = LogBusiness.RN_LOG;
            StringBuilder sb = new StringBuilder("success ");
            sb.append(success);
            sb.append("  errorMessage  ");
            sb.append(errMsg);
            sb.append(" preResRequestFullPath  ");
            androidx.fragment.app.e.b(sb, auth, " preResRequestMatchRule  ", path, " preResRouteMatchRule  ");
            sb.append(router);
            sb.append(' ');
            AppLog.logBusiness(logBusiness, "ReactModuleTrack", sb.toString());
        } else {
            TaskExecutor.execute(new PreResponseUsageTask(null, type, auth, path, router, errMsg, success));
            if (!success && !DebugFlags.isDebug()) {
                ReactActivityTracker.trackLifetime("make_prerequest", errMsg, type, auth);
            }
        }
    }

    /**
     * Debug builds skip Lottie and cold-boot tracking entirely.
     */
    public static void trackLottie(long duration, String url, String format) {
        if (DebugFlags.isDebug()) return;
        TaskExecutor.execute(new TrackingTask(url, format, duration));
    }

    public static void trackColdBoot(String type, String version, String arch, String info) {
        if (DebugFlags.isDebug()) return;
        ReactActivityTracker.trackInternal("coldboot", type, info, version, arch, "", null, 192);
    }
}
