/*
 * Gets school user rankings from the API held by a CalendarSourceHolder and passes each response
 * to the caller's collector. collectRanking casts the holder's api value to RunGamePKApi and calls
 * getSchoolUserRanking with the stored request. It collects the result through
 * ResultForwardingCollector. Any Exception thrown along the way is logged and not rethrown.
 */
package app.school3

import app.log.AppLog

import app.response.BaseResponse
import com.dorbevo.sigma.run.service.RunGamePKApi
import kotlinx.coroutines.flow.FlowCollector

/**
 * Body of SchoolUserRankingRepository.getSchoolUserRankingWithLocalFallback: forwards the API
 * ranking flow into the collector and logs any failure instead of rethrowing it.
 */
class SchoolRankingFallbackContinuation(
    private val apiHolder: CalendarSourceHolder,
    private val request: SchoolUserRankingRequest
) {

    /**
     * Passes each response to the wrapped collector unchanged and in arrival order.
     */
    private class ResultForwardingCollector(
        private val collector: FlowCollector<BaseResponse<SchoolUserRankingResponse>>
    ) : FlowCollector<BaseResponse<SchoolUserRankingResponse>> {
        override suspend fun emit(value: BaseResponse<SchoolUserRankingResponse>) {
            collector.emit(value)
        }
    }

    suspend fun collectRanking(
        collector: FlowCollector<BaseResponse<SchoolUserRankingResponse>>
    ) {
        try {
            (apiHolder.api.value as RunGamePKApi).getSchoolUserRanking(request).collect(ResultForwardingCollector(collector))
        } catch (e: Exception) {
            // After a failure the collector gets no more responses, and the call returns normally.
            AppLog.logError("RunGamePK-SchoolUserRankingRepository", "正式包 获取对战学校用户跑量贡献失败" + e.message)
        }
    }
}
