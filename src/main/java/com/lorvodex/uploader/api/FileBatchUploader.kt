/*
 * Uploads a batch of files through RobusterClient, either one after another or all at once, and
 * reports each file's start, progress, success or failure, then a final onComplete, to a
 * BatchUploadListener. The BatchParams overload checks its parallel lists and turns them into
 * Uploadables before using the sequential path. The BatchParamsV2 overloads check their input and
 * go straight to the sequential or the parallel path. internalParams holds the most recently
 * started batch for cancel(). batchUploadTasks maps each parallel task id to its batch until the
 * batch completes or is cancelled.
 */
package com.lorvodex.uploader.api

import app.log.AppLog
import app.log.LogBusiness
import errors.UploadErrorCode as UploadError
import app.utils.OpenGlUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class FileBatchUploader(private val robusterClient: RobusterClient) {

    /**
     * Set each time a sequential or parallel batch starts, so a later batch replaces an earlier
     * one and cancel() only reaches the latest.
     */
    private var internalParams: BatchParamsV2? = null
    /**
     * Concurrent map because entries are removed from upload callbacks as well as from
     * cancel(taskId).
     */
    private var batchUploadTasks = ConcurrentHashMap<String, BatchParamsV2>()

    /**
     * Reports FILE_ID_ERROR and uploads nothing if the params fail verification or if any index
     * can't be turned into an Uploadable.
     */
    fun batchUploadFile(params: BatchParams, listener: BatchUploadListener) {
        AppLog.logDebug(LogBusiness.CAPA_LOG, TAG, "batchUploadFile $params.")
        if (!params.verifyParam()) {
            OpenGlUtils.logDebug(TAG, "batchUploadFile error some batchParams is wrong.")
            listener.onFailed(UploadError.FILE_ID_ERROR.code.toString(), "verify BatchParam failed")
            return
        }
        // When no names are given, one generated id per file is filled in, so the lookup by index
        // below finds a name for every file.
        if (params.fileNameList.isEmpty()) {
            params.fileNameList = UploadIdRequester.generate(params.fileNum())
        }
        val upLoadables = mutableListOf<Uploadable>()
        // getOrNull lets the other lists be shorter than fileNum(); their missing entries reach
        // the builder as null.
        for (i in 0 until params.fileNum()) {
            val uploadable = Uploadable.Builder()
                    .fileId(params.fileNameList.getOrNull(i))
                    .filePath(params.pathList.getOrNull(i))
                    .contentType(params.contentTypes.getOrNull(i))
                    .fileBytes(params.fileBytesList.getOrNull(i))
                    .build()
            // One null build stops the whole batch before any upload has been started.
            if (uploadable != null) {
                upLoadables.add(uploadable)
            } else {
                OpenGlUtils.logDebug(TAG, "batchUploadFile error, create upload task failed, have you give me corrent uri? $params")
                listener.onFailed(UploadError.FILE_ID_ERROR.code.toString(), "verify BatchParam failed.")
                return
            }
        }
        uploadInner(BatchParamsV2.Builder().addUploadables(upLoadables).build(), listener)
    }

    /**
     * Returns the generated task id to pass to cancel(taskId), or null when verification fails and
     * the listener has already had onFailed.
     */
    fun batchUploadFileParallel(batchParams: BatchParamsV2, resultListener: BatchUploadListener): String? {
        if (!batchParams.verifyParam()) {
            resultListener.onFailed(UploadError.FILE_ID_ERROR.code.toString(), "verify BatchParam failed")
            return null
        }
        return parallelUploader(batchParams, resultListener)
    }

    /**
     * Cancels each file of the last started batch by its fileId; files without an id are skipped.
     */
    fun cancel() {
        internalParams?.let { params ->
            params.uploadables.forEach {
                it.fileId?.let { it1 -> robusterClient.cancel(it1) }
            }
        }
    }

    fun cancel(taskId: String?) {
        // The latest batch is cancelled first, then the batch registered under taskId if there is
        // one; the id is removed from the map even when it was not found.
        cancel()
        taskId?.let { batchUploadTasks[it] }?.let { params ->
            params.uploadables.forEach {
                it.fileId?.let { it1 -> robusterClient.cancel(it1) }
            }
        }
        taskId?.let { batchUploadTasks.remove(it) }
    }

    fun batchUploadFile(batchParams: BatchParamsV2, listener: BatchUploadListener) {
        if (!batchParams.verifyParam()) {
            listener.onFailed(UploadError.FILE_ID_ERROR.code.toString(), "verify BatchParam failed")
            return
        }
        uploadInner(batchParams, listener)
    }

    /**
     * index, curItem and curIBatchResult are shared by the one listener object and move forward by
     * one on each success or failure until index reaches fileNum(), when onComplete gets both
     * lists. Only the first upload starts here; each later one is started from the previous file's
     * callback.
     */
    private fun uploadInner(batchParams: BatchParamsV2, resultListener: BatchUploadListener) {
        internalParams = batchParams
        val totalResult: MutableList<BatchResult> = ArrayList()
        val failedResult: MutableList<BatchResult> = ArrayList()
        var index = 0
        // getOrNull keeps an empty uploadables list from throwing here; the first upload then
        // starts with a null path and id.
        var curItem = batchParams.uploadables.getOrNull(index)
        var curIBatchResult = BatchResult(curItem?.fileId, curItem?.fileBytes, curItem?.filePath, "")
        resultListener.onStart(curIBatchResult)
        robusterClient.uploadFileAsyncWithRetry(curIBatchResult.path, curIBatchResult.fileId,
                object : UploaderResultListener {

                    override fun onStart() {
                        resultListener.onStart()
                    }

                    override fun onSuccess(uploaderResult: UploaderResult?) {
                        // The server's fileId goes into the result, and the caller's original id
                        // is kept as originFileId.
                        curIBatchResult = BatchResult(uploaderResult?.fileId, curItem?.fileBytes, curItem?.filePath,
                                uploaderResult?.cloudType, uploaderResult?.bizCode ?: -1, uploaderResult?.scene ?: "unknown",
                                uploaderResult?.masterCloudId ?: -1L, uploaderResult?.region ?: "unknown",
                                uploaderResult?.bucket ?: "unknown", uploaderResult?.previewUrl ?: "", uploaderResult?.staticUrl
                                ?: "", uploaderResult?.videoId ?: "", uploaderResult?.cloudCode ?: CloudType.QCLOUD.ordinal,
                                uploaderResult?.accessUrl ?: "", curItem?.fileId ?: "")
                        // Success is reported and counted before index moves on, so the listener
                        // sees this file's result before the next upload starts.
                        resultListener.onSuccess(curIBatchResult)
                        totalResult.add(curIBatchResult)
                        index++

                        //process next one
                        curItem = batchParams.uploadables.getOrNull(index)
                        // Checked after index++: with 3 files, the third success makes index 3, so
                        // onComplete fires and no further upload starts.
                        if (index >= batchParams.fileNum()) {
                            resultListener.onComplete(totalResult, failedResult)
                            return
                        }
                        // The next file's pending result carries the previous server response's
                        // cloud fields until its own success replaces them.
                        curIBatchResult = BatchResult(curItem?.fileId, curItem?.fileBytes, curItem?.filePath,
                                uploaderResult?.cloudType, uploaderResult?.bizCode ?: -1, uploaderResult?.scene ?: "unknown",
                                uploaderResult?.masterCloudId ?: -1L, uploaderResult?.region ?: "unknown",
                                uploaderResult?.bucket ?: "unknown", uploaderResult?.previewUrl ?: "", uploaderResult?.staticUrl
                                ?: "", uploaderResult?.videoId ?: "", uploaderResult?.cloudCode ?: CloudType.QCLOUD.ordinal,
                                uploaderResult?.accessUrl ?: "", curItem?.fileId ?: "")
                        resultListener.onStart(curIBatchResult)
                        // Passing this reuses the same listener, which is what keeps the chain
                        // going from file to file.
                        robusterClient.uploadFileAsyncWithRetry(curIBatchResult.path, curIBatchResult.fileId, this,
                                fileBytes = curIBatchResult.fileBytes, uploadConfig = createConfig(curItem))
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        // When the item's fileId is null or empty, the failed result uses its
                        // filePath as its id: fileId "" with path "/a.mp4" gives "/a.mp4".
                        curIBatchResult = BatchResult(curItem?.fileId.let { if (it.isNullOrEmpty()) curItem?.filePath else it },
                                curItem?.fileBytes, curItem?.filePath, "", originFileId = curItem?.fileId ?: "")
                        resultListener.onFailed(errorCode, errorMessage, curIBatchResult)
                        failedResult.add(curIBatchResult)
                        // A failure still moves the chain forward, so one bad file ends up in
                        // failedResult and the rest are still uploaded.
                        index++
                        if (index >= batchParams.fileNum()) {
                            resultListener.onComplete(totalResult, failedResult)
                            return
                        }
                        //process next one
                        curItem = batchParams.uploadables.getOrNull(index)
                        robusterClient.uploadFileAsyncWithRetry(curItem?.filePath, curItem?.fileId, this,
                                fileBytes = curItem?.fileBytes, uploadConfig = createConfig(curItem))
                    }

                    override fun onTokenAccessed(token: MixedToken) {
                        resultListener.onTokenAccessed(token)
                    }

                    override fun onProgress(progress: Double) {
                        // Finished files count as whole: with 3 files, index 1 and progress 0.5,
                        // the result is (1 + 0.5) / 3 = 0.5.
                        resultListener.onProgress((index + progress) / batchParams.fileNum())
                    }
                }, fileBytes = curIBatchResult.fileBytes,
                uploadConfig = createConfig(curItem))
    }

    /**
     * A null item gives a null config.
     */
    private fun createConfig(uploadable: Uploadable?): UploadConfig? {
        return uploadable?.createUploadConfig()
    }

    /**
     * Every Uploadable is started at once; results go into lists that can be shared across
     * callbacks, ProgressHelper combines the progress of all files, and the batch ends when the
     * number of results reaches the number of items.
     */
    private fun parallelUploader(batchParams: BatchParamsV2, resultListener: BatchUploadListener): String {
        val taskId = UploadIdRequester.generateOne()
        internalParams = batchParams
        // The batch is registered before any upload is started.
        batchUploadTasks[taskId] = batchParams
        batchParams.run {
            // Copy-on-write lists, so adds from different file callbacks and the size checks below
            // need no lock.
            val successResult = CopyOnWriteArrayList<BatchResult>()
            val failedResult = CopyOnWriteArrayList<BatchResult>()
            // Makes sure onComplete is sent once, even if the callbacks for the last two files
            // both see the full count.
            val completed = AtomicBoolean(false)
            // Keeps progress per fileId and is reset from this batch before any upload starts, so
            // totalProgress covers every file from the first callback on.
            val progressHelper = ProgressHelper()
            progressHelper.resetByBatchParamsV2(batchParams)
            uploadables.forEach { item ->
                val curIBatchResult = BatchResult(item.fileId, item.fileBytes, item.filePath, "")
                resultListener.onStart(curIBatchResult)
                robusterClient.uploadFile(item, resultListener = object : UploaderResultListener {
                    override fun onStart() {
                        resultListener.onStart()
                    }

                    override fun onSuccess(uploaderResult: UploaderResult?) {
                        val curIBatchResult = BatchResult(uploaderResult?.fileId, item?.fileBytes, item?.filePath,
                                uploaderResult?.cloudType, uploaderResult?.bizCode ?: -1, uploaderResult?.scene ?: "unknown",
                                uploaderResult?.masterCloudId ?: -1L, uploaderResult?.region ?: "unknown",
                                uploaderResult?.bucket ?: "unknown", uploaderResult?.previewUrl ?: "", uploaderResult?.staticUrl
                                ?: "", uploaderResult?.videoId ?: "", uploaderResult?.cloudCode ?: CloudType.QCLOUD.ordinal,
                                uploaderResult?.accessUrl ?: "", item.fileId ?: "")
                        // Marks this file as done, so the combined progress sent next counts it
                        // fully.
                        progressHelper.put(item.fileId, 1.0)
                        resultListener.onProgress(progressHelper.totalProgress())
                        successResult.add(curIBatchResult)
                        resultListener.onSuccess(curIBatchResult)
                        progressHelper.put(item.fileId, 1.0)

                        // Successes and failures both count toward completion; once the batch ends
                        // its task id leaves batchUploadTasks, and cancel(taskId) then finds
                        // nothing.
                        if (successResult.size + failedResult.size >= uploadables.size && completed.compareAndSet(false, true)) {
                            resultListener.onComplete(successResult, failedResult)
                            batchUploadTasks.remove(taskId)
                        }
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        // Unlike the sequential path, the failed result keeps the item's fileId as
                        // it is, even when that is null.
                        val curIBatchResult = BatchResult(item.fileId, item.fileBytes, item.filePath, "", originFileId = item.fileId ?: "")
                        // A failed file counts as 0, so the combined progress can go down after a
                        // failure: a file at 0.5 that fails takes its share back to 0.
                        progressHelper.put(item.fileId, 0.0)
                        resultListener.onProgress(progressHelper.totalProgress())
                        failedResult.add(curIBatchResult)
                        resultListener.onFailed(errorCode, errorMessage, curIBatchResult)

                        if (successResult.size + failedResult.size >= uploadables.size && completed.compareAndSet(false, true)) {
                            resultListener.onComplete(successResult, failedResult)
                            batchUploadTasks.remove(taskId)
                        }
                    }

                    override fun onTokenAccessed(token: MixedToken) {
                        resultListener.onTokenAccessed(token)
                    }

                    // Each file reports its own fraction, and the listener gets the combined value
                    // instead.
                    override fun onProgress(progress: Double) {
                        progressHelper.put(item.fileId, progress)
                        resultListener.onProgress(progressHelper.totalProgress())
                    }
                })
            }
        }

        // Returned once every upload has been started; the batch's end is reported only through
        // the listener's onComplete.
        return taskId
    }

    companion object {
        private const val TAG = "Uploader"
    }
}
