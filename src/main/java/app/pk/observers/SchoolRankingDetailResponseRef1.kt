/*
 * Property reference that reads schoolRankingDetailResponse from a SchoolDailyRankingState,
 * declared in its descriptor as returning SchoolRankingDetailResponse.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import kotlin.jvm.internal.PropertyReference1Impl

object SchoolRankingDetailResponseRef1 : PropertyReference1Impl(SchoolDailyRankingState::class.java, "schoolRankingDetailResponse", "getSchoolRankingDetailResponse()Lcom/dorbevo/sigma/run/pk/repo/SchoolRankingDetailResponse;", 0) {
    /**
     * The cast throws ClassCastException for any other receiver type.
     */
    override fun get(receiver: Any?): Any? = (receiver as SchoolDailyRankingState).schoolRankingDetailResponse
}
