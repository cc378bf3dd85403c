package app.rungame.school

import android.content.Context
import app.log.AppLog
import app.school.JoinSchoolRequest
import com.dorbevo.sigma.run.rungame.viewmodel.JoinSchoolViewModel
import kotlinx.coroutines.flow.catch

class JoinSchoolFallbackJob(
    private val viewModel: JoinSchoolViewModel,
    private val schoolId: String,
    private val inviteCode: String,
    private val allowLocalFallback: Boolean,
    private val appContext: Context
) {
    suspend fun run() {
        // Sets loading and clears any earlier error before the request, so an old message is not
        // shown while this join is in flight.
        viewModel.dispatch { copy(isLoading = true, errorMessage = null) }
        viewModel.rewardViewModel.joinSchool(
            JoinSchoolRequest(
                schoolId = schoolId,
                inviteCode = inviteCode,
                allowLocalFallback = allowLocalFallback
            )
        )
            .catch { error ->
                AppLog.logError("RunGame-JoinSchoolRepository", "加入学校失败", error)
                // catch only sees failures from the request flow, not from collect below. It
                // resets loading and falls back to fixed text when the exception has no message.
                viewModel.dispatch { copy(isLoading = false, errorMessage = error.message ?: "加入学校失败") }
            }
            .collect { response ->
                if (response.success) {
                    // data can be null even on success; joinResult is then set to null.
                    val result = response.data
                    viewModel.dispatch { copy(isLoading = false, joinResult = result) }
                    AppLog.logDebug("RunGame-JoinSchoolRepository", "加入学校成功: ${result?.schoolInfo?.name}")
                } else {
                    viewModel.dispatch { copy(isLoading = false, errorMessage = response.msg) }
                    AppLog.logInfo("RunGame-JoinSchoolRepository", "加入学校失败: ${response.msg}")
                }
            }
    }
}
