package app.dispatch

import app.canvas.support.DslLogger
import app.detector.CruiserDetector
import app.netconfig.CruiserConfig
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.kitt.js.module.ComponentTreeErrorLog
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleMapData
import com.lorvodex.android.sellavel.kitt.js.module.ElementModule
import dsl.runtime.ModuleCallback
import network.intercept.StreamingTracker
import com.lorvodex.utils.XYUtilsCenter
import render.ComponentTreeUtils
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several deferred actions, chosen by [kind], on [first] and [second]:
 * 13 answers a DSL getComponentTree request, 14 is the cruiser detector's mobile probe,
 * 15 runs one task of SkynetExecutors.runAndWait and counts its latch down.
 */
class ImageSaveTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            13 -> {
                val request = first as ElementModule.ComponentTreeRequest
                val callback = second as ModuleCallback?
                try {
                    val renderer = request.card.renderer
                    val rootTree = (renderer as? DslRendererImpl)?.rootTree
                    // A non-empty nid is looked up first; the tag is used only without one.
                    val component = if (request.nid.isNotEmpty()) {
                        ComponentTreeUtils.findComponentById(request.nid, renderer)
                    } else {
                        ComponentTreeUtils.findTreeById(request.tag, renderer)
                    }
                    if (component == null || rootTree == null) {
                        callback?.sendResult(null, DslJsCallback.DslCallbackError(-1, "component not found"))
                    } else {
                        val tree = ComponentTreeUtils.toMap(ComponentTreeUtils.toJson(component, rootTree))
                        callback?.sendResult(DslModuleMapData(tree), null)
                    }
                } catch (e: Throwable) {
                    DslLogger.error("DslElementModule", e, ComponentTreeErrorLog(e))
                    callback?.sendResult(null, DslJsCallback.DslCallbackError(-1, e.message ?: ""))
                }
            }
            14 -> {
                val config = first as CruiserConfig
                val cruiser = second as CruiserDetector
                StreamingTracker.track("CRUISER", config.congestion)
                // The probe stops itself when the detector is off or the app is in the background.
                if (!config.cruiserDetectorEnable || !XYUtilsCenter.isAppForeground()) {
                    cruiser.mobileTask?.cancel(true)
                }
            }
            15 -> {
                val task = first as Runnable
                val inFlight = second as CountDownLatch
                try {
                    task.run()
                } finally {
                    inFlight.countDown()
                }
            }
        }
    }
}
