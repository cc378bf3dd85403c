/*
 * Submits file uploads for one business and file type, either straight to a RobusterDispatcher
 * started at once or through a RobusterQueue shared by every client. Both paths prefix the
 * caller's file id with a remote directory from RemoteConfig and return that prefixed id. Later
 * calls to cancel, offerBuffer, offerFinish and notifyHeaderSize must pass that prefixed id as the
 * key. Direct dispatchers are kept in a process-wide map under soft references, so streaming calls
 * go to the live dispatcher when one is found and otherwise fall through to the queue by the same
 * id. Token checks reuse the upload flow to verify cached tokens before requesting new ones.
 */
package com.lorvodex.uploader.api

import android.content.Context
import android.telephony.TelephonyManager
import app.queue.TaskDispatcher
import app.utils.OpenGlUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.uploader.api.dispatcher.Dispatcher
import com.lorvodex.uploader.api.internal.RemoteConfig
import com.lorvodex.uploader.api.internal.UploadFlowImplV2
import com.lorvodex.uploader.api.quque.RobusterQueue
import com.lorvodex.uploader.api.quque.RobusterTask
import com.lorvodex.uploader.api.quque.UploadTaskFilter
import com.lorvodex.utils.XYUtilsCenter
import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class RobusterClient(
        @BusinessTypeDef val business: Int,
        @FileTypeDef val type: String,
        val env: Env = Env.PROD,
) : IRobusterClient {
    companion object {
        /**
         * Keyed by the prefixed file id; soft references let the collector drop a dispatcher under
         * memory pressure, after which lookups here miss and calls fall back to the queue.
         */
        private val dispatcherMap = ConcurrentHashMap<String, SoftReference<RobusterDispatcher>>()
        /**
         * Created once with the companion, and its Dispatcher is started over the queue's waiting
         * and running task lists at the same time, so every client instance feeds this one queue.
         */
        @JvmStatic
        internal val robusterQueue: RobusterQueue = RobusterQueue().apply {
            Dispatcher(waitingTasks, runningTasks).start()
        }

        /**
         * Cancels matching tasks in the queue, then applies the same filter to each direct
         * dispatcher still reachable; dispatchers whose params have no file id are skipped.
         */
        fun cancelUploadTasks(filter: UploadTaskFilter) {
            robusterQueue.cancelUploadTasks(filter)
            dispatcherMap.forEach { (_, u) ->
                val dispatcher = u.get() ?: return@forEach
                if (filter.apply(dispatcher.params) && dispatcher.params.fileId != null) {
                    dispatcher.cancel(dispatcher.params.fileId!!)
                }
            }
        }
    }

    override fun uploadFileAsyncWithRetry(
            path: String?,
            fileId: String?,
            resultListener: UploaderResultListener,
            businessType: String,
            fileBytes: ByteArray?,
            uploadConfig: UploadConfig?
    ): String {
        // A null file id becomes the empty string, which skips the prefix below and registers the
        // dispatcher under the empty key.
        var fileIdName: String = fileId ?: ""
        val remotePath = RemoteConfig.getPath(business, type)

        if (!fileIdName.isNullOrEmpty() && remotePath.isNotEmpty()) {
            // For example, remote path "img" and file id "a1" give "img/a1" on Android; this value
            // is both the map key and the return value.
            fileIdName = remotePath + File.separator + fileIdName
        }
        OpenGlUtils.logInfo("Uploader-Flow", "uploadFileAsyncWithRetry $fileIdName")
        val params = RobusterParams(business, filePath = path, type = type, env = env, fileId = fileIdName, business_type = businessType, uploadConfig = uploadConfig, fileBytes = fileBytes)

        // Runs outside the queue: it is registered for streaming lookups and started immediately,
        // without the priority computed for queued uploads.
        val dispatcher = RobusterDispatcher(params, resultListener)
        dispatcherMap[fileIdName] = SoftReference(dispatcher)
        dispatcherMap[fileIdName]?.get()?.start()
        return fileIdName
    }

    override fun uploadFile(uploadable: Uploadable, businessType: String, resultListener: UploaderResultListener): String? {
        val path = RemoteConfig.getPath(business, type)

        val fileId = uploadable.fileId
        var fileIdName: String? = fileId
        if (!fileIdName.isNullOrEmpty() && path.isNotEmpty()) {
            fileIdName = path + File.separator + fileIdName
        }
        val taskId = fileIdName ?: fileId

        OpenGlUtils.logInfo("Uploader-Flow", "uploadFileAsyncWithRetry $fileIdName")

        // Only this queued path sets uploadPriority, derived from the client's business and type.
        val params = RobusterParams(business, filePath = uploadable.filePath, fileBytes = uploadable.fileBytes, uri = uploadable.uri, type = type,
                env = env, fileId = fileIdName, business_type = businessType, uploadConfig = uploadable.createUploadConfig(), isMultiUpload = uploadable.isMultiUpload, useBreakPointContinue = uploadable.useBreakPointContinue, uploadPriority = calculateTaskPriority())
        // The queue entry uses the returned prefixed id, and finish below uses that same
        // key.
        robusterQueue.add(RobusterTask(taskId, params, resultListener = object : UploaderResultListener {
            override fun onStart() {
                resultListener.onStart()
            }

            override fun onProgress(progress: Double) {
                resultListener.onProgress(progress)
            }

            override fun onMultiUploaderInit(multiUpload: Boolean) {
                resultListener.onMultiUploaderInit(multiUpload)
            }

            override fun onTokenAccessed(token: MixedToken) {
                resultListener.onTokenAccessed(token)
            }

            override fun onSuccess(result: UploaderResult) {
                resultListener.onSuccess(result)
                // Marks taskId finished in the queue after the caller's listener has run, on
                // failure as well as on success.
                robusterQueue.finish(taskId)
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                resultListener.onFailed(errorCode, errorMessage)
                robusterQueue.finish(taskId)
            }

        }))
        return fileIdName
    }

    /**
     * Covers both paths: the direct dispatcher under this id, if still reachable, and the queue
     * entry, which is cancelled and then finished; a null id does nothing.
     */
    override fun cancel(fileId: String?) {
        fileId?.let {
            dispatcherMap[fileId]?.get()?.cancel(fileId)
            robusterQueue.cancel(fileId)
            robusterQueue.finish(fileId)
        }
    }

    /**
     * Same as the path-based overload but takes source and settings from the Uploadable;
     * uploadable.fileId must not be null, since the map key is taken with a non-null assertion.
     */
    override fun uploadFileAsyncWithRetry(
            uploadable: Uploadable,
            businessType: String,
            resultListener: UploaderResultListener
    ): String {
        val path = RemoteConfig.getPath(business, type)

        var fileIdName: String? = uploadable.fileId
        if (!fileIdName.isNullOrEmpty() && path.isNotEmpty()) {
            fileIdName = path + File.separator + fileIdName
        }

        OpenGlUtils.logInfo("Uploader-Flow", "uploadFileAsyncWithRetry $fileIdName")

        val params = RobusterParams(business, filePath = uploadable.filePath, fileBytes = uploadable.fileBytes, uri = uploadable.uri, type = type,
                env = env, fileId = fileIdName, business_type = businessType, uploadConfig = uploadable.createUploadConfig(), isMultiUpload = uploadable.isMultiUpload, useBreakPointContinue = uploadable.useBreakPointContinue)
        val dispatcher = RobusterDispatcher(params, resultListener)
        dispatcherMap[fileIdName!!] = SoftReference(dispatcher)
        dispatcherMap[fileIdName]?.get()?.start()
        return fileIdName
    }

    override fun checkTokenValid(successCallback: ((List<MixedToken>) -> Unit)?, failCallback: (() -> Unit)?) {
        val params = RobusterParams(business, type = type, env = env)
        val flow = UploadFlowImplV2(params)
        val token = flow.fetchAndVerifyTokens()
        // The remote request runs when no verified token is available, and also when
        // successCallback is null, because the safe call then yields null.
        if (token == null || successCallback?.invoke(token) == null) {
            // The SIM operator code, or an empty string when the telephony service is unavailable,
            // is passed to the token request.
            val telephonyManager: TelephonyManager? = XYUtilsCenter.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val iso = telephonyManager?.simOperator ?: ""
            flow.requestTokens(iso, params.type, params.business, params.env.ordinal, true, false, 3, 14)
                    .subscribeOn(TaskDispatcher.ioScheduler())
                    .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe({
                        // An empty token list counts as failure; otherwise the callback gets a
                        // fresh ArrayList copy.
                        if (it.isEmpty())
                            failCallback?.invoke()
                        else successCallback?.invoke(ArrayList(it))
                    }, {
                        OpenGlUtils.logUploadError("requestTokens, failed", it)
                        failCallback?.invoke()
                    })
        }
    }

    @Throws(IOException::class)
    override fun offerBuffer(fileId: String, buffer: ByteBuffer, length: Long) {
        val dispatcher = dispatcherMap[fileId]?.get()
        // Data goes to the direct dispatcher registered under this id while its soft reference
        // holds; with no dispatcher found, the queue receives it by the same id.
        dispatcher?.offerBuffer(fileId, buffer, length) ?: robusterQueue.offerBuffer(fileId, buffer, length)
    }

    @Throws(IOException::class)
    override fun offerFinish(fileId: String) {
        val dispatcher = dispatcherMap[fileId]?.get()
        // Routed like offerBuffer: live direct dispatcher first, otherwise the queue.
        dispatcher?.offerFinish(fileId) ?: robusterQueue.offerFinish(fileId)
    }

    @Throws(IOException::class)
    override fun notifyHeaderSize(fileId: String, headerSize: Int) {
        val dispatcher = dispatcherMap[fileId]?.get()
        // Routed like offerBuffer: live direct dispatcher first, otherwise the queue.
        dispatcher?.notifyHeaderSize(fileId, headerSize) ?: robusterQueue.notifyHeaderSize(fileId, headerSize)
    }

    /**
     * For example, type "other" is LOW for any business, business 0 with "video" is HIGH, and
     * business 1 with "video" is NORMAL.
     */
    private fun calculateTaskPriority(): UploaderPriority {
        return when {
            type == "other" -> UploaderPriority.LOW
            business == 0 && type in
                    arrayOf("video", "notes", "pre_post",
                            "ec_video", "ec_image") -> UploaderPriority.HIGH
            else -> UploaderPriority.NORMAL
        }
    }
}
