package app.school

import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.run.service.RunGameApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun withdrawSchoolWithLocalFallback(repo: CourseViewModel, request: WithdrawSchoolRequest, collector: FlowCollector<BaseResponse<Any?>>) {
    try {
        // Errors are logged and rethrown, so the caller learns that the withdrawal failed.
        ((repo.lazyValue.value as RunGameApi).withdrawSchool(request) as Flow<BaseResponse<Any?>>).collect(WithdrawSchoolCollector(collector))

    } catch (e: Exception) {
        AppLog.logError("RunGame-WithdrawSchoolRepository", "退出学校失败")
        throw e
    }
}
