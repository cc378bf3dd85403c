/*
 * Property reference to the Int weekRankings of SchoolSummaryState. Any other receiver type throws
 * on get.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import kotlin.jvm.internal.PropertyReference1Impl

object WeekRankingsProperty : PropertyReference1Impl(
    SchoolSummaryState::class.java,
    "weekRankings",
    "getWeekRankings()I",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SchoolSummaryState).weekRankings
}
