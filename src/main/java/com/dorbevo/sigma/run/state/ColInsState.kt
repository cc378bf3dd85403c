/*
 * Mavericks state holding a visibility flag and run figures kept as preformatted strings, each
 * null until set.
 */
package com.dorbevo.sigma.run.state

import com.airbnb.mvrx.MavericksState

data class ColInsState(
    val visible: Boolean = false,
    val distance: String? = null,
    val realTimeSpeed: String? = null,
    val exerciseDuration: String? = null,
    val realTimeStepFrequency: String? = null,
    val calories: String? = null,
    val distanceUnit: String? = null,
) : MavericksState
