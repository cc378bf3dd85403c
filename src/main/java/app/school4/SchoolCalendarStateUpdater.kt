/*
 * Turns a calendar, school-entry or banner response into a state reducer, with the kind choosing
 * the target state.
 */
package app.school4

import app.response.BaseResponse
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState

class SchoolCalendarStateUpdater(private val result: BaseResponse<*>, private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                (p1 as SchoolCalendarState).copy(isLoading = false, errorMessage = result.msg ?: "获取校园赛日历信息失败", isLoaded = false)
            }
            // The entry result mirrors success: on success the error is cleared, otherwise msg is
            // stored as is with no fallback text; either way the state is marked loaded.
            1 -> {
                (p1 as UserSchoolState).copy(entryMatchResult = result.success, isLoading = false, errorMessage = if (result.success) null else result.msg, isLoaded = true)
            }
            else -> {
                (p1 as GaldaRioBannerState).copy(isLoading = false, errorMessage = result.msg ?: "获取夏日卡路里 Banner 失败", isLoaded = false)
            }
        }
    }
}
