/*
 * Runs the withdraw-from-school call through a flow and mirrors its outcome into
 * WithdrawSchoolViewModel state. collectWithdrawSchool resets the state to loading and builds a
 * WithdrawSchoolRequest with default values. It then lets withdrawSchoolWithLocalFallback emit
 * responses into the flow. WithdrawSchoolEmitter turns each response into a success or error
 * state, and catch hands upstream exceptions to WithdrawSchoolErrorHandler.
 */
package app.rungame.school

import android.content.Context
import app.log.AppLog
import app.response.BaseResponse
import app.school.withdrawSchoolWithLocalFallback
import app.school.WithdrawSchoolRequest
import com.dorbevo.sigma.run.rungame.viewmodel.WithdrawSchoolViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Withdraws the user from the school and writes the result into the view model state.
 */
object WithdrawSchoolFallbackCollector {

    suspend fun collectWithdrawSchool(viewModel: WithdrawSchoolViewModel, context: Context) {
        // isWithdrawSuccess is reset so that a success from an earlier call cannot linger while
        // this one runs.
        viewModel.updateState { copy(isLoading = true, errorMessage = null, isWithdrawSuccess = false) }

        val request = WithdrawSchoolRequest()
        flow { withdrawSchoolWithLocalFallback(viewModel.courseViewModel, request, this) }
            .catch { exception -> WithdrawSchoolErrorHandler.handle(viewModel, exception) }
            .collect(WithdrawSchoolEmitter(viewModel))
    }

    private object WithdrawSchoolErrorHandler {
        fun handle(viewModel: WithdrawSchoolViewModel, exception: Throwable) {
            AppLog.logError("RunGame-WithdrawSchoolRepository", "退出学校失败", exception)
            // An exception leaves isWithdrawSuccess untouched. It is only cleared at the start and
            // on a failed response.
            viewModel.updateState {
                copy(
                    isLoading = false,
                    errorMessage = exception.message ?: "退出学校失败"
                )
            }
        }
    }

    private class WithdrawSchoolEmitter(private val viewModel: WithdrawSchoolViewModel) : FlowCollector<BaseResponse<Any?>> {
        override suspend fun emit(value: BaseResponse<Any?>) {
            // Each emitted response overwrites the state, so if several are emitted, the last one
            // decides the result.
            if (value.success) {
                AppLog.logDebug("RunGame-WithdrawSchoolRepository", "退出学校成功")
                viewModel.updateState {
                    copy(
                        isLoading = false,
                        isWithdrawSuccess = true,
                        errorMessage = null
                    )
                }
            } else {
                AppLog.logError("RunGame-WithdrawSchoolRepository", "退出学校失败: ${value.msg}")
                viewModel.updateState {
                    copy(
                        isLoading = false,
                        isWithdrawSuccess = false,
                        errorMessage = value.msg ?: "退出学校失败"
                    )
                }
            }
        }
    }
}
