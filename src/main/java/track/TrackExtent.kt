package track

/** Centre and start of a track, in degrees; all zeros when the track has no usable fix. */
data class TrackExtent(
    val centerLat: Double,
    val centerLng: Double,
    val startLat: Double,
    val startLng: Double,
)
