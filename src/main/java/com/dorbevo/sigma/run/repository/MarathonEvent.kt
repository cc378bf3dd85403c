/*
 * Nullable marathon event record; level and distance default to zero, others null.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class MarathonEvent(
    val eventLevel: Int? = 0,
    val eventLevelUrl: String? = null,
    val noteId: String? = null,
    val marathonDistance: Int? = 0
)
