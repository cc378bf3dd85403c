/*
 * Holds a reusable function that reads a home state's nullable award record.
 */
package app.home

import app.school.UserAwardRecordResponse
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState

object AwardRecordAccessor {
    val instance: (SchoolLuckyHomeState) -> UserAwardRecordResponse? =
        SchoolLuckyHomeState::awardRecord
}
