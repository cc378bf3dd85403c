/*
 * Sends a join-school request and shows its outcome in the join view model's state. The API object
 * is read from rewardViewModel's lazyValue and cast to RunGameApi, so that value must be a
 * RunGameApi. The inviteCode is sent as inviteUserId and allowLocalFallback as isEntry.
 */
package app.rungame.school

import android.content.Context
import app.log.AppLog
import app.school.JoinSchoolRequest
import com.dorbevo.sigma.run.service.RunGameApi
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
        // Every attempt starts with the loading flag up and no error shown.
        viewModel.dispatch { copy(isLoading = true, errorMessage = null) }
        (viewModel.rewardViewModel.lazyValue.value as RunGameApi).joinSchool(
            JoinSchoolRequest(
                schoolId = schoolId,
                inviteUserId = inviteCode,
                isEntry = allowLocalFallback
            )
        )
            .catch { error ->
                AppLog.logError("RunGame-JoinSchoolRepository", "加入学校失败", error)
                viewModel.dispatch { copy(isLoading = false, errorMessage = error.message ?: "加入学校失败") }
            }
            .collect { response ->
                if (response.success) {
                    // data can be null even on success; the school and page url are then cleared.
                    val result = response.data
                    // Success sets isJoinSuccess and takes both the school info and the redirect
                    // url from the same result.
                    viewModel.dispatch { copy(isLoading = false, isJoinSuccess = true, schoolInfo = result?.schoolInfo, joinSuccessActivityPageUrl = result?.redirectUrl) }
                    AppLog.logDebug("RunGame-JoinSchoolRepository", "加入学校成功: ${result?.schoolInfo?.name}")
                } else {
                    // A failed response leaves isJoinSuccess and schoolInfo unchanged and shows
                    // the server's msg.
                    viewModel.dispatch { copy(isLoading = false, errorMessage = response.msg) }
                    AppLog.logInfo("RunGame-JoinSchoolRepository", "加入学校失败: ${response.msg}")
                }
            }
    }
}
