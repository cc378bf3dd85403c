/*
 * A Choreographer frame callback that adds polygons to the map in batches. Each frame it draws
 * from cursor onward until frameBudgetMillis has passed, then posts itself again, so a long list
 * spreads over several frames. cursor is an IntRef whose progress carries over between frames, and
 * count sets where the loop stops. A cancelled token ends the chain without calling onDone.
 */
package app.map.polygon

import android.graphics.Color
import android.os.SystemClock
import android.view.Choreographer
import app.log.AppLog
import map.location.ZIndex
import map.model.XYLatLng
import map.model.XYMapStateListener
import map.model.XYPolygonOptions
import kotlin.jvm.internal.Ref.IntRef

class PolygonFrameDrawer(
    private val token: MapDelegate.CancelFlag,
    private val delegate: MapDelegate,
    private val cursor: IntRef,
    private val count: Int,
    private val polygons: List<List<XYLatLng>>,
    private val fillColor: Int,
    private val strokeColor: Int,
    private val transparent: Boolean,
    private val frameBudgetMillis: Long,
    private val onDone: () -> Unit,
    private val choreographer: Choreographer,
    private val onPolygonDrawn: (XYMapStateListener, Int) -> Unit
) : Choreographer.FrameCallback {

    override fun doFrame(frameTimeNanos: Long) {
        // Checked once per frame, so cancelling takes effect at the next frame, not within a
        // batch.
        if (token.cancelled) {
            AppLog.logDebug(
                "MapDelegate",
                "drawPolygonsInFrames canceled at ${cursor.element}/$count"
            )
            return
        }
        val start = SystemClock.uptimeMillis()
        // Draw as many polygons as fit into the frame budget, then continue on the next frame.
        while (cursor.element < count) {
            val index = cursor.element
            val points = polygons[index]
            // With transparent set, polygons are still added, only with invisible fill and
            // outline.
            val fill = if (transparent) Color.TRANSPARENT else fillColor
            val stroke = if (transparent) Color.TRANSPARENT else strokeColor
            var polygon: XYMapStateListener? = null
            // Rings under 3 points are skipped but still advance the cursor, and onPolygonDrawn is
            // not called for them.
            if (points.size < 3) {
                AppLog.logDebug(
                    "MapDelegate",
                    "renderSchoolAoiPolygon: 有效坐标不足3个，跳过绘制"
                )
            } else {
                val options = XYPolygonOptions()
                options.fillColor = fill
                options.strokeColor = stroke
                options.width = 5.0f
                options.isDottedLine = true
                options.dottedLinePatternForTencent = listOf(10, 10)
                options.points = points
                options.zIndex = ZIndex.ZIndexPolylineMinus1
                polygon = delegate.mapView.getXYMapView().addPolyline(options)
            }
            if (polygon != null) {
                onPolygonDrawn(polygon, points.size)
            }
            cursor.element += 1
            // The check follows each polygon, so at least one is drawn per frame. With a budget of
            // 8 ms and 3 ms per polygon, the third one brings the total to 9 ms and ends the
            // batch.
            if (SystemClock.uptimeMillis() - start >= frameBudgetMillis) {
                break
            }
        }
        // onDone fires once, when the cursor reaches count; if count is 0, it fires on the first
        // frame.
        if (cursor.element >= count) {
            onDone()
        } else {
            choreographer.postFrameCallback(this)
        }
    }
}
