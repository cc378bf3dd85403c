/*
 * Loads district outlines for all items in parallel through the delegate's suspend query. When
 * filterBySize is set, rings with too few points are dropped. The result is handed to the main
 * thread, where earlier district polygons are cleared. The new ones are then drawn frame by frame
 * under a fresh districtFlag.
 */
package app.map.polygon

import android.os.SystemClock
import skin.SkinUtils
import app.log.AppLog
import map.model.XYLatLng
import com.lorvodex.redmap.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import track.model.DistrictRoutePoint

/**
 * Same flow as the country drawer, but fetches through getDistrictSuspend and uses the city
 * colours. The delegate's districtJob is cleared at the end.
 */
class DistrictPolygonDrawer(
    private val items: List<DistrictRoutePoint>,
    private val filterBySize: Boolean,
    private val delegate: MapDelegate,
    private val map: CaptureMode,
    private val onComplete: () -> Unit
) {
    private var startTimeMillis: Long = 0L

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Kept only to log how long fetching took.
            startTimeMillis = SystemClock.uptimeMillis()
            val deferredList = items.map { item ->
                scope.async { FetchDistrictPolygonsTask(delegate, item)() }
            }
            // Null results are skipped and the remaining ring lists are merged into one flat list
            // of polygons.
            val groupedPolygons = deferredList.awaitAll().filterNotNull().flatten()
            val filteredPolygons = if (filterBySize) {
                // A ring shorter than minPolygonPointCount is removed; without filterBySize every
                // ring goes on to drawing.
                groupedPolygons.filter { points -> points.size >= delegate.minPolygonPointCount }
            } else {
                groupedPolygons
            }
            AppLog.logDebug(
                "MapDelegate",
                "获取${items.size}个区域的高亮区域：过滤前=${groupedPolygons.size}, 过滤后=${filteredPolygons.size}, 耗时=${SystemClock.uptimeMillis() - startTimeMillis}ms"
            )

            // Drawing touches the map view, so it is switched to the main thread.
            withContext(Dispatchers.Main) {
                ShowDistrictPolygons(delegate, filteredPolygons, map, onComplete)()
            }
        } catch (error: Throwable) {
            // Any error from fetching or drawing is only logged; in that case onComplete is not
            // called.
            AppLog.logError(
                "MapDelegate",
                "drawDistrictPolygon error: ${error.message}",
                error
            )
        } finally {
            // Runs on success, error and cancellation alike.
            delegate.districtJob = null
        }
    }

    private class FetchDistrictPolygonsTask(
        private val delegate: MapDelegate,
        private val item: DistrictRoutePoint
    ) {
        suspend operator fun invoke(): List<ArrayList<XYLatLng>>? {
            val districtCode = item.districtCode
            // A null answer passes through as null and is later removed by filterNotNull.
            val polygons = delegate.getDistrictSuspend(districtCode)
            return polygons?.map { ArrayList(it) }
        }
    }

    private class ShowDistrictPolygons(
        private val delegate: MapDelegate,
        private val list: List<ArrayList<XYLatLng>>,
        private val map: CaptureMode,
        private val onComplete: () -> Unit
    ) : Function0<Unit> {
        override operator fun invoke() {
            // Old district polygons receive onStart and are removed before the new ones are drawn.
            delegate.districtPolygons.forEach { it.onStart() }
            delegate.districtPolygons.clear()
            val token = MapDelegate.CancelFlag()
            // The flag stored on the delegate is the same one handed to drawPolygonsInFrames for
            // this run.
            delegate.districtFlag = token
            delegate.drawPolygonsInFrames(
                fillColor = SkinUtils.getColor(R.color.xymap_fill_color_city),
                strokeColor = SkinUtils.getColor(R.color.xymap_stroke_color_city),
                flag = token,
                alphaEvaluator = map,
                polygons = list,
                onDone = { onComplete() },
                onPolygon = { polygon, _ -> delegate.districtPolygons.add(polygon) }
            )
        }
    }
}
