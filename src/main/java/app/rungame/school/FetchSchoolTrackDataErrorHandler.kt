/*
 * Logs a failed school-track request or parse together with its school id and cause.
 */
package app.rungame.school

import app.log.AppLog

class FetchSchoolTrackDataErrorHandler(private val schoolId: String) {
    fun handle(cause: Throwable) {
        AppLog.logError("SchoolMapViewModel", "请求或解析异常: schoolId=$schoolId", cause)
    }
}
