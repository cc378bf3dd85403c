/*
 * Property reference that reads schoolDailyRankingUserResponse from a SchoolDailyRankingState,
 * declared in its descriptor as returning SchoolDailyRankingUserResponse.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import kotlin.jvm.internal.PropertyReference1Impl

object SchoolDailyRankingUserResponseRef2 : PropertyReference1Impl(SchoolDailyRankingState::class.java, "schoolDailyRankingUserResponse", "getSchoolDailyRankingUserResponse()Lcom/dorbevo/sigma/run/pk/repo/SchoolDailyRankingUserResponse;", 0) {
    /**
     * The cast throws ClassCastException for any other receiver type.
     */
    override fun get(receiver: Any?): Any? = (receiver as SchoolDailyRankingState).schoolDailyRankingUserResponse
}
