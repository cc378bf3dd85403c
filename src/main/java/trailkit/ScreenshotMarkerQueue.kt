package trailkit

import map.model.XYMarker
import map.model.XYPoiCallback

/**
 * The road-book line and facility markers drawn on TrailFragment's map. clear() takes them all
 * off the map again, so a redraw never stacks lines or markers.
 */
class ScreenshotMarkerQueue {
    var routeLine: XYPoiCallback? = null
    val markers = ArrayList<XYMarker>()

    fun clear() {
        routeLine?.onClear()
        routeLine = null
        markers.forEach { it.clear() }
        markers.clear()
    }
}
