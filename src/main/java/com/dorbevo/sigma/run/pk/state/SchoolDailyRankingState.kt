/*
 * Mavericks state with three separately nullable ranking responses but only one loading flag and
 * one error message for all of them.
 */
package com.dorbevo.sigma.run.pk.state

import app.school3.SchoolDailyRankingResponse
import app.school3.SchoolDailyRankingUserResponse
import app.school3.SchoolRankingDetailResponse
import com.airbnb.mvrx.MavericksState

/**
 * Every default is null or false, so a freshly created state holds no data, no error and no
 * pending request.
 */
data class SchoolDailyRankingState(
    val schoolRankingResponse: SchoolDailyRankingResponse? = null,
    val schoolRankingDetailResponse: SchoolRankingDetailResponse? = null,
    val schoolDailyRankingUserResponse: SchoolDailyRankingUserResponse? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
) : MavericksState
