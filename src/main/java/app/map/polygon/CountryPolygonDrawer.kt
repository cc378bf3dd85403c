/*
 * Fetches fence polygons for every country in items at the same time, flattens them and optionally
 * drops small rings. It then switches to the main thread to replace the delegate's country
 * outlines, which are drawn over several frames. FetchCountryDistrictsTask turns the delegate's
 * callback query into a suspend call. ShowCountryPolygons calls onStart on the old polygons,
 * clears them, stores a new CancelFlag in countryJobFlag and starts drawPolygonsInFrames. The
 * scope passed to invoke must be the one whose Job may sit in delegate.countryJob, because the
 * finally block compares against it.
 */
package app.map.polygon

import android.os.SystemClock
import skin.SkinUtils
import app.log.AppLog
import map.model.XYLatLng
import com.dorbevo.sigma.run.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import track.model.CountryRoutePoint

class CountryPolygonDrawer(
    private val items: List<CountryRoutePoint>,
    private val filterBySize: Boolean,
    private val delegate: MapDelegate,
    private val map: CaptureMode,
    private val onComplete: () -> Unit
) {
    /**
     * Used only to report the elapsed time in the debug log.
     */
    private var startTimeMillis: Long = 0L

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            startTimeMillis = SystemClock.uptimeMillis()
            // One async per item in the caller's scope, so all queries run concurrently; awaitAll
            // returns results in the same order as items.
            val deferredList = items.map { item ->
                scope.async { FetchCountryDistrictsTask(delegate, item)() }
            }
            // Countries with no fence yield null and are dropped; each country may give several
            // rings, so two countries with 3 and 1 rings become 4 polygons.
            val groupedPolygons = deferredList.awaitAll().filterNotNull().flatten()
            val filteredPolygons = if (filterBySize) {
                // With minPolygonPointCount 4, a 3-point ring is removed here, while a 4-point
                // ring is kept.
                groupedPolygons.filter { points -> points.size >= delegate.minPolygonPointCount }
            } else {
                groupedPolygons
            }
            AppLog.logDebug(
                "MapDelegate",
                "获取${items.size}个国家的高亮区域：过滤前=${groupedPolygons.size}, 过滤后=${filteredPolygons.size}, 耗时=${SystemClock.uptimeMillis() - startTimeMillis}ms"
            )

            // Map objects are changed only on the main thread.
            withContext(Dispatchers.Main) {
                ShowCountryPolygons(delegate, filteredPolygons, map, onComplete)()
            }
        } catch (error: Throwable) {
            // awaitAll rethrows the first failing fetch, so one failure means nothing is drawn and
            // onComplete is never called; the error is only logged.
            AppLog.logError(
                "MapDelegate",
                "drawCountryDistrictPolygon error: ${error.message}",
                error
            )
        } finally {
            // Cleared after success, failure or cancellation alike, unless a newer job replaced it.
            if (delegate.countryJob === scope.coroutineContext[Job]) delegate.countryJob = null
        }
    }

    private class FetchCountryDistrictsTask(
        private val delegate: MapDelegate,
        private val item: CountryRoutePoint
    ) {
        suspend operator fun invoke(): List<ArrayList<XYLatLng>>? {
            val countryCode = item.countryCode
            // Turns the callback request into a suspend call; the callback resumes the continuation
            // while it is still active.
            val polygons = suspendCancellableCoroutine<List<List<XYLatLng>>?> { continuation ->
                try {
                    delegate.queryCountryFence(countryCode) { result ->
                        if (continuation.isActive) {
                            continuation.resume(result)
                        }
                    }
                } catch (error: Throwable) {
                    AppLog.logError(
                        "MapDelegate",
                        "getCountryDistrictSuspend error, code=$countryCode, msg=${error.message}",
                        error
                    )
                    // Resume with no polygons so the caller does not wait forever.
                    if (continuation.isActive) {
                        continuation.resume(emptyList())
                    }
                }
            }
            // Each ring is copied into an ArrayList because ShowCountryPolygons takes that list
            // type.
            return polygons?.map { ArrayList(it) }
        }
    }

    private class ShowCountryPolygons(
        private val delegate: MapDelegate,
        private val list: List<ArrayList<XYLatLng>>,
        private val map: CaptureMode,
        private val onComplete: () -> Unit
    ) : Function0<Unit> {
        override operator fun invoke() {
            // Existing country polygons get onStart and are removed from the list before the new
            // ones are added through onPolygon.
            delegate.countryPolygons.forEach { it.onStart() }
            delegate.countryPolygons.clear()
            // The new flag replaces the one on the delegate and is passed to drawPolygonsInFrames,
            // tying this draw run to that flag.
            val token = MapDelegate.CancelFlag()
            delegate.countryJobFlag = token
            delegate.drawPolygonsInFrames(
                fillColor = SkinUtils.getColor(R.color.xymap_fill_color_province),
                strokeColor = SkinUtils.getColor(R.color.xymap_stroke_color_province),
                flag = token,
                alphaEvaluator = map,
                polygons = list,
                onDone = { onComplete() },
                onPolygon = { polygon, _ -> delegate.countryPolygons.add(polygon) }
            )
        }
    }
}
