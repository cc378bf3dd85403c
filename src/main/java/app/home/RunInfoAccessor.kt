/*
 * Holds a reusable function that reads a home state's nullable run info.
 */
package app.home

import app.school.SchoolRunInfoResponse
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState

object RunInfoAccessor {
    val instance: (SchoolLuckyHomeState) -> SchoolRunInfoResponse? =
        SchoolLuckyHomeState::runInfo
}
