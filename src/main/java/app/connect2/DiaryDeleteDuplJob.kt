/*
 * Handles a duplicate-delete response. On success it logs, invalidates the upload receipt for the
 * note and its source, and refreshes the note group only if userId is still signed in.
 */
package app.connect2

import app.account3.AccountManager
import selsarix.SelsaRixVo.SelsaRixInfo
import app.data.dto.DeleteSelsaRixDto
import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import toast.ToastUtils

internal suspend fun deleteDuplSelsaRix(
    viewModel: DataImportViewModel,
    userId: String,
    info: SelsaRixInfo,
    it: BaseResponse<DeleteSelsaRixDto>,
) {
    // A success without a noteId takes the failure path, so it logs and shows the retry toast.
    if (it.success && it.data?.noteId != null) {
        AppLog.logInfo(viewModel.logTag, "request delete sports diary success: data =${it.data}")

        viewModel.invalidateSamsungUploadReceipt(userId, it.data?.noteId, info.source)

        if (AccountManager.getUserId2() == userId) {
            viewModel.updateNoteGroup(info.groupId.orEmpty())
        }
    } else {
        AppLog.logInfo(viewModel.logTag, "request delete sports diary failed: " + it.msg)
        ToastUtils.showStringRes(R.string.common_deleteFailedRetry)
    }
}
