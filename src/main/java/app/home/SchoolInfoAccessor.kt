/*
 * Returns the schoolInfo of a SchoolLuckyHomeState unchanged, so the result may be null.
 */
package app.home

import app.school.SchoolInfoResponse
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState

class SchoolInfoAccessor {
    companion object {
        fun get(o: SchoolLuckyHomeState): SchoolInfoResponse? {
            return o.schoolInfo
        }
    }
}
