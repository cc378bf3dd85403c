package app.recommend.model

import app.location4.Location2

/**
 * Body of the recommend query: the user and the last cached location (null when none is cached).
 */
data class RecommendRequest(
    val userId2: String? = null,
    val geoLocation: Location2? = null,
)
