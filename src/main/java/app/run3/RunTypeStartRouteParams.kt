package app.run3

/**
 * Only scene is required; targets default to 0 and the other fields to null.
 */
internal data class RunTypeStartRouteParams(
    val scene: String,
    val dayId: String? = null,
    val planId: String? = null,
    val targetType: String? = null,
    val targetDistanceMeters: Long = 0L,
    val targetDurationSeconds: Long = 0L,
    val planTitle: String? = null,
    val planDistanceKm: Float? = null,
)
