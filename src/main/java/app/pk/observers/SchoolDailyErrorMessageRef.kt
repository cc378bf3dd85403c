/*
 * Returns the nullable error message held by a school daily ranking state.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState

internal object SchoolDailyErrorMessageRef {
    fun get(state: SchoolDailyRankingState): String? {
        return state.errorMessage
    }
}
