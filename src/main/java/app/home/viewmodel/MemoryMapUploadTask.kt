/*
 * Uploads a screenshot by sending the image path as the file key, and mirrors progress into
 * view-model state through dispatch. Uploading is set first, then each response, or an exception
 * thrown by the flow, clears the flag and records either a URL or an error.
 */
package app.home.viewmodel

import com.dorbevo.sigma.valleno.viewmodel.MemoryPicUploadViewModel
import kotlinx.coroutines.flow.catch
import app.log.AppLog
import app.response.BaseResponse
import app.shoes.net.MemoryMapUploadRequest
import app.shoes.net.MemoryMapUploadResponse

/**
 * 执行上传截图请求
 */
suspend fun MemoryMapUploadTask(
    viewModel: MemoryPicUploadViewModel,
    imagePath: String
) {
    // Clearing the old error here stops a failure message from an earlier attempt from showing
    // during a retry.
    viewModel.dispatch { copy(isUploading = true, uploadErrorMessage = null) }

    val request = MemoryMapUploadRequest(fileKey = imagePath)
    viewModel.repository.api.uploadMemoryMap(request)
        .catch { e ->
            AppLog.logError("MemoryGenerateRepository", "上传截图失败", e)
            viewModel.dispatch {
                copy(isUploading = false, uploadErrorMessage = e.message ?: "上传截图失败")
            }
        }
        .collect { response: BaseResponse<MemoryMapUploadResponse> ->
            val ok = response.success
            if (ok) {
                val data = response.data
                // A successful response with no data still clears uploading, but stores an empty
                // URL.
                viewModel.dispatch { copy(isUploading = false, picUrl = data?.picUrl ?: "") }
                AppLog.logDebug("MemoryGenerateRepository", "上传截图成功: " + data?.picUrl)
            } else {
                viewModel.dispatch {
                    copy(isUploading = false, uploadErrorMessage = response.msg ?: "上传截图失败")
                }
                AppLog.logDebug("MemoryGenerateRepository", "上传截图失败: " + response.msg)
            }
        }
}
