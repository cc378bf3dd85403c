/*
 * Turns a server response into a state reducer, with the kind choosing which screen state to copy.
 * Kinds 0 to 2 record a failed response, storing its msg or a fixed fallback text; any other kind
 * stores a successful banner payload and clears the error.
 */
package app.school4

import app.banner.GaldaRioBannerResponse
import app.response.BaseResponse
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState

class ResultStateUpdater(private val result: BaseResponse<*>, private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        // Only the last branch marks the state loaded; kind 2 sets isLoaded false, and kinds 0 and
        // 1 leave it unchanged.
        return when (kind) {
            0 -> {
                (p1 as SchoolDailyRankingState).copy(isLoading = false, errorMessage = result.msg ?: "获取日榜顶部信息失败")
            }
            1 -> {
                (p1 as SchoolLuckyHomeState).copy(isLoading = false, errorMessage = result.msg ?: "获取学校信息失败")
            }
            2 -> {
                (p1 as UserSchoolState).copy(isLoading = false, errorMessage = result.msg ?: "获取学校信息失败", isLoaded = false)
            }
            else -> {
                (p1 as GaldaRioBannerState).copy(isLoading = false, banner = result.data as GaldaRioBannerResponse?, errorMessage = null, isLoaded = true)
            }
        }
    }
}
