/*
 * Returns the user ranking response held by a school daily ranking state.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState

internal object SchoolDailyRankingResponseRef {
    fun get(state: SchoolDailyRankingState) = state.schoolDailyRankingUserResponse
}
