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
import app.canvas.support.MainThreadDispatcher

/**
 * Releases engine state when the owner is destroyed. It throws if called off the main thread.
 */
class EngineDestroyObserver(
    private val engine: DslRenderEngine,
    private val activity: Activity
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        val garreLor= engine
        if (!MainThreadDispatcher.isMainThread()) {
            throw IllegalThreadStateException("🚨🚨🚨必须在主线程调用DslRenderEngine.onDestroy方法")
        }
        var renderers: Map<String, DslRenderer>? = null
        // A copied map is walked, so renderers that change the engine's map during onDestroy do not
        // disturb the loop. If the block never assigns renderers, the loop is skipped.
        garreLor.runSafely { renderers = garreLor.renderers.toMap() }
        renderers?.let { map ->
            try {
                map.forEach { (_, renderer) ->
                    renderer.onDestroy()
                    garreLor.eventDispatcher.dispatch(renderer.renderTree)
                }
            } catch (e: Throwable) {
                RenderErrorMonitor.reportException(-1070, "onDestroy异常:msg=${e.message}", e)
            }
        }

        if (DslJSRuntimeManager.isEnabled) {
            // An empty bizId is used when there is no script engine.
            val bizId = garreLor.scriptEngine?.bizId ?: ""
            val callback = garreLor.initCallback
            val runtime = DslJSRuntimeManager.getRuntime(bizId)
            val list = runtime.statusListeners
            // Removes listeners whose referent is gone or is this engine's initCallback; other
            // live listeners stay.
            val removeList = list.filter { listener ->
                !(listener.get() != null && listener.get() !== callback)
            }
            list.removeAll(removeList)

            val removedLog = DslLogger.InfoTask("DslJSRuntimeWrapper", null) { "移除了status listeners${removeList.size}个" }
            // When logging is async, log tasks are posted to the main thread; otherwise they run
            // inline.
            if (DslLogger.async) {
                MainThreadDispatcher.post(removedLog)
            } else {
                removedLog.invoke()
            }

            val releaseLog = DslLogger.InfoTask("DslJSRuntimeManager", null) { "释放runtime: $bizId" }
            if (DslLogger.async) {
                MainThreadDispatcher.post(releaseLog)
            } else {
                releaseLog.invoke()
            }
        } else {
            val callback = garreLor.initCallback
            val list = DslJsRuntime.statusListeners
            val removeList = list.filter { listener ->
                !(listener.get() != null && listener.get() !== callback)
            }
            list.removeAll(removeList)
        }

        val pendingCallbacks = garreLor.initManager.pendingCallbacks
        // A failed clear is logged, not thrown, so the activity is still removed below.
        runCatching {
            val oldSize = pendingCallbacks.size
            pendingCallbacks.clear()
            if (oldSize > 0) {
                val clearLog = DslLogger.InfoTask("JSEngineInitManager", null) { "移除了${oldSize}个" }
                if (DslLogger.async) {
                    MainThreadDispatcher.post(clearLog)
                } else {
                    clearLog.invoke()
                }
            }
        }.onFailure {
            val failureLog = DslLogger.ErrorTask("JSEngineInitManager", it) { "clear all failed: $it" }
            if (DslLogger.async) {
                MainThreadDispatcher.post(failureLog)
            } else {
                failureLog.invoke()
            }
        }

        DslEngineHolder.activities.remove(activity)
    }

}
