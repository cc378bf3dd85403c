/*
 * Publishes a post session in two phases: images without a remote URI are copied to a cache path
 * and sent in one batch through UploadHelper, then the whole post is submitted through PostApi
 * with the returned file IDs bound to the images. upload builds a new session and reports the
 * start and end of progress, while uploadSession1 does the work and can also be called with an
 * existing session, skipping images that already carry a remote URI. The session is written to the
 * LogDataSource before uploading and again after images are bound, so a later call can resume with
 * the images already uploaded. Progress goes through the onProgress callback, capped at 99 during
 * the batch and set to 100 once the batch ends.
 */
package app.post.upload

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.post.PostApiHolder
import com.ixrara.slytherin.biz_post.api.PostApi
import app.post2.PostDataModel
import app.post2.PostImageModel
import app.post2.PostSessionApiModel
import app.post2.PostSessionModel
import app.state.reducer.UploadHelper
import app.sync.LogDataSource
import app.sync.LogDataSourceImpl
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import kotlin.coroutines.resume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

/**
 * Holds one PostApiHolder for its lifetime; each upload call otherwise keeps its state in local
 * values only.
 */
class PostSessionUploader    (
    private val context: Context,
    sessionRepository: LogDataSourceImpl  // 依赖数据仓库
) {
    /**
     * The constructor takes the concrete implementation, but the class uses it only through the
     * LogDataSource interface, via sendEntry and submitRequest.
     */
    private val sessionRepository: LogDataSource = sessionRepository
    private val apiClient = PostApiHolder(0)


    /**
     * Image and server failures come back as UploadResult.Error values; exceptions are caught only
     * around the batch upload call, so others propagate to the caller.
     */
    suspend fun upload(
        sessionId: String,
        data: PostDataModel,
        onProgress: (Double) -> Unit
    ): UploadResult {
        val session = PostSessionModel(sessionId, data) // 初始生成会话

        onProgress(0.0) //初始进度是 0%
        // 缓存session，持久化
        sessionRepository.sendEntry(session)
        // The session was stored just above, before any network work, so a failure inside
        // uploadSession1 still leaves it in the data source.
        val result = uploadSession1(session, onProgress)

        // uploadSession1 already reports 100 once the image batch ends, so the caller can see 100
        // followed by an Error result; on success 100 is reported a second time.
        if (result is UploadResult.Success) {
            onProgress(100.0)
        }

        return result
    }


    // 先上传图片，再上传会话
    suspend fun uploadSession1(
        session: PostSessionModel,
        onProgress: (Double) -> Unit
    ): UploadResult {

        // 详细的图片清单日志
        val allImages = session.postDataModel.imageList
        // The split uses a plain null check, so an image with any non-null remoteUri is not sent
        // again.
        val alreadyUploadedImages = allImages.filter { it.remoteUri != null }
        val needUploadImages = allImages.filter { it.remoteUri == null }
        AppLog.logInfo(
            "PostSessionUploader","笔记核心上传 Already uploaded images: ${alreadyUploadedImages.size}"
        )
        AppLog.logInfo(
            "PostSessionUploader", "笔记核心上传 Images need upload: ${needUploadImages.size}"
        )


        // 当 needUploadImages 里面有值时才上传，否则为空数组
        val uploadedImages: List<PostImageModel?> = if (needUploadImages.isNotEmpty()) {
            coroutineScope {
                // Repeats the outer filter, so pendingImages equals needUploadImages here.
                val pendingImages = needUploadImages.filter { it.remoteUri == null }
                // localUri 为空的图片无法上传，视为无效
                val needUploadImages2   = pendingImages.filter { it.localUri != null}
                // Images without a localUri are never uploaded; they keep a null remoteUri and
                // therefore make the step 4 check return an Error.
                val invalidImages = pendingImages.filter { it.localUri == null }
                if (invalidImages.isNotEmpty()) {
                    AppLog.logError("PostSessionUploader","无效Invalid localUri images: ${invalidImages.size}")
                }

                // 步骤1：把图片复制到缓存，拿到可上传的路径
                val imageUploadTasks = needUploadImages2.mapNotNull { localImage ->
                    val uri = Uri.parse(localImage.localUri ?: return@mapNotNull null)
                    // mapNotNull = 转换 + 自动过滤 null
                    // null 不会继续往后传递
                    val cachedPath = UploadHelper.copyUriToCache(localImage.idx.toString(),uri, context)
                        ?: return@mapNotNull null
                    // Copy failures also drop out through mapNotNull, so imageUploadTasks can be
                    // shorter than needUploadImages2; all positions below refer to
                    // imageUploadTasks.
                    AppLog.logInfo("PostSessionUploader", "Ready to upload: $cachedPath")
                    Pair(localImage, cachedPath)  // 成功 → 把 <对象, 路径> 放入任务列表
                }

                val imagePaths: List<String> = imageUploadTasks.map { it.second }
                // If every copy failed, nothing is bound and all pending images fail at step 4;
                // progress is not moved to 100 on this path because the return comes before the
                // try block.
                if (imagePaths.isEmpty()) {
                    AppLog.logWarn(
                        "PostSessionUploader",
                        "No accessible local images, skip batch upload"
                    )
                    return@coroutineScope emptyList()
                }

                // The try covers both the batch call and the binding, so an exception in either
                // ends in the catch branch below.
                try {
                    // 步骤2：批量上传（核心）
                    val successIds: ArrayList<String> = suspendCancellableCoroutine { continuation ->
                        UploadHelper.uploadFiles(
                            imagePaths,
                            { successIdsList ->
                                AppLog.logInfo(
                                    "PostSessionUploader",
                                    "Batch upload completed. Success: ${successIdsList.size}/${imagePaths.size}"
                                )
                                // Runs once per returned ID, so both tracking events fire once for
                                // every successful file, each with status 1.
                                successIdsList.forEachIndexed { idx, value ->
                                    AppLog.logDebug(
                                        "PostSessionUploader",
                                        "【笔记发布】 cdn上传 Index $idx: successId = '$value'"
                                    )


                                    // 埋点
                                    TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                                        eventId = 93648
                                        pageName = "running_note_editing"
                                        eventName = "running_upload_cdn_result"
                                        addParam("note_id", u_2.b)
                                        addParam("source", u_2.c)  //来源
                                        addParam("status", "1")// 上传结果 1=成功
                                        addParam("run_session_id", u_2.d) // 唯一会话id
                                        eventType = EventType.IMPRESSION
                                    })

                                    // apm 埋点
                                    TrackerManager.track(
                                        TrackerEventDetail.Builder().apply {
                                            // The APM event mirrors the analytics event with the
                                            // same event name, page and params, sampled at rate
                                            // 1.0.
                                            eventName = "running_upload_cdn_result" // 事件名
                                            setSampleRate(1.0)
                                            putString("page_name", "running_note_editing") // 页面名
                                            putString("note_id", u_2.b)
                                            putString("source", u_2.c)  //来源
                                            putString("status", "1")// 上传结果 1=成功
                                            putString("run_session_id", u_2.d) // 唯一会话id
                                        }
                                    )
                                }
                                // Resumes the suspended coroutine with the ID list as UploadHelper
                                // reported it; the list can hold fewer entries than imagePaths, as
                                // the log line above counts.
                                continuation.resume(successIdsList)
                            },
                            { singleProgress ->
                                val progress = singleProgress * 0.99
                                // Scales and caps the value: a singleProgress of 50 gives 49.5 and
                                // 100 gives 99.0, and anything above about 100 is clamped to 99,
                                // leaving 100 for the finally block.
                                val realProgress = if (progress > 99) 99.0 else progress
                                onProgress(realProgress)
                            }
                        )
                        // Registered after uploadFiles has started; on cancellation this handler
                        // only writes a log.
                        continuation.invokeOnCancellation {
                            AppLog.logError(
                                "PostSessionUploader",
                                "Upload cancelled"
                            )
                        }
                    }

                    // successIds 与图片按下标一一对应，绑定文件key和image
                    // 绑定结果
                    val finalUploadResult = imageUploadTasks.mapIndexed { index, (image, _) ->
                        var successId = ""
                        // Binding is by position: the ID at index i belongs to
                        // imageUploadTasks[i]. If the list is shorter, the out-of-range read is
                        // caught and successId stays empty, so with three tasks and two IDs the
                        // image at index 2 counts as failed.
                        try {
                            successId = successIds[index]
                        } catch (e: Exception) {
                            AppLog.logError(
                                "PostSessionUploader",
                                "EXCEPTION successIds SIZE=${successIds.size} BUT index=$index"
                            )
                        }

                        // A blank ID counts as a failure, the same as a missing one.
                        if (!successId.isBlank()) {
                            AppLog.logDebug(
                                "PostSessionUploader",
                                "Upload success:filekey=  ${image.localUri} -> $successId"
                            )
                            PostImageModel.withRemoteUri(image, successId)  // 生成一个新的 IMAGE
                        } else {
                            AppLog.logWarn(
                                "PostSessionUploader",
                                "Upload failed: ${image.localUri}"
                            )
                            // A null entry marks a failed image; the merge below falls back to the
                            // original image for it, leaving it unbound.
                            null
                        }
                    }

                    finalUploadResult
                } catch (e: Exception) {
                    AppLog.logError(
                        "PostSessionUploader",
                        "Batch upload exception failed",
                        e
                    )
                    // 批量上传失败 → 全部标记为失败
                    val failedImages = imageUploadTasks.map { it.first }
                    // These are the original images without a remote URI, so the merge leaves them
                    // unchanged and step 4 returns an Error.
                    failedImages
                } finally {
                    // Runs after both success and a caught failure, so progress reaches 100 before
                    // step 4 even when the result will be an Error.
                    onProgress(100.0)
                }
            }
        } else {
            // With nothing to upload, progress jumps straight to 100 and the merge below keeps
            // every image as it is.
            AppLog.logInfo("PostSessionUploader", "No images need uploading")
            onProgress(100.0)
            emptyList()
        }


        // 用上传结果替换未上传的图片
        val finalImageList = allImages.map { image ->
            if (!image.remoteUri.isNullOrBlank()) {
                image // 已经有有效的了，不需要动
            } else {
                // Matches by localUri and takes the first hit, so two images sharing a localUri
                // both receive the first uploaded result; a null entry or no match falls back to
                // the original image through the elvis operator.
                uploadedImages.firstOrNull { it?.localUri == image.localUri } ?: image// 找到上传结果则替换，否则保留原图
            }
        }

        AppLog.logInfo(
            "PostSessionUploader", "过滤完滤前图片数Final image list: ${finalImageList.size} items"
        )
        for ((index, image) in finalImageList.withIndex()) {
            AppLog.logInfo(
                "PostSessionUploader",
                " 检查finalImageList [$index] ${if (image.remoteUri != null) "UPLOADED" else "NOT_UPLOADED"}: Local=${image.localUri}, Remote=${image.remoteUri}"
            )
        }

        // 步骤3：缓存到本地
        val  updatePostDataModel = PostDataModel(session.postDataModel.title,session.postDataModel.moodEmoji,session.postDataModel.body, finalImageList) // 拥有最新的remoteid的最新帖子模型
        // Keeps the same session id with the bound images and is saved before the failure check,
        // so images uploaded in this run stay bound even when others failed, and a later
        // uploadSession1 call skips them.
        val updatedSession = PostSessionModel(session.id, updatePostDataModel) // 更新已经拥有远程image地址的会话
        // 保存更新 Session 到本地
        sessionRepository.sendEntry(updatedSession)


        // 步骤4：判断是否全部上传成功
        val failedImages = finalImageList.filter { it.remoteUri.isNullOrBlank() }
        // Any image still lacking a non-blank remoteUri stops the call before the post API is
        // reached.
        if (failedImages.isNotEmpty()) {
            AppLog.logError(
                "PostSessionUploader",
                "${failedImages.size} images failed to upload"
            )
            return UploadResult.Error("图片上传失败，请重新尝试")
        }

        // 步骤5：调用接口
        // postDataModel 里面图片是远程上传响应的 ID
        // 将 updatedSession 内容展开作为入参--- 直接调用接口-----开始上传
        if(TextUtils.isEmpty(updatedSession.id)){
            // An empty id is only logged; the request below is still built and sent with it.
            AppLog.logError("PostSessionUploader",  "上传笔记接口 id异常 ")
        }
        // The image list passed here holds the bound images, whose remoteUri values are the IDs
        // returned by the batch upload.
        val apiParam =  PostSessionApiModel(updatedSession.id,updatePostDataModel.moodEmoji,updatePostDataModel.title,updatePostDataModel.body, imageList = updatePostDataModel.imageList)


        // 上传
        val uploadResult = (apiClient.postApi as PostApi).uploadPostSession(apiParam)

        AppLog.logInfo(
            "PostSessionUploader",
            "Session upload result: success=${uploadResult.success}, message=${uploadResult.msg}"
        )

        // A server rejection returns its message as the Error, and the stored session stays in
        // place because submitRequest below is not reached.
        if (!uploadResult.success) {
            AppLog.logError("PostSessionUploader", "Session upload failed: ${uploadResult.msg}")
            return UploadResult.Error(uploadResult.msg)
        }



        // Reached only after the server reported success, with the session id as its only
        // argument.
        sessionRepository.submitRequest(updatedSession.id) // 仅仅删除
        AppLog.logDebug("PostSessionUploader", "Session uploaded and deleted locally: " + updatedSession.id)
        return UploadResult.Success
    }


}
