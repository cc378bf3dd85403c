/*
 * Uploads the picture at picPath through the fragment and reports the outcome to ValleNoTracker
 * under the fragment's pageId and bizTag. A non-empty remote media key counts as success: it
 * reports uploaded and hands the key to a MemoryMapUploadTask launched in the upload view model's
 * scope. An empty key or any Throwable reports a CDN upload failure.
 */
package app.valleno.upload

import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment
import com.dorbevo.sigma.valleno.viewmodel.MemoryPicUploadViewModel
import kotlinx.coroutines.launch
import app.log.AppLog
import app.home.viewmodel.MemoryMapUploadTask

/**
 * 异步上传记忆地图图片
 *
 * 上传成功后上报已上传，并交给 MemoryPicUploadViewModel 继续处理；
 * remoteMediaKey 为空或上传异常时上报失败。
 */
class UploadMemoryMapContinuation(
    private val fragment: HomeValleNoGaoDeFragment,
    private val picPath: String
) {
    suspend fun invoke() {
        try {
            val uploadedRemoteMediaKey = fragment.uploadImage(picPath)
            // A zero-length key is handled as a failed upload in the else branch, not as an
            // exception.
            if (uploadedRemoteMediaKey.length > 0) {
                AppLog.logDebug("HomeValleNoGaoDeFragment", "图片上传成功，remoteMediaKey: $uploadedRemoteMediaKey")

                ValleNoTracker.trackGenerateUploaded(
                    fragment.pageId,
                    fragment.bizTag
                )

                val value: MemoryPicUploadViewModel = fragment.memoryPicUploadViewModel
                // The task is started in the view model's own scope, so its work is not tied to
                // this suspend call.
                value.viewModelScope.launch { MemoryMapUploadTask(value, uploadedRemoteMediaKey) }
            } else {
                AppLog.logError("HomeValleNoGaoDeFragment", "图片上传失败，remoteMediaKey为空")

                ValleNoTracker.trackGenerateFailed(
                    fragment.pageId,
                    fragment.bizTag,
                    "CDN上传失败",
                    "上传返回remoteMediaKey为空"
                )
            }
        } catch (e: Throwable) {
            AppLog.logError("HomeValleNoGaoDeFragment", "上传截图失败: " + e.message)

            ValleNoTracker.trackGenerateFailed(
                fragment.pageId,
                fragment.bizTag,
                "CDN上传失败",
                "上传异常: ${e.message}"
            )
        }
    }
}
