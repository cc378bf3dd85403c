/*
 * Writes one-line debug logs under the ShareKeyFlow tag in the form stage=<stage> result=<value>.
 * Preload results use their logName and the other results use the enum constant's name.
 */
package app.sharekey;

import app.log.AppLog;

public final class ShareKeyLogger {
    public static final ShareKeyLogger INSTANCE = new ShareKeyLogger();

    public static void logPreloadResult(PreloadResult result) {
        AppLog.logDebug("ShareKeyFlow", "stage=image_preload result=" + result.getLogName());
    }

    public static void logNavigationResult(NavigationStage stage) {
        AppLog.logDebug("ShareKeyFlow", "stage=navigation result=" + stage.name());
    }

    public static void logResolveResult(ResolveOutcome result) {
        AppLog.logDebug("ShareKeyFlow", "stage=resolve_mapping result=" + result.name());
    }
}
