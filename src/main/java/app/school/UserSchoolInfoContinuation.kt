package app.school

import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.run.service.RunGameApi
import kotlinx.coroutines.flow.FlowCollector

suspend fun getUserSchoolInfoWithLocalFallback(repo: TaskViewModel, collector: FlowCollector<BaseResponse<UserSchoolResponse>>) {
    // Any exception, even one from downstream emit, is logged and rethrown to the caller.
    try {
        (repo.lazyValue.value as RunGameApi).getUserSchoolInfo().collect(UserSchoolInfoCollector(collector))

    } catch (e: Exception) {
        AppLog.logError("RunGame-UserSchoolRepository", "获取已经加入学校信息失败")
        throw e
    }
}
