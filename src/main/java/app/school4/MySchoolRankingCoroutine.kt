/*
 * Fetches a school's user ranking for the current moment and hands every outcome to the view model
 * as a dispatched action. An initial action goes out before the request. The request is then built
 * from the school id, the current time in milliseconds and the page size as its limit. The
 * repository flow is collected. A thrown exception is logged and dispatched as an error reducer.
 * Each emitted result is dispatched as a data action when it succeeds, or as a response reducer
 * when it fails, and is logged either way.
 */
package app.school4

import android.content.Context
import app.dispatch2.ActionDispatcher
import app.log.AppLog
import app.school3.SchoolUserRankingRequest
import app.util.CommonUtils
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.dorbevo.sigma.run.pk.viewmodel.SchoolRunnerRankingViewModel
import kotlinx.coroutines.flow.catch

/**
 * 我的学校排名协程
 * 
 * 从 SchoolRunnerRankingViewModel.fetchMySchoolUserRankingWithLocalFallback 中提取的业务逻辑
 * 
 * @param viewModel ViewModel 实例
 * @param schoolId 需要查询的学校ID
 * @param page 需要查询的页码
 * @param pageSize 每页数量
 * @param context Context 对象
 */
suspend fun mySchoolRankingCoroutine(
    viewModel: SchoolRunnerRankingViewModel,
    schoolId: String,
    page: Int,
    pageSize: Int,
    context: Context
) {
    // 请求前更新状态
    viewModel.dispatch(
        CollectionDispatchFunction(
            22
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
            AppLog.logError("RunGamePK-SchoolUserRankingRepository", "获取我的学校用户跑量贡献失败", exception)
            // The catch operator only sees exceptions from upstream of it, so an exception thrown
            // inside the collect block below does not reach this handler. Once it runs, the flow
            // ends without emitting further results.
            viewModel.dispatch(
                TotalRankingErrorReducer(
                    1,
                    exception
                )
            )
        }.collect { baseResult ->
            // 根据结果是否成功分别处理
            if (baseResult.success) {
                // 成功回调 - 更新学校用户跑量数据
                val data = baseResult.data
                // Data is passed on as received, even when it is null.
                viewModel.dispatch(
                    ActionDispatcher(
                        data,
                        22
                    )
                )
                // A null data object or a null list counts as zero users; for example, a list of
                // 15 entries logs 15.
                val rankingCount = data?.userRankingList?.size ?: 0
                CommonUtils.logMessage("获取我的学校用户跑量贡献成功，共", rankingCount, "个用户", "RunGamePK-SchoolUserRankingRepository")
            } else {
                // 失败回调
                viewModel.dispatch(
                    TotalRankingResponseReducer(
                        baseResult,
                        1
                    )
                )
                // The log entry is written after the failure has been dispatched, and it carries
                // the server message.
                AppLog.logError("RunGamePK-SchoolUserRankingRepository", "获取我的学校用户跑量贡献失败: " + baseResult.msg)
            }
        }
}
