/*
 * Fetches a school's running summary from the API held by the view model. It passes every emitted
 * response to the caller's collector through FallbackCollector.
 */
package app.school

import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.run.service.RunGameApi

/**
 * 获取学校跑步信息，失败时只记录日志
 */
suspend fun schoolSummaryFallback(
    repository: ScheduleViewModel,
    request: SchoolSummaryRequest,
    collector: FlowCollector<BaseResponse<SchoolSummaryResponse>>
) {
    // Any failure while fetching or collecting is logged and rethrown to the caller.
    try {
        val schoolSummary = (repository.lazyValue.value as RunGameApi).getSchoolSummary(request)
        // Suspends until the API flow completes, so this returns only after every response has
        // been passed on.
        schoolSummary.collect(FallbackCollector(collector))
    } catch (e: Exception) {
        AppLog.logError("RunGame-SchoolSummaryRepository", "\u83b7\u53d6\u5b66\u6821\u8dd1\u6b65\u4fe1\u606f\u5931\u8d25")
        throw e
    }
}
