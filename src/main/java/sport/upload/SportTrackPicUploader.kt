/*
 * Uploads a note's sport track image in two steps, first to the image server through UploadHelper
 * and then to the post API's updateTrackPic, and publishes progress as a per-note
 * MutableStateFlow. uploadTrackPic moves through UPLOADING_TO_IMAGE_SERVER and CALLING_UPDATE_API
 * to DONE or FAILED, reporting each outcome to ImageGenerateResultCoordinator. On success it saves
 * the media key, the screenshot path and a timestamp in the sport_track_pic_cache key-value store.
 * findCachedMediaKey checks the in-memory flow first and that store second, so a finished upload
 * can be reused while its screenshot path still matches.
 */
package sport.upload

import app.valleno.upload.ImageGenerateResultCoordinator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import app.log.AppLog
import app.post2.PostImageModel
import app.post.PostApiHolder
import app.post.TrackPic
import app.post.TrackPicRequest
import app.state.reducer.UploadHelper
import com.ixrara.slytherin.biz_post.api.PostApi
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.response.BaseResponse
import app.storage.KeyValueStore
import app.utils.CheckedMath
import java.io.File
import track.TrackPicUpdateResult
import java.util.concurrent.ConcurrentHashMap

/**
 * 运动轨迹图片上传管理器。
 */
object SportTrackPicUploader {

    /**
     * 上传状态枚举。
     */
    enum class UploadStatus {
        /** 空闲状态 */
        IDLE,
        /** 正在上传到图片服务器（CDN） */
        UPLOADING_TO_IMAGE_SERVER,
        /** 正在调用更新接口 */
        CALLING_UPDATE_API,
        /** 上传完成 */
        DONE,
        /** 上传失败 */
        FAILED
    }

    /**
     * 单个 noteId 的上传状态数据类。
     *
     * @param noteId      日记 ID
     * @param status      当前上传状态
     * @param remoteMediaKey  上传成功后的远端媒体 Key
     * @param screenshotPath  对应的截屏文件路径
     */
    data class UploadState(
        val noteId: String,
        val status: UploadStatus,
        val remoteMediaKey: String,
        val screenshotPath: String
    )

    // ---------------------------------------------------------------------------------------
    // 状态存储
    // ---------------------------------------------------------------------------------------

    val uploadStates = ConcurrentHashMap<String, MutableStateFlow<UploadState>>()

    val uploadJobs = ConcurrentHashMap<String, Job>()

    /**
     * Screenshot path per noteId; uploadTrackPic reads it on success to record which image the
     * media key belongs to, using an empty path if none is set.
     */
    val screenshotPaths = ConcurrentHashMap<String, String>()


    // ---------------------------------------------------------------------------------------
    // 副本管理
    // ---------------------------------------------------------------------------------------

    fun getBackupFile(noteId: String): File {
        /**
         * Resolves cacheDir/writeback_cache/<noteId>.png and creates the directory on first use as
         * a side effect of the lookup.
         */
        val context = CheckedMath.appContext
        val dir = if (context == null) {
            File("")
        } else {
            File(context.cacheDir, "writeback_cache").also { if (!it.exists()) it.mkdirs() }
        }
        return File(dir, "$noteId.png")
    }

    fun deleteBackupFile(noteId: String) {
        // Failures are logged and swallowed, so cleanup never throws into a caller such as
        // TrackPicUploadJob's finally block.
        try {
            getBackupFile(noteId).let {
                if (it.exists()) {
                    it.delete()
                    AppLog.logDebug("SportTrackPicUploader", "已删除副本文件: noteId=$noteId")
                }
            }
        } catch (e: Throwable) {
            AppLog.logError("SportTrackPicUploader", "删除副本文件失败: noteId=$noteId, ${e.message}")
        }
    }

    fun cleanStaleBackups() {
        try {
            val context = CheckedMath.appContext ?: return
            val dir = File(context.cacheDir, "writeback_cache")
            if (!dir.exists()) return
            // Deletes every file in writeback_cache for all notes, and logs only when the listing
            // is non-empty.
            dir.listFiles()?.takeIf { it.isNotEmpty() }?.let { files ->
                files.forEach { it.delete() }
                AppLog.logDebug("SportTrackPicUploader", "冷启动清理孤儿副本: ${files.size} 个文件")
            }
        } catch (e: Throwable) {
            AppLog.logWarn("SportTrackPicUploader", "清理孤儿副本失败: " + e.message)
        }
    }

    // ---------------------------------------------------------------------------------------
    // KV 缓存 APIs
    // ---------------------------------------------------------------------------------------

    /**
     * 查询已上传成功的远端媒体 Key；传入截图路径时，路径不一致则返回 null。
     */
    fun findCachedMediaKey(noteId: String, currentScreenshotPath: String?): String? {
        // An empty noteId never matches, because both stores are keyed by it.
        if (noteId.isEmpty()) return null
        val cleanCurrentPath = currentScreenshotPath?.let { stripFilePrefix(it) }

        // 比较一：先查内存中的 Flow 状态
        uploadStates[noteId]?.value?.let { state ->
            if (state.status == UploadStatus.DONE && state.remoteMediaKey.isNotEmpty()) {
                // A DONE state in memory decides the result by itself: a path mismatch returns
                // null without checking the KV store, and a null current path skips the
                // comparison.
                val match = cleanCurrentPath == null || isSamePath(state.screenshotPath, cleanCurrentPath)
                if (match) return state.remoteMediaKey
                return null
            }
        }

        // 比较二：到轻量缓存中查阅
        val kvStore = KeyValueStore.create("sport_track_pic_cache")
        val ts = kvStore.getLong("${noteId}_ts", 0L)
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; a missing timestamp reads as 0 and counts as
        // expired.
        if (ts <= 0L || System.currentTimeMillis() - ts > 24 * 60 * 60 * 1000L) { // 缓存保持 24 小时有效
            return null
        }

        val match = cleanCurrentPath == null || isSamePath(kvStore.getString("${noteId}_path", ""), cleanCurrentPath)
        if (match) {
            val key = kvStore.getString("${noteId}_media_key", "")
            // An empty stored key becomes null, so callers never receive an empty media key.
            return key.takeIf { it.isNotEmpty() }
        }
        
        return null
    }

    fun isSamePath(p1: String, p2: String): Boolean {
        val np1 = stripFilePrefix(p1)
        val np2 = stripFilePrefix(p2)
        // Empty paths never match, so two missing screenshot paths are not treated as the same.
        return np1.isNotEmpty() && np1 == np2
    }

    fun stripFilePrefix(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return if (path.startsWith("file://")) path.substring(7) else path
    }

    // ---------------------------------------------------------------------------------------
    // 对外 API
    // ---------------------------------------------------------------------------------------

    /** 根据 noteId 获取对应的 StateFlow。 */
    fun getUploadStateFlow(noteId: String): MutableStateFlow<UploadState> =
        uploadStates.getOrPut(noteId) { MutableStateFlow(UploadState(noteId, UploadStatus.IDLE, "", "")) }

    /** 更新指定 noteId 的上传状态，传入空字符串时保留原值。 */
    fun updateUploadState(noteId: String, status: UploadStatus, remoteMediaKey: String, screenshotPath: String) {
        // Empty strings keep the old values: FAILED after DONE with key "k" keeps "k" and the old
        // path, and only the status changes.
        getUploadStateFlow(noteId).apply {
            val old = value
            value = UploadState(old.noteId, status, remoteMediaKey.ifEmpty { old.remoteMediaKey }, screenshotPath.ifEmpty { old.screenshotPath })
        }
    }

    /**
     * 先将轨迹图上传到 CDN，再调用接口回写到服务端。
     */
    suspend fun uploadTrackPic(noteId: String, imagePath: String, bizId: String) {
        updateUploadState(noteId, UploadStatus.UPLOADING_TO_IMAGE_SERVER, "", "")

        val uploadResult = uploadToImageServer(imagePath)
        if (uploadResult.isFailure) {
            val errMsg = uploadResult.exceptionOrNull()?.message ?: "未知错误"
            AppLog.logWarn("SportTrackPicUploader", "上传失败, noteId=$noteId, reason=CDN上传失败, content=$errMsg")
            updateUploadState(noteId, UploadStatus.FAILED, "", "")
            ImageGenerateResultCoordinator.reportFailed(noteId, bizId, "CDN上传失败", errMsg)
            return
        }

        // This is non-null because the failure case returned above and uploadToImageServer turns a
        // null result into a failure.
        val remoteMediaKey = uploadResult.getOrNull()!!
        ImageGenerateResultCoordinator.reportUploaded(noteId, bizId)

        updateUploadState(noteId, UploadStatus.CALLING_UPDATE_API, "", "")

        val updateResult = updateTrackPic(noteId, remoteMediaKey)
        if (updateResult.isFailure) {
            val errMsg = updateResult.exceptionOrNull()?.message ?: "未知错误"
            AppLog.logWarn("SportTrackPicUploader", "上传失败, noteId=$noteId, reason=回写服务端失败, content=$errMsg")
            updateUploadState(noteId, UploadStatus.FAILED, "", "")
            ImageGenerateResultCoordinator.reportFailed(noteId, bizId, "回写服务端失败", errMsg)
            return
        }

        ImageGenerateResultCoordinator.reportSuccess(noteId, bizId)

        // 将 media_key、截图路径与时间戳写入本地 KV 缓存
        val finalPath = screenshotPaths[noteId] ?: ""
        AppLog.logDebug("SportTrackPicUploader", "上传成功, noteId=$noteId")

        // The cache is written before DONE is published, so a reader that sees DONE can also find
        // the KV entry.
        KeyValueStore.create("sport_track_pic_cache").apply {
            putString2("${noteId}_media_key", remoteMediaKey)
            putString2("${noteId}_path", stripFilePrefix(finalPath))
            putLong2("${noteId}_ts", System.currentTimeMillis())
        }

        updateUploadState(noteId, UploadStatus.DONE, remoteMediaKey, finalPath)
    }

    suspend fun updateTrackPic(noteId: String, remoteMediaKey: String): Result<Unit> {
        // Any exception from the call, including a failed cast of postApi, is captured here and
        // returned as a failure.
        val request1 = runCatching {
            (PostApiHolder(0).postApi as PostApi).updateTrackPic(
                TrackPicRequest(
                    noteId,
                    TrackPic(remoteMediaKey, 1),
                    listOf(
                        PostImageModel(
                            idx = 1,
                            type = 1,
                            remoteUri = remoteMediaKey
                        )
                    )
                )
            )
        }
        request1.takeIf { it.isFailure }?.exceptionOrNull()?.let { return Result.failure(it) }

        val resp: BaseResponse<TrackPicUpdateResult> = request1.getOrThrow()
        // The response counts as failed only when success is false and code is non-zero; either
        // condition alone lets it pass.
        if (!resp.success && resp.code != 0) {
            return Result.failure(Exception("接口返回失败: code=${resp.code}, msg=${resp.msg}"))
        }
        return Result.success(Unit)
    }

    // UploadHelper.uploadAndAwait resumes with the file id, or null when the upload failed.
    suspend fun uploadToImageServer(imagePath: String): Result<String> = runCatching {
        // A null resume becomes an exception, so runCatching reports it as a failure.
        suspendCoroutineUninterceptedOrReturn<String?> { UploadHelper.uploadAndAwait(imagePath, it) }
            ?: throw IllegalStateException("图片上传失败")
    }
}
