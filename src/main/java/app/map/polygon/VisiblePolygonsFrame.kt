/*
 * Schedules a show or hide of polygon listeners across frames: unless already cancelled, it builds
 * a PolygonVisibilityFrameCallback with the cancel flag, a zeroed index counter and the delegate's
 * frame interval, and posts it on the calling thread's Choreographer.
 */
package app.map.polygon

import android.view.Choreographer
import kotlin.jvm.internal.Ref
import app.log.AppLog
import map.model.XYMapStateListener

class VisiblePolygonsFrame(
    private val state: MapDelegate.CancelFlag,
    private val delegate: MapDelegate,
    private val polygons: List<XYMapStateListener>,
    private val visible: Boolean,
    private val onComplete: () -> Unit
) : Runnable {

    override fun run() {
        if (state.cancelled) return
        val total = polygons.size
        val startIndex = Ref.IntRef()
        val frameIntervalMs = delegate.getFrameIntervalMs()
        AppLog.logDebug(
            "MapDelegate",
            "setVisiblePolygonsInFrames total=$total, visible=$visible, frameBudgetMs=$frameIntervalMs"
        )
        val choreographer = Choreographer.getInstance()
        val frame = PolygonVisibilityFrameCallback(
            state,
            delegate,
            startIndex,
            total,
            polygons,
            visible,
            frameIntervalMs,
            onComplete,
            choreographer
        )
        // The callback runs on a later frame, so run returns before any polygon's visibility
        // changes.
        choreographer.postFrameCallback(frame)
    }
}
