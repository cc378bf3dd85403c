/*
 * Builds a reducer over an untyped state, chosen by kind. Kind 0 stores the response data as the
 * lucky home award record and marks the state loaded. Any other kind marks the summary state not
 * loaded, with the response message or a fixed fallback as the error.
 */
package app.rungame.school

import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import app.response.BaseResponse
import app.school.UserAwardRecordResponse

class SchoolLuckyStateUpdater(
    private val result: BaseResponse<*>,
    private val kind: Int,
) : (Any) -> Any {
    /**
     * The state must match kind or the cast throws. With kind 0, the data must be a
     * UserAwardRecordResponse or null.
     */
    override fun invoke(state: Any): Any = when (kind) {
        0    -> (state as SchoolLuckyHomeState).copy(
            awardRecord = result.data as UserAwardRecordResponse?,
            isLoading = false,
            errorMessage = null,
            isLoaded = true,
        )
        else -> (state as SchoolSummaryState).copy(
            isLoading = false,
            errorMessage = result.msg ?: "获取学校跑步信息失败",
            isLoaded = false,
        )
    }
}
