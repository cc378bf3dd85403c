/*
 * Sends JS runtime load results to the bridge's track call under one event name. Successes pass
 * rate 0.05 and failures 1.0, and both go through track.
 */
package dsl.runtime

import com.lorvodex.android.sellavel.SellaVel
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

/**
 * DSL JS Runtime 加载监控上报。
 * - reportLoadSuccess: 5% 采样
 * - reportLoadFailure: 100% 采样
 */
internal object RuntimeLoadMonitor {

    fun reportLoadSuccess(version: String, md5: String, source: String) {
        val params = hashMapOf<String, Any>(
            "version" to version,
            "md5" to md5,
            "success" to 1,
            "source" to source,
        )
        track(params, sampleRate = 0.05)
    }

    /**
     * The md5 key is added only when md5 is non-null and non-empty; the other keys are always
     * present.
     */
    fun reportLoadFailure(errorCode: Int, version: String, md5: String?, source: String, errorMessage: String) {
        val params = hashMapOf<String, Any>(
            "version" to version,
            "source" to source,
            "success" to 0,
            "err_code" to errorCode,
            "err_msg" to errorMessage,
        )
        if (!md5.isNullOrEmpty()) {
            params["md5"] = md5
        }
        track(params, sampleRate = 1.0)
    }

    /**
     * The debug line is logged only after the bridge call returns; any throwable from the call is
     * logged instead and never propagates.
     */
    fun track(params: Map<String, Any>, sampleRate: Double) {
        try {
            SellaVel.getInstance().jsBridge.track(
                sampleRate,
                "dsl_js_runtime_load",
                params
            )
            val task = DslLogger.DslDebugTask(
                "DslKittJSSDKMonitor", null
            ) {
                "Track (sampleRate=$sampleRate): $params"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        } catch (throwable: Throwable) {
            val task = DslLogger.DslErrorTask("DslKittJSSDKMonitor", throwable) {
                "Track failed: ${throwable.message}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }
}
