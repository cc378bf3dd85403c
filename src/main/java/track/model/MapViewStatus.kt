/*
 * Map center and zoom level; every field has a default, so MapViewStatus() builds with no
 * arguments.
 */
package track.model

data class MapViewStatus(
    val centerLat: Double = 0.0,
    val centerLng: Double = 0.0,
    val zoomLevel: Float = -1f,
)
