/*
 * Mavericks state holding optional match info, a user school id and two URL strings, plus loading,
 * error and loaded flags.
 */
package com.dorbevo.sigma.run.pk.state

import app.school3.SchoolMatchInfo
import com.airbnb.mvrx.MavericksState

data class SchoolMatchState(
    val schoolMatchInfo: SchoolMatchInfo? = null,
    val userSchoolId: String? = null,
    val rankingRedirectUrl: String? = null,
    val matchResPageUrl: String? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoaded: Boolean = false
) : MavericksState
