/*
 * Builds state reducers from a response, with the kind selecting the target state: kind 0 and any
 * kind above 1 record a failure with msg or a fallback text.
 */
package app.school4

import app.school.SchoolFenceResponse
import app.response.BaseResponse
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState

class SchoolRankingStateUpdater(private val result: BaseResponse<*>, private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                (p1 as SchoolDailyRankingState).copy(isLoading = false, errorMessage = result.msg ?: "获取日榜列表失败")
            }
            // Only the fence data is replaced; the loading and error fields stay as they were.
            1 -> {
                (p1 as SchoolLuckyHomeState).copy(schoolFenceData = result.data as SchoolFenceResponse?)
            }
            else -> {
                (p1 as UserSchoolState).copy(isLoading = false, errorMessage = result.msg ?: "获取学校信息失败", isLoaded = false)
            }
        }
    }
}
