/*
 * Uploads log archives as one step of an upload interceptor chain. upload keeps files that exist
 * and whose names parse to a valid SourceToken, and files from non-push sources get an
 * xhslog_crash/ prefix. It passes the kept files to FileBatchUploader and blocks on a latch until
 * the UploadBatchListener, which holds this interceptor, the latch and an error list, counts it
 * down. Collected errors are then reported, and a non-zero failedCount makes the upload throw.
 * fileCount and failedCount are copied into every result this class builds, as retryCount and
 * errorCode.
 */
package com.lorvodex.xhs.xysalvage.internal

import com.lorvodex.uploader.api.BatchParams
import com.lorvodex.uploader.api.FileBatchUploader
import com.lorvodex.uploader.api.RobusterClient
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.xhs.xysalvage.error.UploadFailedException
import app.upload.interceptor.InterceptorChain
import app.upload.interceptor.SourceToken
import app.upload.interceptor.UploadBatchListener
import app.upload.interceptor.ZipLogInterceptor.ZipNames
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import app.log.AppLog
import app.payload.BaseUploader
import app.payload.UploadConfig2
import app.payload.UploadRequest
import app.payload.UploadResult2
import popup.PopupAssets

class UploaderInterceptor(@JvmField val uploadConfig: PopupAssets) : BaseUploader() {

    /**
     * Set to the number of files actually submitted in the last upload.
     */
    @JvmField
    var fileCount = 0

    /**
     * Read after the batch finishes; any value other than 0 makes upload throw
     * UploadFailedException.
     */
    @JvmField
    var failedCount = 0

    class AckKvException(msg: String?, exception: Throwable?) : Exception(msg, exception)

    /**
     * Mirrors the success result built in proceed, but with BAD status and the exception attached.
     */
    override fun createFailureResult(exception: Exception, task: UploadRequest): UploadResult2 {
        val builder = UploadResult2.Builder()
        builder.status = UploadResult2.ResultStatus.BAD
        builder.message = "UploaderInterceptor"
        builder.error = exception
        builder.tag = task.cdnUrl
        builder.retryCount = fileCount
        builder.errorCode = failedCount
        return builder.build()
    }

    @Throws(UploadFailedException::class, InterruptedException::class)
    override fun upload(task: UploadRequest) {
        val uploadFiles = task.uploadFiles
        if (uploadFiles.isEmpty()) {
            throw IllegalArgumentException("UploaderInterceptor uploadFiles is Empty")
        }
        val filePathList = ArrayList<String>()
        val fileIdList = ArrayList<String>()
        val sourceTokenMap = LinkedHashMap<String, SourceToken>()
        for (file in uploadFiles) {
            val sourceToken = ZipNames.parseSourceToken(file.name)
            // A file that is missing or whose name does not parse to a valid token is deleted
            // instead of uploaded.
            if (FileUtils.isFileExists(file) && sourceToken.isValid()) {
                AppLog.logDebug("UploaderInterceptor", file.name + " will upload")
                val absolutePath = file.absolutePath
                var name = file.name
                val tag = UploadRequest.UploadSource.PUSH_LOG.tag
                val source = sourceToken.source
                // files not pushed on demand go into the crash folder
                if (source != tag && source != UploadRequest.UploadSource.PUSH_FILE.tag && source != UploadRequest.UploadSource.PUSH_CUSTOM.tag) {
                    // For example, a file named a.zip from a non-push source is uploaded as
                    // xhslog_crash/a.zip, and that prefixed name also keys sourceTokenMap.
                    name = "xhslog_crash/" + name
                }
                filePathList.add(absolutePath)
                fileIdList.add(name)
                // Keys are upload names in insertion order. A repeated name replaces the earlier
                // token, but both paths stay in the upload lists.
                sourceTokenMap[name] = sourceToken
                continue
            }
            AppLog.logInfo("UploaderInterceptor", "delete illegal file, file:$file")
            FileUtils.delete(file)
            // During LAUNCH uploads, invalid files are deleted and skipped. For any other source,
            // the first invalid file is deleted and then aborts the upload, so the message
            // describes the file after deletion.
            if (task.source != UploadRequest.UploadSource.LAUNCH) {
                val message = StringBuilder("UploaderInterceptor UploadFile is exists[").append(file.exists())
                    .append("], UploadFile length is Zero[").append(file.length() == 0L)
                    .append("], UploadFile is File[").append(file.isFile)
                    .append("], UploadFile sourceToken isValid[").append(sourceToken.isValid())
                    .append("], UploadFile is ZipFile[").append(file.name.endsWith(".zip", false))
                    .append(']').toString()
                throw IllegalArgumentException(message)
            }
        }
        AppLog.logDebug("UploaderInterceptor", "uploadFiles, filePathList:$filePathList")
        AppLog.logDebug("UploaderInterceptor", "uploadFiles, fileIdList:$fileIdList")
        AppLog.logDebug("UploaderInterceptor", "uploadFiles, sourceTokenList:$sourceTokenMap")
        fileCount = filePathList.size
        // A count of 1, so a single countDown from the listener releases the wait below.
        val latch = CountDownLatch(1)
        val errors = Ref.ObjectRef<MutableList<Throwable>>()
        errors.element = ArrayList()
        val client = RobusterClient(22, "xhslog")
        FileBatchUploader(client).batchUploadFile(
            BatchParams(filePathList, fileNameList = fileIdList),
            UploadBatchListener(this, latch, errors, task, sourceTokenMap)
        )
        // Blocks the calling thread until the batch reports back. Interruption propagates as
        // InterruptedException, as declared.
        latch.await()
        if (errors.element.isNotEmpty()) {
            for (error in errors.element) {
                // Each collected error is reported separately, with an empty first argument.
                UploadConfig2.reportError("", error)
            }
        }
        if (failedCount != 0) {
            throw UploadFailedException("UploaderInterceptor onFailed")
        }
    }

    override fun proceed(chain: InterceptorChain): UploadResult2 {
        val isEnd = chain.isEnd()
        val task = chain.task
        // At the end of the chain the step reports OK with the current counts; otherwise the same
        // task is handed to the next interceptor.
        if (isEnd) {
            val builder = UploadResult2.Builder()
            builder.status = UploadResult2.ResultStatus.OK
            builder.message = "UploaderInterceptor"
            builder.tag = task.cdnUrl
            builder.retryCount = fileCount
            builder.errorCode = failedCount
            return builder.build()
        }
        return chain.proceed(task)
    }

    override fun handleException(throwable: Throwable, task: UploadRequest) {
        super.handleException(throwable, task)
        // The base handling runs first, then the error is also reported with this step's fixed
        // message.
        reportError(task, "文件上传失败", throwable)
    }

    override fun getName(): String {
        return "UploaderInterceptor"
    }

    companion object {
        @JvmStatic
        internal fun onUploadResult(interceptor: UploaderInterceptor, tid: String?, task: UploadRequest, localPath: String, sourceToken: SourceToken?) {
            task.source.apmTag
            val sizeKb = File(localPath).length().toInt() / 1024
            if (sourceToken != null) {
                val tag = sourceToken.tag
            }
            // Each finished upload result ends by signalling onFinish to the shared log strategy.
            UploadConfig2.logStrategy.onFinish()
        }
    }
}
