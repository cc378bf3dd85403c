/*
 * Sends the month's report upload request for the given user and stores the returned code and a
 * success or failure status as state.
 */
package monthlyreport2

import app.log.AppLog
import app.task4.TaskState
import com.dorbevo.sigma.monthlyreport.viewmodel.MonthlyReportUploadViewModel
import kotlinx.coroutines.flow.catch
import monthlyreport.MonthlyReportUploadRequest

suspend fun uploadMonthlyReport(
    viewModel: MonthlyReportUploadViewModel,
    year: Int,
    month: Int,
    userId: String
) {

    // A flow error is only logged, so returnCode and status keep their previous values.
    viewModel.repository.provider.value.uploadMonthlyReport(MonthlyReportUploadRequest(year,month,userId)).catch {
        AppLog.logError(
            "MonthlyReportUploadViewModel",
            "MonthlyReportUploadViewModel上传月报数据失败: ${it.message}", it
        )

    }.collect {
        AppLog.logDebug(
            "MonthlyReportUploadViewModel",
            "MonthlyReportUploadViewModel上传月报数据成功: ${it.code}"
        )
        // The status follows the response's success flag, not its code.
        viewModel.updateState { copy(returnCode = it.code, status = if (it.success) TaskState.SUCCESS else TaskState.FAIL) }


    }
}
