/*
 * Uploads one picture and saves its resulting URL to a marathon record. `run()` copies the Uri
 * into a cache file, then suspends on `UploadHelper.uploadFiles` until `BatchUploadCallback`
 * resumes it with the first returned entry, or null. A non-null result becomes an
 * `UpdateMarathonRequest` whose field is chosen by `uploadType`. It is sent through
 * `bridge.doSaveEditRequestWithoutUpdate` together with the cached path. Every path through the
 * code ends by dismissing the bridge's loading dialog.
 */
package app.bridge5

import app.horizon.result.ResultListener2
import app.log.AppLog
import app.race.MarathonAlbumParams
import app.request.UpdateMarathonRequest
import app.state.reducer.UploadHelper
import android.net.Uri
import com.hjq.toast.Toaster
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class UploadPictureCoroutine(
    private val uri: Uri?,
    private val bridge: MarathonBridge,
    private val promise: MarathonAlbumParams,
    private val uploadType: Int,
    private val resultCallback: ResultListener2
) {
    suspend fun run() {
        val path = if (uri != null) {

            try {
                // A null context or a thrown exception leaves the path empty. An empty path skips
                // the upload below and ends with no request.
                bridge.context?.let { UploadHelper.copyUriToCache("", uri, it) } ?: ""
            } catch (e: Exception) {
                AppLog.logError("MarathonBridge", "Failed to get path from URI", e)
                ""
            }
        } else {
            ""
        }

        val uploadResult: String? =
            if (path.isNotEmpty()) {
                // 将单个文件路径包装成 List
                val filesForBatchUpload = listOf(path)

                // 挂起等待批量上传回调
                suspendCancellableCoroutine { continuation ->
                    UploadHelper.uploadFiles(
                        filesForBatchUpload,
                        BatchUploadCallback(bridge, continuation),
                        { _: Double -> } // progress is not reported to the page
                    )
                }
            } else {
                bridge.dismissLoadingDialog()
                null // 没有文件需要上传，返回 null
            }

        AppLog.logError("MarathonBridge", "Batch upload key ${promise.type} $uploadResult")


        // Null comes from an empty path or from an upload callback that received an empty list. In
        // both cases no update request is sent.
        if (uploadResult != null) {
            // 1 sets the bib number image, 2 and 3 the first and second race photo. Any other value sends no request.
            when (uploadType) {
                1 -> {
                    val req = UpdateMarathonRequest(promise.marathonId, bibNumberImgUrl = uploadResult, updateType = 1)
                    // The cached local path is passed along with the remote result.
                    bridge.doSaveEditRequestWithoutUpdate(req, resultCallback, path)
                }

                2 -> {
                    val req = UpdateMarathonRequest(promise.marathonId, racePhotoFirst = uploadResult, updateType = 2)
                    bridge.doSaveEditRequestWithoutUpdate(req, resultCallback, path)
                }

                3 -> {
                    val req = UpdateMarathonRequest(promise.marathonId, racePhotoSecond = uploadResult, updateType = 3)
                    bridge.doSaveEditRequestWithoutUpdate(req, resultCallback, path)
                }
            }
        } else {
            bridge.dismissLoadingDialog()
        }

    }


    /**
     * Adapts the upload callback to the suspended continuation. The result list is read only for
     * its first entry.
     */
    private class BatchUploadCallback(
        private val bridge: MarathonBridge,
        private val continuation: CancellableContinuation<String?>
    ) : Function1<ArrayList<String>, Unit> {

        override fun invoke(uploadResult: ArrayList<String>) {
            // Success means at least one entry came back. Only index 0 is used, and further
            // entries are ignored.
            val isSuccess = uploadResult.isNotEmpty()
            if (isSuccess) {
                AppLog.logDebug("MarathonBridge", "Batch upload completed. Success: ${uploadResult[0]}")
                bridge.dismissLoadingDialog()
                continuation.resume(uploadResult.getOrNull(0))
            } else {
                AppLog.logError("MarathonBridge", "Batch upload failed")
                bridge.dismissLoadingDialog()
                Toaster.show("上传失败!")
                // On an empty list `getOrNull(0)` gives null, so `run()` takes its no-request
                // branch after the toast.
                continuation.resume(uploadResult.getOrNull(0))
            }
        }
    }

}
