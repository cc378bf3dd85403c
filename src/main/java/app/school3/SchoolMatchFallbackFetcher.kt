package app.school3

import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.run.service.RunGamePKApi
import kotlinx.coroutines.flow.FlowCollector

class SchoolMatchFallbackFetcher(
    private val apiHolder: Lazy<RunGamePKApi>,
    private val request: SchoolMatchRequest
) {

    suspend fun fetch(collector: FlowCollector<BaseResponse<SchoolMatchResponse>>) {
        // Any failure in creating the API, sending the request or collecting is logged and
        // rethrown, so the caller's catch reports it.
        try {
            apiHolder.value.getSchoolMatch(request)
                .collect(ResponseCollector(collector))
        } catch (e: Exception) {
            AppLog.logError("RunGamePK-SchoolMatchRepository", "正式包 获取学校对战信息失败: ${e.message}")
            throw e
        }
    }

    /**
     * Passes each response on unchanged.
     */
    private class ResponseCollector(
        private val collector: FlowCollector<BaseResponse<SchoolMatchResponse>>,
    ) : FlowCollector<BaseResponse<SchoolMatchResponse>> {

        override suspend fun emit(value: BaseResponse<SchoolMatchResponse>) {
            collector.emit(value)
        }
    }
}
