/*
 * Sends one screenshot through two steps: upload the local file at filePath to an image server,
 * then send the returned media key to the post API as the note's track picture. Every outcome,
 * whether success or one of three failure kinds, builds a ListNote, reports it to
 * GlobalScreenshotTaskManager, and then passes it to the fragment's taskManager on the main
 * dispatcher. Failures carry an empty coverImgUrl. Tracking events tagged with noteId and cacheKey
 * mark the upload, success and failure points. run() is a suspend function and stops at the first
 * step that fails.
 */
package app.valleno.upload

import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager
import com.dorbevo.sigma.valleno.PersonTrackValleNoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.AppLog
import app.post2.PostImageModel
import app.post.PostApiHolder
import app.post.TrackPic
import app.post.TrackPicRequest
import com.ixrara.slytherin.biz_post.api.PostApi
import sport.upload.SportTrackPicUploader

class ScreenshotUploadTask(
    private val filePath: String,
    private val noteId: String,
    private val cacheKey: String,
    private val fragment: PersonTrackValleNoFragment
) {
    suspend fun run() {
        // 1. 上传 CDN
        val uploadResult = SportTrackPicUploader.uploadToImageServer(filePath)
        if (uploadResult.isFailure) {
            val error = uploadResult.exceptionOrNull()?.message ?: "未知错误"
            AppLog.logError("PersonTrackValleNo", "CDN上传失败: $error")
            ValleNoTracker.trackGenerateFailed(noteId, cacheKey, "CDN上传失败", error)
            val listNote = ListNote(noteId = noteId, coverImgUrl = "")
            GlobalScreenshotTaskManager.onTaskResult(listNote)
            withContext(Dispatchers.Main) { fragment.taskManager.onResult(listNote) }
            return
        }

        // Cannot throw here, because the failure case has already returned above.
        val remoteMediaKey = uploadResult.getOrThrow()
        AppLog.logDebug("PersonTrackValleNo", "CDN上传成功，remoteMediaKey: $remoteMediaKey")
        ValleNoTracker.trackGenerateUploaded(noteId, cacheKey)

        // 2. 回写服务端
        val images = listOf(PostImageModel(idx = 1, type = 1, remoteUri = remoteMediaKey))
        // runCatching turns any exception from the API call into a Failure, so it reaches the
        // branch below instead of escaping run().
        val updateResult = runCatching {
            (PostApiHolder(0).postApi as PostApi).updateTrackPic(TrackPicRequest(noteId, TrackPic(remoteMediaKey, 1), images))
        }

        if (updateResult.isFailure) {
            val error = updateResult.exceptionOrNull()?.message ?: "未知错误"
            AppLog.logError("PersonTrackValleNo", "回写服务端失败: $error")
            ValleNoTracker.trackGenerateFailed(noteId, cacheKey, "回写服务端失败", error)
            val listNote = ListNote(noteId = noteId, coverImgUrl = "")
            GlobalScreenshotTaskManager.onTaskResult(listNote)
            withContext(Dispatchers.Main) { fragment.taskManager.onResult(listNote) }
            return
        }

        val postResponse = updateResult.getOrThrow()
        if (postResponse.success) {
            // The first item with type 1 and a non-empty picUrl wins. For items (type 2, "a"),
            // (type 1, ""), (type 1, "b"), the result is "b". With no match it is "".
            var picUrl = postResponse.data?.items?.find { it.type == 1 && !it.picUrl.isNullOrEmpty() }?.picUrl ?: ""
            // No image item carries a picUrl: fall back to the response's own field
            if (picUrl.isEmpty()) {
                val responsePicUrl = postResponse.data?.picUrl ?: ""
                AppLog.logDebug("PersonTrackValleNo", "使用响应中的picUrl字段: $responsePicUrl")
                picUrl = responsePicUrl
            }
            // The server's noteId is used when present; otherwise the constructor's noteId is
            // used.
            val listNote = ListNote(noteId = postResponse.data?.noteId ?: noteId, coverImgUrl = picUrl)
            // Only taskManager.onResult is switched to Main; this add runs on the caller's
            // dispatcher.
            fragment.completedTasks.add(listNote)
            AppLog.logDebug("PersonTrackValleNo", "轨迹图片更新接口调用成功 完成截图")
            ValleNoTracker.trackGenerateSuccess(noteId, cacheKey)
            GlobalScreenshotTaskManager.onTaskResult(listNote)
            withContext(Dispatchers.Main) { fragment.taskManager.onResult(listNote) }
        } else {
            AppLog.logError("PersonTrackValleNo", "轨迹图片更新接口返回业务失败")
            ValleNoTracker.trackGenerateFailed(noteId, cacheKey, "回写服务端失败", "接口返回业务失败")
            val listNote = ListNote(noteId = noteId, coverImgUrl = "")
            // Unlike the two earlier failure paths, this business failure is also recorded in
            // completedTasks.
            fragment.completedTasks.add(listNote)
            GlobalScreenshotTaskManager.onTaskResult(listNote)
            withContext(Dispatchers.Main) { fragment.taskManager.onResult(listNote) }
        }
    }
}
