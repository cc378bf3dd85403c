/*
 * Fetches the PK school's user ranking and writes each outcome into the view model state. It first
 * dispatches a reset action. It then sends a request with the school id, the current time and the
 * page size as limit through the same repository method as the own-school fetch. Both a thrown
 * exception and an unsuccessful result update the state directly with a copy lambda. That lambda
 * clears the PK loading and loaded flags and stores an error message. A successful result is
 * dispatched as a data action, and its user count is logged.
 */
package app.school4

import android.content.Context
import app.dispatch4.DispatchFunction
import app.lambdas.StateResetLambda
import app.log.AppLog
import app.school3.SchoolUserRankingRequest
import app.util.CommonUtils
import com.dorbevo.sigma.run.pk.viewmodel.SchoolRunnerRankingViewModel
import kotlinx.coroutines.flow.catch

/**
 * PK学校排名协程
 * 
 * 从 SchoolRunnerRankingViewModel.fetchPkSchoolUserRankingWithLocalFallback 中提取的业务逻辑
 * 
 * @param viewModel ViewModel 实例
 * @param schoolId 需要查询的学校ID
 * @param page 需要查询的页码
 * @param pageSize 每页数量
 * @param context Context 对象
 */
suspend fun pkSchoolRankingCoroutine(
    viewModel: SchoolRunnerRankingViewModel,
    schoolId: String,
    page: Int,
    pageSize: Int,
    context: Context
) {
    // 请求前更新状态
    viewModel.dispatch(
        StateResetLambda(
            24
        )
    )

    // 获取当前时间戳
    val timestamp = System.currentTimeMillis()

    // 构建请求参数
    val request = SchoolUserRankingRequest(
        schoolId = schoolId,
        matchDate = timestamp,
        limit = pageSize
    )

    // 调用 rankingRepository 的 getMySchoolRanking 方法，并使用 catch 处理异常
    viewModel.rankingRepository.getMySchoolRanking(request)
        .catch { exception ->
            // 捕获异常，记录日志，并更新错误状态
            AppLog.logError("RunGamePK-SchoolUserRankingRepository", "获取PK学校用户跑量贡献失败", exception)
            // This lambda receives the current state and returns a copy; only the three named
            // fields change.
            viewModel.dispatch {
                // If the exception has no message, the fixed text is stored instead, so this path
                // always stores a non-null message.
                copy(isPkSchoolLoading = false, pkSchoolErrorMessage = exception.message ?: "获取PK学校用户跑量贡献失败", isPkSchoolLoaded = false)
            }
        }.collect { baseResult ->
            // 根据结果是否成功分别处理
            if (baseResult.success) {
                // 成功回调 - 更新学校用户跑量数据
                val data = baseResult.data
                // Success is the only path that goes through an action object rather than a copy
                // lambda.
                viewModel.dispatch(
                    DispatchFunction(
                        data,
                        27
                    )
                )
                // A null data object or a null list logs a count of zero.
                val rankingCount = data?.userRankingList?.size ?: 0
                CommonUtils.logMessage("获取PK学校用户跑量贡献成功，共", rankingCount, "个用户", "RunGamePK-SchoolUserRankingRepository")
            } else {
                // 失败回调
                viewModel.dispatch {
                    // Unlike the exception path, no fallback text is used here; the stored message
                    // is exactly what msg holds.
                    copy(isPkSchoolLoading = false, pkSchoolErrorMessage = baseResult.msg, isPkSchoolLoaded = false)
                }
                // The log entry is written after the state update, with the server message
                // appended.
                AppLog.logError("RunGamePK-SchoolUserRankingRepository", "获取PK学校用户跑量贡献失败: " + baseResult.msg)
            }
        }
}
