/*
 * Drives the map camera: it moves or animates to a latitude and longitude, optionally shifted so
 * the requested point sits a given number of pixels above the screen centre, and reads the current
 * camera back as a CameraSnapshot. Coordinates that fail ParamProvider.isValidCoordinate are
 * logged and ignored by both moveCamera and currentCameraSnapshot. Work that needs a finished map
 * goes through runWhenMapReady, which runs it at once when mapInitComplete is true and otherwise
 * stores it in pendingAction.
 */
package app.camera

import app.log.AppLog
import app.signing.ParamProvider
import geo.Mercator
import com.lorvodex.redmap.SigmaMapView
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYPoiCallback

/**
 * 地图交互委托：承接相机控制、用户位置追踪、POI/Marker 选中、地图手势与渲染回调。
 */
internal class LordeVioMapDelegate(
    @JvmField val mapView: SigmaMapView,
    @JvmField val listener: MapDelegateListener
) {
    val cameraHandler = LordeVioLocationListener(this)
    @JvmField var lastLat: Double? = null
    @JvmField var lastLng: Double? = null
    @JvmField var lastZoom: Double = 0.0
    @JvmField var lastRadius: Int? = null
    @JvmField var lastNeedRefresh: Boolean = false
    /**
     * Holds the requested (lat, lng) after moveCamera centred on a shifted latitude, and null when
     * the camera centre is the request itself.
     */
    @JvmField var pendingCenter: Pair<Double, Double>? = null
    var pendingMove: Boolean = false
    @JvmField var mapInitComplete: Boolean = false
    /**
     * Holds a single deferred action, so a second runWhenMapReady call before the map is ready
     * replaces the first.
     */
    @JvmField var pendingAction: (() -> Unit)? = null
    var pendingInitialPosition: Boolean = false
    /** Set once the fragment has destroyed the map, so it is destroyed only once. */
    var mapDestroyed: Boolean = false
    interface MapDelegateListener {
        fun onLocationResult(lat: Double?, lng: Double?, valid: Boolean)
        fun onUserLocationChanged(lat: Double, lng: Double)
        fun onCenterChanged(change: CenterChange)
        fun onMarkerClick(marker: XYMarker)
        fun onPolylineClick(polyline: XYPoiCallback)
        fun onMapInitComplete()
        fun onCameraChanged()
        fun onZoomChanged()
    }

    /**
     * Returns null when the map has no camera position, the position has no centre, or the centre
     * is not a valid coordinate.
     */
    fun currentCameraSnapshot(): CameraSnapshot? {
        val cp = mapView.getXYMapView().getCameraPosition() ?: return null
        val center = cp.getCenter() ?: return null
        if (!ParamProvider.isValidCoordinate(center.latitude, center.longitude)) {
            AppLog.logWarn("LordeVioMapDelegate", "currentCameraSnapshot: 坐标无效，忽略本次快照")
            return null
        }
        return CameraSnapshot(
            cp.getZoom(),
            center.latitude,
            center.longitude
        )
    }

    fun moveCamera(lat: Double, lng: Double, zoom: Float, animate: Boolean = false, offsetYPixel: Float = 0f) {
        if (!ParamProvider.isValidCoordinate(lat, lng)) {
            AppLog.logError("LordeVioMapDelegate", "moveCamera: 坐标无效 ($lat, $lng)，忽略")
            return
        }
        AppLog.logDebug("LordeVioMapDelegate", "moveCamera  mapInitComplete=$mapInitComplete lat=$lat lng=$lng zoom=$zoom offsetYPixel=$offsetYPixel")
        // 需要偏移且地图尚未初始化完成时，待地图就绪后再移动一次
        if (offsetYPixel != 0f && !mapInitComplete) {
            // The move below is still made now, and it is made again once the map is ready.
            runWhenMapReady { moveCamera(lat, lng, zoom, animate, offsetYPixel) }
        }
        val projectedLat = shiftedLatitude(lat, zoom, offsetYPixel)
        pendingCenter = if (projectedLat == lat) null else Pair(lat, lng)
        val centerLatLng = XYLatLng(projectedLat, lng)
        if (animate) {
            mapView.getXYMapView().animateCamera(centerLatLng, zoom, 500L)
        } else {
            mapView.getXYMapView().moveCamera(centerLatLng, zoom)
        }
    }

    /**
     * The latitude to centre on so that one at lat shows offsetYPixel pixels above the centre at
     * this zoom (a Mercator world of 256 * 2^zoom pixels); lat itself when there is no offset.
     */
    internal fun shiftedLatitude(lat: Double, zoom: Float, offsetYPixel: Float): Double {
        if (offsetYPixel == 0f) return lat
        // Example at zoom 0 with offsetYPixel 128: the world is 256 px wide, so y at lat 0 becomes
        // 0 - 128 * 2π / 256 = -π, and the result is about -85.05°, which puts lat 0 half a world
        // above the centre.
        val worldPixels = 256.0 * Math.pow(2.0, zoom.toDouble())
        val y = Mercator.latitudeToMercator(lat) - offsetYPixel * 2 * Math.PI / worldPixels
        // This is the inverse Mercator projection, turning y back into degrees.
        return Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2)
    }

    fun runWhenMapReady(action: () -> Unit) {
        AppLog.logDebug("LordeVioMapDelegate", "runWhenMapReady mapInitComplete=$mapInitComplete")
        if (mapInitComplete) {
            action()
        } else {
            // Nothing runs here, so the action only happens if pendingAction is invoked later.
            pendingAction = action
        }
    }

    data class CenterChange(
        val lat: Double,
        val lng: Double,
        val radiusM: Int?,
        val zoomLevel: Double,
        val needRefresh: Boolean
    )
}
