/*
 * Animates the opening of the trail detail map. On the main thread it moves the camera to a point
 * south of the trail center and caches that point in the fragment. After 150 ms it hides the mask,
 * adds a start marker at the given coordinates, and draws each track segment through the polyline
 * manager. Every segment is drawn with the same offset, zoom level and bitmap. The total time
 * since startTime is logged at the end.
 */
package com.dorbevo.sigma.run.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.log.AppLog
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.detail.ScreenParam
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import map.model.XYLatLng
import map.model.XYMarkerOptions
import app.signing.ParamProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import map.location.ZIndex
import sequencing.AnimationSequencer
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// ==================== AnimateDrawTrackLineContinuation ====================

class AnimateDrawTrackLineContinuation(
    val fragment: TrailDetailFragment,
    val segments: List<Pair<Int, ArrayList<RedMapPoint>>>,
    val startOffset: Long,
    val zoomLevel: Int,
    val bitmap: Bitmap,
    val startTime: Long,
    val centerLat: Double,
    val centerLng: Double,
    val lineWidth: Float,
    val latitude: Double,
    val longitude: Double
) {
    suspend fun invoke() {
        withContext(Dispatchers.Main) {
            // The shifted center is computed once and cached in cameraCenter, and later calls reuse
            // it.
            if (fragment.cameraCenter == null) {
                // Move the center towards bearing 180° by an angular distance derived from the screen height and zoom
                val angularDistance = ScreenParam.create(fragment.requireContext(), 1.0f).screenHeight * (1 - fragment.panelHeightRatio) *
                    (Math.cos(Math.toRadians(centerLat)) * 4.0075016686E07 / Math.pow(2.0, (lineWidth + 8).toDouble())) / 6.371009E06
                // The distance is the screen height, times the fraction not covered by the panel,
                // times a per-pixel scale that shrinks with cos(latitude) and halves for each unit
                // of lineWidth, which serves as the zoom exponent here. That product is divided by
                // a constant, and the Math.cos and Math.sin calls below take the result as
                // radians.
                val bearing = Math.toRadians(180.0)
                val latRad = Math.toRadians(centerLat)
                val lngRad = Math.toRadians(centerLng)
                val cosDistance = Math.cos(angularDistance)
                val sinDistance = Math.sin(angularDistance)
                val sinLat = Math.sin(latRad)
                val sinDistanceCosLat = sinDistance * Math.cos(latRad)
                // With a bearing of 180°, cos is -1, so this reduces to sin(lat - d). For example,
                // centerLat 30° and d = 0.001 rad give newLat ≈ 29.943°, which moves the center
                // south.
                val sinNewLat = Math.cos(bearing) * sinDistanceCosLat + cosDistance * sinLat
                // The sine of 180° here is only about 1e-16, so deltaLng stays near zero and the
                // longitude barely changes.
                val deltaLng = Math.atan2(Math.sin(bearing) * sinDistanceCosLat, cosDistance - sinLat * sinNewLat)
                val newLat = Math.toDegrees(Math.asin(sinNewLat))
                val newLng = Math.toDegrees(lngRad + deltaLng)
                val offsetCenter = XYLatLng(newLat, newLng)
                fragment.cameraCenter = offsetCenter
                AppLog.logInfo(
                    "TrailDetailFragment",
                    "caculateOffsetCenter() called with: centerLat = $centerLat, centerLng = $centerLng, offsetXYLatLng = $offsetCenter"
                )
            }
            val xyLatLng = fragment.cameraCenter
            if (xyLatLng != null) {
                fragment.moveMapCamera(xyLatLng, lineWidth)
            }
        }
        delay(150.toDuration(DurationUnit.MILLISECONDS))
        // 8 is View.GONE, so the mask disappears 150 ms after the camera move is issued.
        fragment.binding.maskView.visibility = 8
        withContext(Dispatchers.Main) {
            AppLog.logDebug("TrailDetailFragment", "mockStartMarker() called with: latitude = $latitude, longitude = $longitude")
            // An out-of-range start point only logs an error, and the segments are still drawn.
            if (!(ParamProvider.isValidLatitude(latitude) && ParamProvider.isValidLongitude(longitude))) {
                AppLog.logError("TrailDetailFragment", "Invalid start marker location: ($latitude, $longitude)")
            } else {
                val density = fragment.requireContext().resources.displayMetrics.density
                val startBitmap = BitmapFactory.decodeResource(fragment.requireContext().resources, R.drawable.start_run)
                if (startBitmap != null) {
                    val xyMapView = fragment.mapView!!.getXYMapView()
                    val markerOptions = XYMarkerOptions()
                    markerOptions.position = XYLatLng(latitude, longitude)
                    markerOptions.iconBitmap = startBitmap
                    // Anchors of 0.5 and 0.5 center the icon on the start point.
                    markerOptions.anchorU = 0.5f
                    markerOptions.anchorV = 0.5f
                    markerOptions.setZIndex(ZIndex.ZIndexNormal)
                    // A null result means the marker was not added, and it is only logged.
                    if (xyMapView.addMarker(markerOptions) == null) {
                        AppLog.logError("Marker", "Failed to scale bitmap")
                    }
                } else {
                    AppLog.logError("Marker", "Failed to scale bitmap")
                }
            }
        }
        segments.forEachIndexed { index, pair ->
            val segmentId = pair.first
            val points = pair.second
            val segmentStartTime = System.currentTimeMillis()
            val polylineManager = fragment.mapView!!.mapPolylineManager
            val lastSegment = segments.lastOrNull()
            // Worked case: ids [1, 2, 3] give true, true, false, and any earlier segment that
            // shares the last id is also passed false.
            val shouldDrawNow = !(lastSegment != null && segmentId == lastSegment.first)
            polylineManager.drawTrackPointsSequentially(
                points,
                segmentId,
                startOffset,
                zoomLevel,
                AnimationSequencer(23),
                bitmap,
                shouldDrawNow
            )
            // The time measured covers a single drawTrackPointsSequentially call for this segment.
            AppLog.logDebug("TrailDetailFragment", "  ↳ 分段[$index] 绘制完成耗时: ${System.currentTimeMillis() - segmentStartTime}ms (${points.size}个点)")

        }
        AppLog.logInfo("TrailDetailFragment", "🎬 [性能监控] 动画结束 - 总耗时: ${System.currentTimeMillis() - startTime}ms")

    }
}
