/*
 * Holds an optional centre, radius, view area and zoom level for a map view, with animation on by
 * default.
 */
package map.location

import map.model.XYLatLng

data class MapCenterRadius(
    val center: XYLatLng? = null,
    val radius: Double? = null,
    val mapViewArea: MapViewArea? = null,
    val withAnimation: Boolean = true,
    val zoomLevel: Double? = null,
)
