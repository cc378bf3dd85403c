/*
 * Reports JS-bridge misuse, such as a method invoked too often, as "dsl_bridge_except_monitor"
 * events through SellaVel's jsBridge tracker. reportInvokeOverLimit builds the base map with
 * buildParams and adds the error code, frequency and message. It then hands the map to
 * reportDslEvent, which tracks at sample rate 1.0. Tracking runs either inside a background
 * JsbMonitorTask when RenderOptFlags.OPT_ENABLED is set, or inline. The companion also caches the
 * rate config lazily and holds a concurrent map of per-key InvokeTrackInfo. Throwables from config
 * loading and reporting are caught and logged.
 */
package app.monitor

import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.RenderOptFlags
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.dslswitch.InvokeJsbRateConfig
import java.util.concurrent.ConcurrentHashMap

class DslBridgeMonitor {

    fun reportInvokeOverLimit(
        invokeCount: Int,
        templateName: String,
        templateVersion: String,
        windowMillis: Long,
        jsbModuleName: String,
        jsbMethodName: String,
        limit: Int,
        templateInstanceId: String,
    ) {
        // The map is a ConcurrentHashMap, which rejects null keys and values; every argument here
        // is a non-null String.
        val params = buildParams(
            templateName,
            templateVersion,
            jsbModuleName,
            jsbMethodName,
            templateInstanceId
        ).apply {
            // The fixed code -2000 tags this case. For example, 12 calls in 1000ms against a limit
            // of 10 produce "JSB method invoked 12 times within 1000ms, exceeds threshold 10".
            put("errorCode", -2000)
            put("invokeFrequency", invokeCount)
            put(
                "errorMsg",
                "JSB method invoked ${invokeCount} times within ${windowMillis}ms, exceeds threshold ${limit}"
            )
        }
        reportDslEvent(this, "dsl_bridge_except_monitor", params)
    }

    companion object {
        // Rate configuration
        private var rateConfig: InvokeJsbRateConfig? = null

        /**
         * A shared singleton, exposed to Java as a static field.
         */
        @JvmField
        val instance =
            DslBridgeMonitor()

        /**
         * Read once when the companion initializes, and used by reportDslEvent to choose between
         * background and inline tracking.
         */
        val debugEnabled = RenderOptFlags.OPT_ENABLED

        /**
         * Captured once at companion initialization, and also used by JsbMonitorTask.
         */
        val reporter = SellaVel.getInstance().jsBridge

        /**
         * A concurrent map of InvokeTrackInfo entries keyed by string, shared across threads.
         */
        @JvmField
        val trackMap = ConcurrentHashMap<String, DslBridgeMonitor.InvokeTrackInfo>()

        @JvmStatic
        fun buildParams(
            templateId: String,
            templateVersion: String,
            moduleName: String,
            methodName: String,
            templateInstanceId: String
        ): ConcurrentHashMap<String, Any> {
            return ConcurrentHashMap<String, Any>().apply {
                put("templateName", templateId)
                put("templateVersion", templateVersion)
                put("moduleName", moduleName)
                put("methodName", methodName)
                put("instanceId", templateInstanceId)
            }
        }

        @JvmStatic
        fun getRateConfig(): InvokeJsbRateConfig? {
            // Loads the config from the render config processor on the first call, passing a
            // default InvokeJsbRateConfig, and returns the cached value on later calls. On any
            // Throwable it logs and returns null, leaving the cache empty so the next call tries
            // again.
            return try {
                if (rateConfig == null) {
                    val expProvider = SellaVel.getInstance().renderConfigProcessor
                    rateConfig =
                        expProvider.getInvokeJsbRateConfig(InvokeJsbRateConfig())
                }
                rateConfig
            } catch (e: Throwable) {
                val logTask = DslErrorTask("DslExpUtils", throwable = e) {
                    StringBuilder("monitorInvokeJsbReportSample 异常：msg=").append(e.message).toString()
                }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                null
            }
        }

        @JvmStatic
        fun reportDslEvent(instance: DslBridgeMonitor, methodName: String, params: Map<String, Any>) {
            try {
                // In debug mode, tracking is deferred to a JsbMonitorTask that catches its own
                // errors; otherwise it runs on the caller's thread, guarded by the catch below.
                if (debugEnabled) {
                    MainThreadDispatcher.runInBackground(JsbMonitorTask(1.0, methodName, params))
                } else {
                    reporter.track(1.0, methodName, params)
                }
            } catch (e: Throwable) {
                val logTask = DslErrorTask("DslJsbMonitor", e, DslMonitorErrorLog(e))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
            }
        }
    }

    /**
     * Per-key period state: the call count, the period start in wall-clock millis taken at
     * construction, and whether this period has already been reported.
     */
    data class InvokeTrackInfo(
        @JvmField
        var count: Int = 0,
        @JvmField
        val periodStartTime: Long = System.currentTimeMillis(),
        @JvmField
        var hasReported: Boolean = false
    )
}
