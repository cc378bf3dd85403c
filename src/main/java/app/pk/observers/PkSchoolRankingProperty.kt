/*
 * Returns pkSchoolRankingList from a receiver cast to SchoolUserRankingState; any other receiver,
 * null included, makes the cast throw.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState

object PkSchoolRankingProperty {
    operator fun get(receiver: Any?): Any? {
        val thisRef = receiver as SchoolUserRankingState
        return thisRef.pkSchoolRankingList
    }
}
