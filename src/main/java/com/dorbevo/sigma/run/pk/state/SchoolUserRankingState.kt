package com.dorbevo.sigma.run.pk.state

import app.school3.UserRanking
import com.airbnb.mvrx.MavericksState

/**
 * The local and opponent school rankings each carry their own loading, error and loaded fields, so
 * the two lists can be tracked separately.
 */
data class SchoolUserRankingState(
    val mySchoolRankingList: List<UserRanking> = emptyList(), // Local school ranking
    val pkSchoolRankingList: List<UserRanking> = emptyList(), // Opponent school ranking
    val isMySchoolLoading: Boolean = false,
    val isPkSchoolLoading: Boolean = false,
    val mySchoolErrorMessage: String? = null,
    val pkSchoolErrorMessage: String? = null,
    val isMySchoolLoaded: Boolean = false, // Whether local school data is loaded
    val isPkSchoolLoaded: Boolean = false // Whether opponent school data is loaded
) : MavericksState
