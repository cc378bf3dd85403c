package app.school

import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.run.service.RunGameApi
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取校友动态仓库
 */
class SchoolUserListWithFallback(
    private val repository: ProfileViewModel,
    private val request: SchoolUserRequest
) {
    /**
     * On any failure the collector receives nothing and the error is rethrown; only values from
     * the API flow are forwarded.
     */
    suspend fun collectWithFallback(
        collector: FlowCollector<BaseResponse<SchoolUserResponse>>
    ) {
        // A failed cast is also caught below.
        try {
            (repository.lazyValue.value as RunGameApi).getSchoolUserList(request)
                .collect(SchoolUserListCollector(collector))
        } catch (e: Exception) {
            AppLog.logError("RunGame-SchoolUserRepository", "获取校友动态失败")
            throw e
        }
    }

    /**
     * 私有内部类收集器
     */
    private class SchoolUserListCollector(
        private val collector: FlowCollector<BaseResponse<SchoolUserResponse>>
    ) : FlowCollector<BaseResponse<SchoolUserResponse>> {
        /**
         * Forwards each value unchanged, in order.
         */
        override suspend fun emit(value: BaseResponse<SchoolUserResponse>) {
            collector.emit(value)
        }
    }
}
