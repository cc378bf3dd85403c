/*
 * Releases what a DslRenderEngine holds for an activity once the observed lifecycle reaches
 * onDestroy, and it must be called on the main thread. Each renderer is destroyed and its render
 * tree's event cache cleared. The engine's init callback and cleared entries are removed from a
 * shared listener list, which is a per-biz runtime's status listeners or DslJsRuntime's init
 * listeners, depending on DslJSRuntimeManager.enabled. Then the engine's pending init listeners
 * are cleared. The activity is removed from DslEngineHolder last.
 */
package com.dorbevo.sigma.chat.dsl

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorvodex.android.sellavel.DslRenderer
import app.sellavel.bridge.DslRenderEngine
import platform.DslEngineHolder
import app.monitor.RenderErrorMonitor
import dsl.runtime.DslJSRuntimeManager
import dsl.runtime.DslJsRuntime
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.MainThreadDispatcher

class EngineDestroyObserver(
    private val engine: DslRenderEngine,
    private val activity: Activity
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        val garreLor= engine
        if (!MainThreadDispatcher.isMainThread()) {
            // The check comes before any cleanup, so a call from another thread changes nothing.
            throw IllegalThreadStateException("🚨🚨🚨必须在主线程调用DslRenderEngine.onDestroy方法")
        }
        var renderers: Map<String, DslRenderer>? = null
        // A copied map is walked, so renderers that change the engine's map during onDestroy do not
        // disturb the loop. If the block never assigns renderers, the loop is skipped.
        garreLor.runSafely { renderers = garreLor.renderers.toMap() }
        renderers?.let { map ->
            try {
                // A throw from one renderer ends the loop, so the remaining renderers in the copy
                // are skipped; the exception is reported instead of rethrown.
                map.forEach { (_, renderer) ->
                    renderer.onDestroy()
                    renderer.renderTree?.let { garreLor.eventDispatcher.clearCache(it) }
                }
            } catch (e: Throwable) {
                RenderErrorMonitor.reportException(-1070, "onDestroy异常:msg=${e.message}", e)
            }
        }

        if (DslJSRuntimeManager.enabled) {
            val bizId = garreLor.scriptEngine?.bizId ?: ""
            val callback = garreLor.initCallback
            // The runtime for this engine's bizId is fetched only to reach its status listener
            // list.
            val runtime = DslJSRuntimeManager.acquireRuntime(bizId)
            val list = runtime.statusListeners
            // Removes entries whose get() is null or returns this engine's own callback, and keeps
            // all others. For example, with [cleared, callback, other], the first two are removed
            // and only other remains. If initCallback is null, only cleared entries go.
            val removeList = list.filter { listener ->
                !(listener.get() != null && listener.get() !== callback)
            }
            list.removeAll(removeList)

            val removedLog = DslInfoTask("DslJSRuntimeWrapper", null) { "移除了status listeners${removeList.size}个" }
            // When logging is enabled, log tasks run in the background; otherwise they run inline.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(removedLog)
            } else {
                removedLog.invoke()
            }

            val releaseLog = DslInfoTask("DslJSRuntimeManager", null) { "释放runtime: $bizId" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(releaseLog)
            } else {
                releaseLog.invoke()
            }
        } else {
            val callback = garreLor.initCallback
            val list = DslJsRuntime.initListeners
            // Same rule as the runtime branch, applied to the global init listener list.
            val removeList = list.filter { listener ->
                !(listener.get() != null && listener.get() !== callback)
            }
            list.removeAll(removeList)
        }

        val pendingCallbacks = garreLor.initManager.listeners
        // A failing clear is logged rather than rethrown, so removing the activity from the holder
        // still happens. The removal count is logged only when at least one listener was pending.
        runCatching {
            val oldSize = pendingCallbacks.size
            pendingCallbacks.clear()
            if (oldSize > 0) {
                val clearLog = DslInfoTask("JSEngineInitManager", null) { "移除了${oldSize}个" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(clearLog)
                } else {
                    clearLog.invoke()
                }
            }
        }.onFailure {
            val failureLog = DslErrorTask("JSEngineInitManager", it) { "clear all failed: $it" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(failureLog)
            } else {
                failureLog.invoke()
            }
        }

        // Done last, after every other cleanup step has run.
        DslEngineHolder.activities.remove(activity)
    }

}
