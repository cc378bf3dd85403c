/*
 * Mavericks state for loading one school activity: the result, a loading flag, an error message
 * and a loaded flag.
 */
package com.dorbevo.sigma.run.rungame.state

import app.school.dto.SchoolActivityInfo
import com.airbnb.mvrx.MavericksState

data class SchoolActivityState(
    val activityInfo: SchoolActivityInfo? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoaded: Boolean = false
) : MavericksState
