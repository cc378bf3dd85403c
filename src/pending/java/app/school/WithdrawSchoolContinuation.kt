package app.school

import app.log.AppLog
import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun withdrawSchoolWithLocalFallback(repo: WithdrawSchoolRepository, request: WithdrawSchoolRequest, collector: FlowCollector<BaseResponse<Any?>>) {
    try {
        // Errors are logged, not rethrown, so a failed withdrawal emits nothing to the collector.
        repo.api.withdrawSchool(request).collect(WithdrawSchoolCollector(collector))

    } catch (e: Exception) {
        AppLog.logError("RunGame-WithdrawSchoolRepository", "退出学校失败")
    }
}
