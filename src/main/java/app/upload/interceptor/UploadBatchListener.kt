/*
 * Relays the callbacks of one batch upload back to the UploaderInterceptor that started it,
 * through a latch and an error list it shares with the code that built it. onFailed adds an
 * exception to the shared list, and onComplete stores the failure count and counts the latch down.
 * For each successful file, the SourceToken found under the result's originFileId decides what
 * follows: push sources send an acknowledgement request, crash or business sources with a token
 * are handed to a sink, and anything else has its local file deleted. Per-file outcomes also go to
 * UploaderInterceptor.onUploadResult.
 */
package app.upload.interceptor

import android.text.TextUtils
import com.google.gson.Gson
import com.lorvodex.uploader.api.BatchResult
import com.lorvodex.uploader.api.BatchUploadListener
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.xhs.xysalvage.internal.UploaderInterceptor
import app.payload.cache.PayloadGson
import app.log.AppLog
import app.training.AppUtils
import app.payload.UploadConfig2
import app.payload.UploadRequest
import app.storage.KeyValueStore
import kotlin.jvm.internal.Ref
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch

/**
 * sourceTokens is read by each result's originFileId, and a missing entry gives a null token.
 */
class UploadBatchListener(
    val interceptor: UploaderInterceptor,
    val latch: CountDownLatch,
    val errors: Ref.ObjectRef<MutableList<Throwable>>,
    val task: UploadRequest,
    val sourceTokens: MutableMap<String, SourceToken>
) : BatchUploadListener {
    override fun onComplete(success: List<BatchResult>, failed: List<BatchResult>) {
        AppLog.logDebug(
            "UploaderInterceptor",
            "upload completed successCount:" + success.size + ",failedCount:" + failed.size
        )
        // This is overwritten on each call rather than added to, so it holds the failed size of
        // the latest onComplete.
        interceptor.failedCount = failed.size
        // Only onComplete releases the latch, so a thread waiting on it does not wake from
        // onFailed alone.
        latch.countDown()
    }

    override fun onFailed(errorCode: String, errorMessage: String, batchResult: BatchResult?) {
        // The list inside the Ref belongs to whoever created this listener, so that caller sees
        // every failure added here.
        errors.element.add(
            java.lang.IllegalArgumentException(
                "UploaderInterceptor upload file Failed,errCode($errorCode),errMsg($errorMessage)"
            )
        )
        val path = batchResult?.path
        // A failure without a path is still recorded as an error but gets no per-file result
        // report.
        if (path != null) {
            AppLog.logDebug("UploaderInterceptor", "failed upload " + path)
            val sourceToken: SourceToken? = sourceTokens[batchResult.originFileId]
            UploaderInterceptor.onUploadResult(
                interceptor,
                "fail",
                task,
                path,
                sourceToken
            )
        }
    }

    override fun onProgress(percent: Double) {}

    override fun onSuccess(result: BatchResult) {
        val path = result.path
        if (path != null) {
            AppLog.logDebug("UploaderInterceptor", "success upload " + path)
            UploaderInterceptor.onUploadResult(
                interceptor, "success", task,
                path, sourceTokens[result.originFileId]
            )
        }
        AppLog.logDebug("UploaderInterceptor", "success upload, fileId: " + result.fileId)
        AppLog.logDebug(
            "UploaderInterceptor",
            "success upload, originFileId: " + result.originFileId
        )
        AppLog.logDebug("UploaderInterceptor", "success upload, accessUrl: " + result.accessUrl)
        // Each success overwrites cdnUrl, so after several files it holds the URL of the last one
        // reported.
        task.cdnUrl = result.accessUrl
        val sourceToken: SourceToken? = sourceTokens[result.originFileId]
        if (sourceToken != null) {
            AppLog.logDebug(
                "UploaderInterceptor",
                "success upload file sourceToken:$sourceToken"
            )

            val ackPushLog: Boolean = sourceToken.source == UploadRequest.UploadSource.PUSH_LOG.getTag()
                || sourceToken.source == UploadRequest.UploadSource.PUSH_FILE.getTag()
                || sourceToken.source == UploadRequest.UploadSource.PUSH_CUSTOM.getTag()
            val postBusinessToken: Boolean = sourceToken.source == UploadRequest.UploadSource.Crash.getTag()
                || sourceToken.source == UploadRequest.UploadSource.Business.getTag()
            // Branch choice traced: a PUSH_LOG token "abc" takes the ack branch; a Crash source
            // with a blank token is deleted locally; a Business source with "abc" goes to the
            // sink; any other source is deleted whatever its token.
            if (ackPushLog && !sourceToken.token.isBlank()) {
                val filePath = result.path
                val fileAccessPath = result.accessUrl
                val token = sourceToken.token
                val response = task.response
                AppLog.logDebug(
                    "UploaderInterceptor",
                    "ackCompleted " + filePath + "," + token
                )
                val pendingHolder = AppUtils.pendingHolder
                // With no pendingHolder set, nothing is acknowledged and this branch does not
                // delete the file.
                if (pendingHolder != null) {
                    val appId = UploadConfig2.errorReporter.appId
                    val deviceId = UploadConfig2.errorReporter.deviceId
                    // The log start time comes from the response's name, and the log count from
                    // its value.
                    val logStartTime = response.name
                    // The callback receives the interceptor, token and local path so that it can
                    // act on the server's reply.
                    val callback = UploaderAckCallback(interceptor, token, filePath)
                    val url = pendingHolder.baseUrl() + "/api/infra/log/ackCompleted"
                    val params: MutableMap<String, String> = LinkedHashMap()
                    params["appId"] = appId
                    params["sdkVersion"] = "0.0.35"
                    params["token"] = token
                    params[""] = fileAccessPath
                    params["deviceId"] = deviceId
                    params["logStartTime"] = logStartTime
                    params["logCount"] = response.value.toString()
                    pendingHolder.request(url, params, callback)
                }
            } else if (!postBusinessToken || sourceToken.token.isBlank()) {
                AppLog.logInfo(
                    "UploaderInterceptor",
                    "delete upload success file, file:" + result.path
                )
                val filePath = result.path
                // A null path skips the deletion.
                filePath?.let { FileUtils.delete(FileUtils.getFileByPath(it)) }
            } else {
                val filePath = result.path
                val fileAccessPath = result.accessUrl
                val token = sourceToken.token
                AppLog.logDebug(
                    "UploaderInterceptor", "" + filePath
                            + ", " + token + ", " + fileAccessPath
                )
                val sink = AppUtils.sinkHolder
                // With no sink set, nothing is sent for this token.
                if (sink != null) {
                    sink.sendValue(
                        UploadConfig2.errorReporter.appId,
                        token,
                        fileAccessPath,
                        UploaderKvAckCallback(interceptor, filePath, token)
                    )
                }
            }

            val gson: Gson = PayloadGson.gson
            // Runs after every branch: if the "SaveBusinessFile" store holds a source file path
            // under this token, that file is deleted and the entry removed.
            val filePath = KeyValueStore.getInstance("SaveBusinessFile").getString(sourceToken.token, "")
            if (!TextUtils.isEmpty(filePath)) {
                AppLog.logInfo(
                    "SaveSourceFileInterceptor",
                    "deleteOrgBusinessFile, need delete, token:" + sourceToken.token + ", srcFilePath:" + filePath
                )
                FileUtils.delete(FileUtils.getFileByPath(filePath))
                KeyValueStore.getInstance("SaveBusinessFile").remove(sourceToken.token)
            }
        }
    }

    override fun onStart(result: BatchResult) {
        // Results without a path are not logged.
        if (result.path != null) {
            AppLog.logDebug("UploaderInterceptor", "Start upload " + result.path)
        }
    }
}
