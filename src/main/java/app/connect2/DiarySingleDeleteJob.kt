/*
 * After a successful single delete, invalidates the upload receipt for userId and the info's
 * source. Unlike the duplicate path, noteId may be null.
 */
package app.connect2

import selsarix.SelsaRixVo.SelsaRixInfo
import app.data.dto.DeleteSelsaRixDto
import app.response.BaseResponse
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel

internal suspend fun deleteSingleSelsaRix(
    viewModel: DataImportViewModel,
    userId: String,
    info: SelsaRixInfo,
    it: BaseResponse<DeleteSelsaRixDto>,
) {
    if (it.success) {
        viewModel.invalidateSamsungUploadReceipt(userId, it.data?.noteId, info.source)
    }
}
