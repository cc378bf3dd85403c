/*
 * Calls joinSchool on the RunGameApi taken from the view model's lazy value and relays each
 * response to the caller's collector.
 */
package app.school

import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.run.service.RunGameApi
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加入学校仓库
 */
class JoinSchoolWithFallback(
    private val repository: RewardViewModel,
    private val request: JoinSchoolRequest
) {
    /**
     * 带降级逻辑的数据收集
     * @param collector 外部传入的数据收集器
     */
    suspend fun collectWithFallback(
        collector: FlowCollector<BaseResponse<JoinSchoolResponse>>
    ) {
        // Failures from the cast, the call or the outer collector are logged and swallowed, so the
        // caller sees no error.
        try {
            (repository.lazyValue.value as RunGameApi).joinSchool(request)
                .collect(JoinSchoolCollector(collector))
        } catch (e: Exception) {
            AppLog.logError("RunGame-JoinSchoolRepository", "加入学校失败 ")
        }
    }

    /**
     * 私有内部类收集器
     */
    private class JoinSchoolCollector(
        private val collector: FlowCollector<BaseResponse<JoinSchoolResponse>>
    ) : FlowCollector<BaseResponse<JoinSchoolResponse>> {
        /**
         * Forwards each value unchanged to the wrapped collector.
         */
        override suspend fun emit(value: BaseResponse<JoinSchoolResponse>) {
            collector.emit(value)
        }
    }
}
