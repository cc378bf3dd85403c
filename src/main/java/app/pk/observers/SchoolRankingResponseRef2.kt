/*
 * Property reference that reads schoolRankingResponse from a SchoolDailyRankingState; its
 * descriptor types the value as SchoolDailyRankingResponse.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import kotlin.jvm.internal.PropertyReference1Impl

object SchoolRankingResponseRef2 : PropertyReference1Impl(SchoolDailyRankingState::class.java, "schoolRankingResponse", "getSchoolRankingResponse()Lcom/dorbevo/sigma/run/pk/repo/SchoolDailyRankingResponse;", 0) {
    /**
     * Any other receiver type fails the cast with ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as SchoolDailyRankingState).schoolRankingResponse
}
