/*
 * Sends one "dsl_template_preload" track event per call with the template id, the version and
 * whether the preload hit the cache, as 1 or 0. Each call first logs the data through DslLogger,
 * then tracks it on a background task when monitorEnabled is true and inline otherwise. Failures
 * are logged and never thrown: AsyncTrackError covers the background path and PreloadTrackError
 * the inline one.
 */
package app.monitor

import android.util.Log
import com.google.gson.Gson
import com.lorvodex.android.sellavel.SellaVel
import app.config2.RenderOptFlags
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import java.util.concurrent.ConcurrentHashMap

class DslPreloadMonitor {

    val monitorEnabled: Boolean = RenderOptFlags.OPT_ENABLED

    /**
     * Message for failures caught directly in trackPreload, including a failure in the inline
     * track call.
     */
    class PreloadTrackError(private val error: Throwable) : (() -> String) {
        override fun invoke(): String {
            return "DslPreloadMonitor track异常:${error.message}_${Log.getStackTraceString(error)}"
        }
    }

    /**
     * Taken once when the monitor is created, so every call on this instance tracks through the
     * same bridge.
     */
    val statsSink = SellaVel.getInstance().jsBridge

    fun trackPreload(templateId: String, version: String, hitCache: Boolean) {
        try {
            val preloadData = ConcurrentHashMap<String, Any>().apply {
                put("template_id", templateId)
                put("template_version", version)
                put("hit_cache", if (hitCache) 1 else 0)
            }
            val dslData = DslLogger.DslInfoTask(
                "DslPreloadMonitor",
                null
            ) {
                "monitorId=${this@DslPreloadMonitor.hashCode()} monitorData=${Gson().toJson(preloadData)}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(dslData)
            } else {
                dslData.invoke()
            }
            if (monitorEnabled) {
                // The task needs its own catch, because the outer try has already returned when it
                // runs.
                MainThreadDispatcher.runInBackground {
                    try {
                        statsSink.track(1.0, "dsl_template_preload", preloadData)
                    } catch (e2: Throwable) {
                        SellaVel.getInstance()
                        val errorLog = DslLogger.DslErrorTask(
                            "DslPreloadMonitor",
                            e2,
                            AsyncTrackError(e2)
                        )
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(errorLog)
                        } else {
                            errorLog.invoke()
                        }
                    }
                }
            } else
                statsSink.track(1.0, "dsl_template_preload", preloadData)
        } catch (e2: Throwable) {
            SellaVel.getInstance()
            val errorLog = DslLogger.DslErrorTask(
                "DslPreloadMonitor",
                e2,
                PreloadTrackError(e2)
            )
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
        }
    }
}
