/*
 * Background task that starts frame monitoring for one scene and records it in FrameMonitorConfig.
 * If a monitor is already running for the same scene, it reports "duplicate". For a different
 * scene, it posts a stop of the running one and reports "override" without starting the new scene.
 * Otherwise it stores the scene and context, fills infoContext from an XhsReactActivity, and
 * starts FrameMonitor under TAG with those fields. It then subscribes once to SkeletonEpoxyModel
 * emissions and reports "success".
 */
package app.reactnative3

import android.content.Context
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.registry.ObjectRegistry
import io.reactivex.internal.functions.Functions
import album.repo.FunctionConsumer
import app.task.ThreadNamingRunnable
import com.tencent.matrix.trace.tracer.framemonitor.FrameMonitor
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import java.lang.ref.WeakReference

internal class StartFrameMonitorTask(private val callback: ResultListener2?,
                                    private val sceneType: String,
                                    private val contextRef: WeakReference<Context?>?) : ThreadNamingRunnable("RNFrameMonitor") {
    
    override fun execute() {
        if (FrameMonitorConfig.enabled) {
            if (FrameMonitorConfig.sceneType == sceneType) {
                AppLog.logDebug("RNFrameMonitor", "sceneType not changed! ignore sceneType:" + sceneType + ", " + Thread.currentThread())
                callback?.onResult(NativeResult(0, null, "duplicate"))
                return
            } else {
                // Passing the current scene with force false makes the stop match; the stop runs
                // later on another thread.
                FrameMonitorConfig.stopMonitor(null, FrameMonitorConfig.sceneType, false)
                callback?.onResult(NativeResult(0, null, "override"))
                return
            }
        }
        // The scene and context are stored before enabled is set, so a later task that sees
        // enabled also sees this scene.
        FrameMonitorConfig.sceneType = sceneType
        FrameMonitorConfig.contextRef = contextRef
        AppLog.logDebug("RNFrameMonitor", "start monitor! sceneType:" + sceneType)
        FrameMonitorConfig.enabled = true
        val context = contextRef?.get()
        // A cleared reference or a different context type keeps whatever infoContext held from an
        // earlier start.
        if (context is XhsReactActivity) {
            // A missing or non-String session id becomes "".
            FrameMonitorConfig.infoContext.pageSessionId = context.getPageParams()["KEY_CONTAINER_INFO_PAGE_SESSION_ID"] as? String ?: ""
            FrameMonitorConfig.infoContext.sdkSessionId = context.getSessionId()
            FrameMonitorConfig.infoContext.artifactName = context.bundleIdAndType
            FrameMonitorConfig.infoContext.artifactVersion = context.presenter.bundleVersion ?: ""
            FrameMonitorConfig.infoContext.route = context.bundlePath
            FrameMonitorConfig.infoContext.matchedPath = context.matchedPath
        }
        // These values are sent as FrameMonitor fields, with fe_scene identifying the scene.
        val map = mutableMapOf("unique_key" to "RNFrameMonitor", "context_artifactName" to FrameMonitorConfig.infoContext.artifactName, 
            "context_artifactVersion" to FrameMonitorConfig.infoContext.artifactVersion,
            "context_pageSessionId" to FrameMonitorConfig.infoContext.pageSessionId,
            "context_sdkSessionId" to FrameMonitorConfig.infoContext.sdkSessionId,
            "context_matchedPath" to FrameMonitorConfig.infoContext.matchedPath,
            "context_route" to FrameMonitorConfig.infoContext.route,
            "fe_scene" to sceneType)
        FrameMonitor.getInstance().start(FrameMonitorConfig.TAG, map)
        
        // Subscribes only once. StopFrameMonitorTask never clears subscription, so later starts
        // reuse it.
        if (FrameMonitorConfig.subscription == null) {
            val provider = ObjectRegistry.observe(SkeletonEpoxyModel::class.java)
            FrameMonitorConfig.subscription = provider.subscribe(
                FunctionConsumer(14, FpsTraceLogger),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        }
        callback?.onResult(NativeResult(0, null, "success"))
    }
}
