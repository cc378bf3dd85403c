/*
 * Hosts an AMapView in a FrameLayout and forwards map control to it. The map is built with default
 * AMapOptions and gets applyCustomMapStyle(null) before it is shown. Its view is then added to
 * fill this layout. Each MapController, MapCameraController and OverlayProvider call shown here
 * passes straight to that one wrapped map, so the map instance is the only state. This class keeps
 * no cache or flags of its own, and results come back unchanged from the map.
 */
package com.lorvodex.redmap.basemap

import app.map4.AMapView
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amap.api.maps.AMapOptions
import app.map.MapCameraController
import app.map.InfoWindowAdapter
import app.map.MapController
import app.map.MapEventListener
import app.map.MapMoveListener
import app.map.MapSnapshotListener
import app.map.MapView
import app.map.OverlayProvider
import map.model.CameraPadding
import map.model.XYPolylineOptions
import geo.XYVisibleRegion
import map.model.XYCameraState
import map.model.XYLatLng
import map.model.XYLatLngBounds
import map.model.XYLocation
import map.model.XYMapStateListener
import map.model.XYMarker
import map.model.XYMarkerOptions
import map.model.XYMyLocationStyle
import map.model.XYPoiCallback
import map.model.XYPolygonOptions
import map.model.XYUISettings

open class XYMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, 0), MapController,
    MapCameraController, OverlayProvider, MapMoveListener {

    /**
     * Property initializers run before the init block below, so the map already exists when its
     * view is attached there. The custom-style call runs once, at construction, before any caller
     * can reach the map.
     */
    private val mapView: MapView = AMapView(context, AMapOptions()).apply {
        applyCustomMapStyle(null)
    }

    /**
     * MATCH_PARENT in both dimensions makes the map fill this layout. The addView overload used
     * here is final, so no subclass override can run during construction.
     */
    init {
        addView(
            mapView.getView(),
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )
        )
    }

    /**
     * The four addView overloads only call super. Marking them final stops subclasses from
     * changing how children, including the map view added in init, are attached.
     */
    final override fun addView(child: View?) {
        super.addView(child)
    }

    final override fun addView(child: View?, index: Int) {
        super.addView(child, index)
    }

    final override fun addView(child: View?, width: Int, height: Int) {
        super.addView(child, width, height)
    }

    final override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }

    override fun setMiniZoomLevel(zoomLevel: Float) {
        mapView.setMiniZoomLevel(zoomLevel)
    }

    override fun setMaxZoomLevel(zoomLevel: Float) {
        mapView.setMaxZoomLevel(zoomLevel)
    }

    override fun setRestrictBounds(bounds: XYLatLngBounds?) {
        mapView.setRestrictBounds(bounds)
    }

    /**
     * A null region from the wrapped map is returned as is, with no fallback here.
     */
    override fun getVisibleRegion(): XYVisibleRegion? = mapView.getVisibleRegion()

    override fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {
        mapView.setInfoWindowAdapter(adapter)
    }

    override fun setMapEventListener(listener: MapEventListener?) {
        mapView.setMapEventListener(listener)
    }

    override fun setUISettings(settings: XYUISettings) {
        mapView.setUISettings(settings)
    }

    override fun getLatLngBoundsBuilder(): XYLatLngBounds.Builder = mapView.getLatLngBoundsBuilder()

    /**
     * The list comes straight from the wrapped map; this method makes no copy.
     */
    override fun getMapScreenMarkers(): MutableList<XYMarker> {
        return mapView.getMapScreenMarkers()
    }

    override fun setMapCustomStyle(styleId: String) {
        mapView.setMapCustomStyle(styleId)
    }

    override fun setMyLocationEnabled(enabled: Boolean) {
        mapView.setMyLocationEnabled(enabled)
    }

    /**
     * No local flag is kept, so the answer is read back from the wrapped map each time.
     */
    final override fun isMyLocationEnabled(): Boolean = mapView.isMyLocationEnabled()

    override fun setOnLocationChangedListener(function: ((location: XYLocation?) -> Unit)?) {
        mapView.setOnLocationChangedListener(function)
    }

    /**
     * Null is forwarded unchanged; this wrapper picks no default style.
     */
    override fun setMapStyle(styleIdInt: Int?) {
        mapView.setMapStyle(styleIdInt)
    }

    override fun getCameraPosition(): XYCameraState {
        return mapView.getCameraPosition()
    }

    override fun clear() {
        mapView.clear()
    }

    /**
     * Unlike clear(), reset() is final, so subclasses can change clearing but not resetting.
     */
    final override fun reset() {
        mapView.reset()
    }

    /**
     * A null duration is forwarded as null; this wrapper applies no default length.
     */
    final override fun animateCamera(latLng: XYLatLng, zoom: Float, duration: Long?) {
        mapView.animateCamera(
            latLng,
            zoom,
            duration
        )
    }

    final override fun zoomBy(delta: Float) {
        mapView.zoomBy(delta)
    }

    /** Pans the map by distance pixels on the vertical axis (the bottom sheet's shift and its undo). */
    fun scrollVertically(distance: Float) {
        mapView.scrollVertically(distance)
    }

    final override fun recycle() {
        mapView.recycle()
    }

    final override fun fromScreenLocation(point: Point): XYLatLng {
        return mapView.fromScreenLocation(point)
    }

    /**
     * A null value is passed through, so the wrapped map alone decides the result for it.
     */
    final override fun convertToScale(value: Double?): Double {
        return mapView.convertToScale(value)
    }

    /**
     * Returns the same instance this view delegates to, so calls made on it act on the displayed
     * map.
     */
    fun getMMapView(): MapView {
        return this.mapView
    }

    final override fun moveCamera(latLng: XYLatLng) {
        mapView.moveCamera(latLng)
    }

    final override fun moveCamera(latLng: XYLatLng, zoom: Float) {
        mapView.moveCamera(latLng, zoom)
    }

    final override fun animateCameraToZoom(latLng: XYLatLng, zoom: Float) {
        mapView.animateCameraToZoom(
            latLng,
            zoom
        )
    }

    /**
     * This is open, so an override that does not call super leaves the wrapped map undestroyed.
     */
    override fun destroy() {
        mapView.destroy()
    }

    /**
     * Like destroy, this can be overridden. An override that skips the super call stops the
     * notification from reaching the wrapped map.
     */
    override fun create() {
        mapView.create()
    }

    // The map's default settings: the world vector map switch.
    fun applyDefaultSettings() {
        mapView.loadWorldVectorMap()
    }

    final override fun setCenter(latLng: XYLatLng) {
        mapView.setCenter(
            latLng
        )
    }

    override fun addMarker(options: XYMarkerOptions): XYMarker? {
        return mapView.addMarker(options)
    }

    final override fun addPolyline(options: XYPolygonOptions): XYMapStateListener {
        return mapView.addPolyline(options)
    }

    final override fun addCircle(mapStyleOptions: XYPolylineOptions): XYPoiCallback {
        return mapView.addCircle(mapStyleOptions)
    }

    final override fun setMyLocationStyle(
        myLocationStyle: XYMyLocationStyle,
        handler: (Any?) -> Any?
    ) {
        // The handler is passed unchanged and is neither wrapped nor stored here.
        mapView.setMyLocationStyle(
            myLocationStyle,
            handler
        )
    }

    final override fun toScreenLocation(latLng: XYLatLng): Point {
        return mapView.toScreenLocation(latLng)
    }

    /** Asks the location service for one fix, which reaches the map's location listener. */
    fun startLocation() {
        mapView.requestLocation()
    }

    // MapController's invalidate() is met by View.invalidate(); this redraws the hosted map.
    fun refresh() {
        mapView.invalidate()
    }

    /**
     * A null radius from the wrapped map is returned to the caller unchanged.
     */
    final override fun calculateRadius(zoom: Float, latitude: Double, longitude: Double): Double? {
        return mapView.calculateRadius(zoom, latitude, longitude)
    }

    final override fun setZoomLevel(zoom: Float) {
        mapView.setZoomLevel(zoom)
    }

    final override fun setTilt(tilt: Float) {
        mapView.setTilt(tilt)
    }

    final override fun moveToBounds(
        bounds: XYLatLngBounds,
        padding: CameraPadding
    ) {
        mapView.moveToBounds(bounds, padding)
    }

    /**
     * The snapshot arrives through the listener, not as a return value.
     */
    final override fun takeSnapshot(listener: MapSnapshotListener) {
        mapView.takeSnapshot(listener)
    }

}
