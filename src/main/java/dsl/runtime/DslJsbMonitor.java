/*
 * Collects the DSL runtime's monitoring reports in static helpers. These cover engine init
 * timings, JS errors, sampled template execution stats, long JS thread tasks, slow bridge calls
 * and bursts of bridge invocations. Experiment values from the SellaVel ExpProvider and the rate
 * config from DslBridgeMonitor decide whether each report is sent. The results go to
 * RenderErrorMonitor, to DslBridgeMonitor events or to the JS bridge tracker. State is shared
 * across threads through static fields and DslBridgeMonitor.trackMap, where reportInvokeRate keeps
 * one counting window per template, version, module and method.
 */
package dsl.runtime;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.MainThreadDispatcher;
import app.config2.AllowLongJsThreadReportMessage;
import app.config2.JsInvokeStatsSampleRateErrorMessage;
import app.monitor.DetectPeriodReportError;
import app.monitor.DslBridgeMonitor;
import app.monitor.RenderErrorMonitor;
import app.util.CommonUtils;
import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.dslswitch.InvokeJsbRateConfig;
import com.lorvodex.android.sellavel.dslswitch.JsbRateItem;
import render.SafeNumberParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DslJsbMonitor {

    /**
     * Set by the first -1075 error while repeated-init reporting is off; it stays true for the
     * process, so later -1075 errors are dropped.
     */
    public static boolean kittErrorReported;
    /**
     * Read by reportInitBenchmark; this class never writes it.
     */
    public static long loadSoTime;

    /**
     * Sends the three init timings, loadSoTime and the engine type as one dsl_js_benchmark_init
     * track event with rate 1.0.
     */
    public static void reportInitBenchmark(long engineInitialized, long modulesInitialized, long bootJsExecuted, String engineType) {
        HashMap map = CommonUtils.createSingletonMap("engineType", engineType);
        map.put("engineInitialized", engineInitialized);
        map.put("modulesInitialized", modulesInitialized);
        map.put("bootJSExecuted", bootJsExecuted);
        map.put("loadSoTime", loadSoTime);
        SellaVel.Companion.getInstance().getJsBridge().track(1.0, "dsl_js_benchmark_init", map);
    }

    public static void reportJsError(int errorCode, String errorMsg, String detail, String scene) {
        // Code -1075 gets special handling; all other codes go straight to reportResumeError.
        if (errorCode == -1075) {
            // When the experiment returns true, every -1075 error is reported. When it returns
            // false, only the first one is: that call sets kittErrorReported, logs the first-init
            // message and continues to the report, and each later call returns here without
            // reporting.
            if (!SellaVel.Companion.getInstance().getExpProvider().getReportRepeatedInitError(false)) {
                if (!kittErrorReported) {
                    kittErrorReported = true;
                    FirstInitErrorMessage message = new FirstInitErrorMessage(errorMsg);
                    DslInfoTask task = new DslInfoTask("DslKittJSMonitor", null, message);
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task);
                    } else {
                        task.invoke();
                    }
                } else {
                    return;
                }
            }
        }

        // Reported with kind 3 and the caller's scene. Through reportJsErrorDefault the scene is
        // "default" when mask bit 0x10 is set, and null otherwise.
        RenderErrorMonitor.INSTANCE.reportResumeError("", "", 0, "", scene, 3, errorCode, errorMsg, detail);
    }

    // Bits of mask choose the default values of detail (0x8) and scene (0x10).
    public static void reportJsErrorDefault(int errorCode, String errorMsg, String detail, int mask) {
        reportJsError(errorCode, errorMsg, (mask & 0x8) != 0 ? "" : detail, (mask & 0x10) != 0 ? "default" : null);
    }

    /**
     * Does two things, each gated by rateConfig.invokeEventShouldReport. First it emits a
     * dsl_bridge_invoke_monitor event. Then it counts calls per template, version, module and
     * method in a time window, and reports the first time a window's count goes over the
     * threshold.
     */
    public static void reportInvokeRate(String templateName, String templateVersion, String moduleName, String methodName, String args) {
        DslBridgeMonitor bridgeMonitor = DslBridgeMonitor.instance;
        InvokeJsbRateConfig rateConfig = DslBridgeMonitor.getRateConfig();
        int report = 0;
        // With no rate config, or when the config rejects this template, module and method,
        // nothing is sent.
        if (rateConfig != null && rateConfig.invokeEventShouldReport(templateName, moduleName, methodName)) {
            report = 1;
        } else {
            report = 0;
        }

        if (report != 0) {
            ConcurrentHashMap params = DslBridgeMonitor.buildParams(templateName, templateVersion, moduleName, methodName, args);
            DslBridgeMonitor.reportDslEvent(bridgeMonitor, "dsl_bridge_invoke_monitor", params);
        }

        // The config is fetched and checked again before the burst counting. So counting depends
        // on the config's answer at this moment, not on the earlier result.
        report = 0;
        InvokeJsbRateConfig rateConfig2 = DslBridgeMonitor.getRateConfig();
        if (rateConfig2 != null && rateConfig2.invokeEventShouldReport(templateName, moduleName, methodName)) {
            report = 1;
        }

        if (report != 0) {
            try {
                JsbRateItem rateItem = null;
                InvokeJsbRateConfig rateConfig3 = DslBridgeMonitor.getRateConfig();
                if (rateConfig3 != null) {
                    rateItem = rateConfig3.getRateConfig(templateName, moduleName, methodName);
                }

                // Defaults are 40 calls per 2000 ms. A rate item's invokeThreshold and
                // bridgeDetectPeriod override each value separately.
                int threshold = 40;
                Integer invokeThreshold;
                if (rateItem != null && (invokeThreshold = rateItem.getInvokeThreshold()) != null) {
                    threshold = invokeThreshold;
                }

                long period = 2000L;
                Long bridgeDetectPeriod;
                if (rateItem != null && (bridgeDetectPeriod = rateItem.getBridgeDetectPeriod()) != null) {
                    period = bridgeDetectPeriod.longValue();
                }

                // Fields joined with "|" make the window key, e.g. "card|1.0|net|get". Different
                // versions of a template are counted separately.
                String mapKey = templateName + "|" + templateVersion + "|" + moduleName + "|" + methodName;
                long currentTime = System.currentTimeMillis();
                ConcurrentHashMap trackMap = DslBridgeMonitor.trackMap;
                DslBridgeMonitor.InvokeTrackInfo trackInfo = (DslBridgeMonitor.InvokeTrackInfo) trackMap.get(mapKey);

                // A new window starts with count 0 at the current time. If another thread inserts
                // first, putIfAbsent returns its entry, and that shared entry is used so both
                // threads count into the same window.
                if (trackInfo == null) {
                    trackInfo = new DslBridgeMonitor.InvokeTrackInfo(0, currentTime, false);
                    DslBridgeMonitor.InvokeTrackInfo existing = (DslBridgeMonitor.InvokeTrackInfo) trackMap.putIfAbsent(mapKey, trackInfo);
                    if (existing != null) {
                        trackInfo = existing;
                    }
                }

                // Locking the entry keeps the count, the start time check and hasReported
                // consistent between threads that hit the same key.
                synchronized (trackInfo) {
                    long periodStart = trackInfo.periodStartTime;
                    // Example with threshold 40 and period 2000: calls arriving within 2000 ms of
                    // periodStart raise count to 1, 2, and so on. Only the 41st triggers
                    // reportInvokeOverLimit, because hasReported blocks later reports in the same
                    // window. With a period of 0 or less, this branch is never taken.
                    if (currentTime - periodStart < period) {
                        trackInfo.count = trackInfo.count + 1;
                        int count = trackInfo.count;
                        if (count > threshold && !trackInfo.hasReported) {
                            trackInfo.hasReported = true;
                            bridgeMonitor.reportInvokeOverLimit(count, templateName, templateVersion, period, moduleName, methodName, threshold, args);
                        }
                    } else {
                        // A call arriving after the window has ended is not counted. It only gets
                        // one last chance to report a count that went over the threshold without
                        // being reported.
                        int count = trackInfo.count;
                        if (count > threshold && !trackInfo.hasReported) {
                            trackInfo.hasReported = true;
                            bridgeMonitor.reportInvokeOverLimit(count, templateName, templateVersion, period, moduleName, methodName, threshold, args);
                        }

                        // The two-argument remove drops the entry only while it still maps to this
                        // instance. The next call then creates a fresh window.
                        trackMap.remove(mapKey, trackInfo);
                    }
                }

            } catch (Throwable t) {
                // Any failure in the config lookup or the counting is logged under DslJsbMonitor
                // and not propagated, so bridge calls are never broken by monitoring.
                DetectPeriodReportError error = new DetectPeriodReportError(t);
                DslErrorTask task = new DslErrorTask("DslJsbMonitor", t, error);
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task);
                } else {
                    task.invoke();
                }
            }
        }
    }

    /** With quickJs and sourceId left at their defaults (false, ""). */
    public static void reportKittJsError(String templateName, String templateVersion, int errorCode, String errorMsg) {
        reportKittJsError(templateName, templateVersion, errorCode, errorMsg, false, 0x30);
    }

    /** With sourceId left at its default (""). */
    public static void reportKittJsError(String templateName, String templateVersion, int errorCode, String errorMsg, boolean quickJs) {
        reportKittJsError(templateName, templateVersion, errorCode, errorMsg, quickJs, 0x10);
    }

    // Bits of mask choose the default values of sourceId (0x10) and quickJs (0x20).
    public static void reportKittJsError(String templateName, String templateVersion, int errorCode, String errorMsg, boolean quickJs, int mask) {
        // Example: mask 0x30 sets both bits, so sourceId is "" and useQuickJs is false whatever
        // quickJs was. Mask 0x10 gives sourceId "" and keeps quickJs. Without bit 0x10, sourceId
        // is null.
        String sourceId = "";
        int noSourceId = mask & 0x10;
        if (noSourceId != 0) {
            sourceId = "";
        } else {
            sourceId = null;
        }

        boolean useQuickJs = quickJs;
        if ((mask & 0x20) != 0) {
            useQuickJs = false;
        }

        reportKittJsError(templateName, templateVersion, errorCode, errorMsg, sourceId, useQuickJs);
    }

    /** Reports under sourceId, the bundle version the error came from. */
    public static void reportKittJsError(String templateName, String templateVersion, int errorCode, String errorMsg, String sourceId, boolean useQuickJs) {
        // Every call both reports to RenderErrorMonitor and logs a KittJsErrorLog under the
        // DslKittJSMonitor tag.
        RenderErrorMonitor.INSTANCE.reportInvoke(templateName, templateVersion, errorCode, errorMsg, sourceId, "", "", "", useQuickJs);

        KittJsErrorLog error = new KittJsErrorLog(templateName, templateVersion, errorCode, errorMsg, sourceId);
        DslErrorTask task = new DslErrorTask("DslKittJSMonitor", null, error);
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task);
        } else {
            task.invoke();
        }
    }

    /**
     * The runtime type comes from DslJSRuntimeManager.queryInitState for the chosen engine. The
     * event is reported as stats together with the experiment sample rate.
     */
    public static void reportTemplateExecute(String templateName, boolean quickJs, String templateVersion, String eventName, String eventValue) {
        int runtimeType = DslJSRuntimeManager.queryInitState("", quickJs);
        double jsInvokeRate;

        try {
            // The experiment rate is parsed with a 0.001 default. A null parse result or any
            // thrown error also falls back to 0.001, so a sample rate is always passed.
            Double rate = SafeNumberParser.safeToDouble(SellaVel.Companion.getInstance().getExpProvider().getJsInvokeStatsRate(0.001d), 0.001d);
            if (rate != null) {
                jsInvokeRate = rate.doubleValue();
            } else {
                jsInvokeRate = 0.001d;
            }
        } catch (Throwable t) {
            JsInvokeStatsSampleRateErrorMessage message = new JsInvokeStatsSampleRateErrorMessage(t);
            DslErrorTask task = new DslErrorTask("DslExpUtils", t, message);
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task);
            } else {
                task.invoke();
            }
            jsInvokeRate = 0.001d;
        }

        double sampleRate = jsInvokeRate;
        RenderErrorMonitor.INSTANCE.reportStats(templateName, templateVersion, 0, "", "", eventName, eventValue, 0, runtimeType, sampleRate);
    }

    /**
     * Emits dsl_js_thread_duration only when the experiment config has a min_duration key and
     * costTime is at least that value. Example: min_duration 100 with costTime 150 reports, but
     * costTime 90 does not. A missing key, or an error while reading the config, means no report.
     */
    public static void reportThreadDuration(String templateName, String templateVersion, String taskTag, String taskType, long costTime) {
        DslBridgeMonitor bridgeMonitor = DslBridgeMonitor.instance;
        boolean longThreadReport = false;

        try {
            Map config = SellaVel.Companion.getInstance().getExpProvider().getLongJsThreadConfig(new HashMap());
            if (config.containsKey("min_duration")) {
                long minDuration = SafeNumberParser.safeToLong(100L, config.get("min_duration"));
                if (costTime >= minDuration) {
                    longThreadReport = true;
                }
            }
        } catch (Throwable t) {
            AllowLongJsThreadReportMessage message = new AllowLongJsThreadReportMessage(t);
            DslErrorTask task = new DslErrorTask("DslExpUtils", t, message);
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task);
            } else {
                task.invoke();
            }
            longThreadReport = false;
        }

        if (longThreadReport) {
            ConcurrentHashMap params = new ConcurrentHashMap();
            params.put("templateName", templateName);
            params.put("templateVersion", templateVersion);
            params.put("task_tag", taskTag);
            params.put("task_type", taskType);
            params.put("costTime", Long.valueOf(costTime));
            DslBridgeMonitor.reportDslEvent(bridgeMonitor, "dsl_js_thread_duration", params);
        }
    }

    /**
     * Emits a dsl_bridge_except_monitor event for every call the rate config accepts. The
     * errorCode and errorMsg fields are added only when the config also judges costTime abnormal.
     */
    public static void reportBridgeException(String templateName, String templateVersion, String moduleName, String methodName, String args, long costTime, boolean async) {
        DslBridgeMonitor bridgeMonitor = DslBridgeMonitor.instance;
        boolean shouldReport = false;

        InvokeJsbRateConfig rateConfig = DslBridgeMonitor.getRateConfig();
        if (rateConfig != null && rateConfig.invokeEventShouldReport(templateName, moduleName, methodName)) {
            shouldReport = true;
        }

        if (shouldReport) {
            ConcurrentHashMap params = DslBridgeMonitor.buildParams(templateName, templateVersion, moduleName, methodName, args);
            params.put("costTime", Long.valueOf(costTime));
            params.put("invoke_type", async ? "async" : "sync");

            InvokeJsbRateConfig config2 = DslBridgeMonitor.getRateConfig();
            // The earlier shouldReport value is overwritten here. From this point it only marks
            // whether the call was slow; the event itself is sent either way.
            if (config2 != null && config2.invokeTimeAbnormal(costTime, templateName, moduleName, methodName)) {
                shouldReport = true;
            } else {
                shouldReport = false;
            }

            if (shouldReport) {
                params.put("errorCode", -1000);
                StringBuilder sb = new StringBuilder("templateName ");
                sb.append(templateName);
                sb.append(" moduleName ");
                sb.append(moduleName).append(" methodName ").append(methodName).append(" invoke cost ");
                // Example: template "card", module "net", method "get" and costTime 820 give
                // "templateName card moduleName net methodName get invoke cost 820 ms exceeds
                // threshold".
                params.put("errorMsg", sb.append(costTime).append(" ms exceeds threshold").toString());
            }

            DslBridgeMonitor.reportDslEvent(bridgeMonitor, "dsl_bridge_except_monitor", params);
        }
    }
}
