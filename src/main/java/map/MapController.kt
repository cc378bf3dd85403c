package map

import android.content.Context
import app.events.OnEventListener
import app.map.event.MapEvent
import com.lorvodex.redmap.SigmaMapView
import map.location.MapViewArea

/**
 * Drives a page's [SigmaMapView]: tells [onZoomChanged] each time the map's zoom level changes,
 * sets the map's style mode and moves the visible map centre up or down.
 */
class MapController(
    @JvmField val mapView: SigmaMapView,
    private val context: Context,
    private val onZoomChanged: () -> Unit
) {

    private val mapEventListener = object : OnEventListener {
        override fun onEvent(event: MapEvent) {
            if (event is MapEvent.MapCenterChanged && event.params.zoomLevelChanged != 0) {
                onZoomChanged()
            }
        }
    }

    /** Starts listening to the map's events; [release] stops it. */
    fun init() {
        mapView.addMapEventListener(mapEventListener)
    }

    /** Shows the map in the style [mode]. */
    fun setMode(mode: Int) {
        mapView.setMapStyle(mode)
    }

    /**
     * Moves the visible map centre by [offsetY] pixels (negative is up) by padding the map's
     * content area on the other side by twice the offset.
     */
    fun setMapOffsetY(offsetY: Float) {
        val padding = 2 * offsetY / context.resources.displayMetrics.density
        mapView.setMapContentInsets(
            if (padding < 0) MapViewArea(0f, -padding) else MapViewArea(padding, 0f)
        )
    }

    fun release() {
        mapView.removeMapEventListener(mapEventListener)
    }
}
