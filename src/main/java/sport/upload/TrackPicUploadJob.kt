/*
 * Runs uploadTrackPic for one note, passing requestId as bizId, and deletes the note's backup copy
 * in finally, so failure or cancellation still cleans it up.
 */
package sport.upload

import java.io.File

/**
 * 上传轨迹图，结束后删除本地副本。
 */
class TrackPicUploadJob(
    private val file: File,
    private val key: String,
    private val requestId: String
) {
    suspend fun execute() {
        try {
            SportTrackPicUploader.uploadTrackPic(key, file.absolutePath, requestId)
        } finally {
            // 无论上传成功与否都删除本地副本
            SportTrackPicUploader.deleteBackupFile(key)
        }
    }
}
