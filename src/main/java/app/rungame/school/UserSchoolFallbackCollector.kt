/*
 * Loads the user's joined-school info through a flow and mirrors its progress into
 * UserSchoolViewModel state. collectUserSchool first marks loading, then runs
 * getUserSchoolInfoWithLocalFallback inside a flow builder. Each emitted response goes to
 * UserSchoolEmitter, and a thrown exception is routed by catch to UserSchoolErrorHandler; both of
 * them clear isLoading.
 */
package app.rungame.school

import android.content.Context
import app.log.AppLog
import app.response.BaseResponse
import app.school.getUserSchoolInfoWithLocalFallback
import app.school.UserSchoolResponse
import com.dorbevo.sigma.run.rungame.viewmodel.UserSchoolViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Loads the school the user has joined and writes the result into the view model state.
 */
object UserSchoolFallbackCollector {

    suspend fun collectUserSchool(viewModel: UserSchoolViewModel, context: Context) {
        // Clearing errorMessage here keeps an error from an earlier call from showing while this
        // load runs.
        viewModel.updateState { copy(isLoading = true, errorMessage = null) }

        // The fallback function receives the flow's own collector as this, so it emits responses
        // directly. catch only sees exceptions from that upstream work, not ones thrown inside
        // UserSchoolEmitter.
        flow { getUserSchoolInfoWithLocalFallback(viewModel.taskViewModel, this) }
            .catch { exception ->
                UserSchoolErrorHandler.handle(viewModel, exception)
            }
            .collect(UserSchoolEmitter(viewModel))
    }

    private object UserSchoolErrorHandler {
        fun handle(viewModel: UserSchoolViewModel, exception: Throwable) {
            AppLog.logError("RunGame-UserSchoolRepository", "获取已经加入学校信息失败", exception)
            // A fixed message is used when the exception has none, and userSchoolResponse keeps
            // its previous value.
            viewModel.updateState {
                copy(
                    isLoading = false,
                    errorMessage = exception.message ?: "获取学校信息失败"
                )
            }
        }
    }

    private class UserSchoolEmitter(private val viewModel: UserSchoolViewModel) : FlowCollector<BaseResponse<UserSchoolResponse>> {
        override suspend fun emit(value: BaseResponse<UserSchoolResponse>) {
            // On success, userSchoolResponse is replaced even when data is null.
            if (value.success) {
                viewModel.updateState {
                    copy(
                        isLoading = false,
                        userSchoolResponse = value.data,
                        errorMessage = null
                    )
                }
                app.log.AppLog.logDebug("RunGame-UserSchoolRepository", "获取学校信息成功: " + value.data?.userSchoolInfo?.schoolInfo?.name)
            } else {
                // A failed response keeps the previous userSchoolResponse and only sets the error,
                // using msg or a fixed fallback.
                viewModel.updateState {
                    copy(
                        isLoading = false,
                        errorMessage = value.msg ?: "获取学校信息失败"
                    )
                }
            }
        }
    }
}
