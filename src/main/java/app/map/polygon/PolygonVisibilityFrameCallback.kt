/*
 * Uses the same frame-budgeted batching as the drawer, but calls onCameraIdle(visible) on polygons
 * that are already drawn, to show or hide them across frames. Progress is kept in the shared
 * IntRef cursor, and the chain stops without calling onDone once token is cancelled.
 */
package app.map.polygon

import android.os.SystemClock
import android.view.Choreographer
import app.log.AppLog
import map.model.XYMapStateListener
import kotlin.jvm.internal.Ref.IntRef

class PolygonVisibilityFrameCallback(
    private val token: MapDelegate.CancelFlag,
    private val delegate: MapDelegate,
    private val cursor: IntRef,
    private val count: Int,
    private val polygons: List<XYMapStateListener>,
    private val visible: Boolean,
    private val frameBudgetMillis: Long,
    private val onDone: () -> Unit,
    private val choreographer: Choreographer
) : Choreographer.FrameCallback {

    override fun doFrame(frameTimeNanos: Long) {
        if (token.cancelled) {
            AppLog.logDebug(
                "MapDelegate",
                "setVisiblePolygonsInFrames canceled at ${cursor.element}/$count"
            )
            return
        }
        val start = SystemClock.uptimeMillis()
        while (cursor.element < count) {
            polygons[cursor.element].onCameraIdle(visible)
            cursor.element += 1
            // At least one polygon is handled per frame before the budget is checked.
            if (SystemClock.uptimeMillis() - start >= frameBudgetMillis) {
                break
            }
        }
        // When count is 0, onDone is called on the first frame.
        if (cursor.element >= count) {
            onDone()
        } else {
            choreographer.postFrameCallback(this)
        }
    }
}
