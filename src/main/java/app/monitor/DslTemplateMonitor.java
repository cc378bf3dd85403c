/*
 * Sends template-loading telemetry through one LightTracker, fetched once in the static
 * initializer from the SellaVel singleton's getJsBridge(). Load starts are always tracked directly
 * at rate 1.0; load errors are tracked the same way unless debug is true, in which case the event
 * map goes to a TemplateLoadMonitorTask run in the background instead.
 */
package app.monitor;

import com.lorvodex.android.sellavel.SellaVel;

import java.util.HashMap;
import java.util.Map;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.MainThreadDispatcher;
import app.config2.RenderOptFlags;

public final class DslTemplateMonitor {
    /**
     * Copied into a final field when the class initializes, so the reporting mode is fixed from
     * then on.
     */
    public static final boolean debug = RenderOptFlags.OPT_ENABLED;
    public static final LightTracker tracker;

    static {
        Object map = SellaVel.Companion;
        tracker = SellaVel.Companion.getInstance().getJsBridge();
    }

    /** Reports the start of one template load ("dsl_get_template_start") the same way. */
    public static void reportLoadStart(String templateName, String templateVersion, String fileType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name", templateName);
        hashMap.put("version", templateVersion);
        hashMap.put("fileType", fileType);
        tracker.track(1.0d, "dsl_get_template_start", hashMap);
    }

    public static void reportLoadError(int errorCode, String templateName, String templateVersion) {
        // Any Throwable while building or sending the error event is caught and logged through a
        // DslErrorTask, never thrown back to the caller; reportLoadStart has no such guard.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("biz", "");
            hashMap.put("name", templateName);
            hashMap.put("version", templateVersion);
            hashMap.put("errcode", Integer.valueOf(errorCode));
            if (debug) {
                MainThreadDispatcher.runInBackground(new TemplateLoadMonitorTask(hashMap));
            } else {
                tracker.track(1.0d, "dsl_get_template_error", hashMap);
            }
        } catch (Throwable throwable) {
            Object map = SellaVel.Companion;
            SellaVel.Companion.getInstance();
            DslErrorTask task = new DslErrorTask("DslLoadTemplateMonitor", throwable, new ReportDataExceptionLog(throwable));
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task);
            } else {
                task.invoke();
            }
        }
    }
}
