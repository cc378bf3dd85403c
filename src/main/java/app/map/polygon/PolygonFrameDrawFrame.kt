/*
 * Starts a per-frame polygon draw: when run and not cancelled, it reads the frame budget and
 * transparency choice from the delegate and hands them, with a fresh index counter and the
 * callbacks, to a PolygonFrameDrawer posted on the Choreographer.
 */
package app.map.polygon

import android.view.Choreographer
import kotlin.jvm.internal.Ref
import app.log.AppLog
import map.model.XYLatLng
import map.model.XYMapStateListener

class PolygonFrameDrawFrame(
    private val rangeStart: Int,
    private val rangeEnd: Int,
    private val state: MapDelegate.CancelFlag,
    private val delegate: MapDelegate,
    private val animationMode: CaptureMode,
    private val polygons: List<List<XYLatLng>>,
    private val onDone: () -> Unit,
    private val onFrame: (XYMapStateListener, Int) -> Unit
) : Runnable {

    override fun run() {
        // Cancellation is checked only here before posting; the same flag is passed on to the
        // drawer.
        if (state.cancelled) return
        val total = polygons.size
        // A new IntRef starts at 0 and is shared with the drawer, so each run hands over its own
        // counter rather than reusing one.
        val startIndex = Ref.IntRef()
        val frameBudgetMs = delegate.getFrameIntervalMs()
        val useTransparent = delegate.shouldDrawPolygons(animationMode, total)
        AppLog.logDebug(
            "MapDelegate",
            "startPolygonFrameDraw total=$total, frameBudgetMs=$frameBudgetMs, animationMode=$animationMode, useTransparent=$useTransparent"
        )
        // getInstance returns the Choreographer of the calling thread, so run must execute on a
        // thread with a Looper.
        val choreographer = Choreographer.getInstance()
        val frame = PolygonFrameDrawer(
            state,
            delegate,
            startIndex,
            total,
            polygons,
            rangeStart,
            rangeEnd,
            useTransparent,
            frameBudgetMs,
            onDone,
            choreographer,
            onFrame
        )
        choreographer.postFrameCallback(frame)
    }
}
