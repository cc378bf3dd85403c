/*
 * Uploads a list of files one after another through RobusterClient, starting each next file only
 * from the previous file's success callback and reusing one listener object for every file. A
 * mutable index shared with that listener picks the current path and name and turns per-file
 * progress into overall progress. A failure ends the chain: later files are not started and
 * onComplete is never called. The public entry points all lead to simpleUpload, which may put off
 * the start until the main thread is idle.
 */
package com.lorvodex.uploader.api

import android.os.Handler
import android.os.Looper
import app.config.AppConfigHolder

class SimpleFileUploader(
    var robusterClient: RobusterClient
) {
    private fun uploadInner(pathList: List<String>, fileNameList: List<String>, resultListener: SimpleUploadListener, businessType: String = "post") {
        var index = 0
        robusterClient.uploadFileAsyncWithRetry(pathList[index], fileNameList[index], object : UploaderResultListener {
            override fun onFailed(code: String, message: String) {
                resultListener.onFailed(code, message)
            }

            override fun onProgress(progress: Double) {

            }

            override fun onSuccess(result: UploaderResult?) {
                resultListener.onSuccess(result?.fileId, result?.cloudType, index, result?.masterCloudId
                    ?: -1, result?.region, result?.bucket)
                index++
                if (index >= pathList.size) {
                    resultListener.onComplete()
                } else {
                    resultListener.onProgress(index.toDouble() / fileNameList.size)
                    robusterClient.uploadFileAsyncWithRetry(pathList[index], fileNameList[index], this, businessType)
                }
            }
        }, businessType)
    }

    private fun uploadInnerV2(
        pathList: List<String>,
        fileNameList: List<String>,
        uploadConfig: UploadConfig?,
        resultListener: SimpleUploadListener,
        businessType: String = "post") {
        // Index 0 is read at once, so an empty pathList throws IndexOutOfBoundsException.
        // fileNameList must either be empty, in which case every name is "", or be at least as
        // long as pathList.
        var index = 0
        robusterClient.uploadFileAsyncWithRetry(pathList[index], if (fileNameList.isNotEmpty()) fileNameList[index] else "", object : UploaderResultListener {
            override fun onStart() {
                resultListener.onStart()
            }

            override fun onFailed(code: String, message: String) {
                resultListener.onFailed(code, message)
            }

            override fun onProgress(progress: Double) {
                // Example: with 4 files and the second one (index 1) half done, overall progress
                // is (1 + 0.5) / 4 = 0.375.
                resultListener.onProgress((index + progress) / pathList.size)
            }

            override fun onTokenAccessed(token: MixedToken) {
                resultListener.onTokenAccessed(token)
            }

            override fun onSuccess(result: UploaderResult?) {
                resultListener.onSuccess(result?.fileId, result?.cloudType, index, result?.masterCloudId
                    ?: -1, result?.region, result?.bucket)
                // Incremented after onSuccess, so onSuccess receives the zero-based position of
                // the file that just finished.
                index++
                if (index >= pathList.size) {
                    resultListener.onComplete()
                } else {
                    // Example: after the first of 3 files succeeds, this reports 1 / 3 before the
                    // second upload starts.
                    resultListener.onProgress(index.toDouble() / pathList.size)
                    robusterClient.uploadFileAsyncWithRetry(pathList[index], if (fileNameList.isNotEmpty()) fileNameList[index] else "", this, businessType, uploadConfig = uploadConfig)
                }
            }
        }
            , businessType, uploadConfig = uploadConfig)
    }

    /**
     * @param pathList List<String>
     * @param fileNameList List<String>
     * @param listener SimpleUploadListener
     * @param businessType String
     * @param config UploadConfig
     */
    fun simpleUpload(
        pathList: List<String>,
        fileNameList: List<String> = ArrayList(),
        listener: SimpleUploadListener,
        businessType: String = "post",
        config: UploadConfig? = null) {
        // With no "main" entry in serviceCreators, the start is deferred. It is posted to the main
        // looper, then an idle handler on the main queue runs it once that thread has no pending
        // messages. Returning false unregisters the handler, so the upload starts only once, and
        // the entry is not checked again.
        if (AppConfigHolder.serviceCreators["main"] == null) {
            Handler(Looper.getMainLooper()).post {
                Looper.myQueue().addIdleHandler {
                    uploadImpl(pathList, fileNameList, config, listener, businessType)
                    false
                }
            }
        } else {
            uploadImpl(pathList, fileNameList, config, listener, businessType)
        }
    }

    /**
     * @param path String
     * @param listener SimpleUploadListener
     * @param businessType String
     * @param config UploadConfig
     */
    fun uploadSingle(path: String?, listener: SimpleUploadListener, businessType: String = "post", config: UploadConfig? = null) {
        // A null path does nothing and triggers no callback.
        path?.run {
            val pathList = ArrayList<String>()
            pathList.add(this)
            uploadList(pathList, listener, businessType, config)
        }
    }


    /**
     * @param pathList List<String>
     * @param fileNameList List<String>
     * @param config UploadConfig
     * @param listener SimpleUploadListener
     * @param businessType String
     */
    internal fun uploadImpl(
        pathList: List<String>,
        fileNameList: List<String> = ArrayList(),
        config: UploadConfig? = null,
        listener: SimpleUploadListener,
        businessType: String = "post"
    ) {
        uploadInnerV2(pathList, fileNameList, config, listener, businessType)
    }

    /**
     * @param pathList List<String>
     * @param listener SimpleUploadListener
     * @param businessType String
     * @param config UploadConfig
     */
    fun uploadList(pathList: List<String>, listener: SimpleUploadListener, businessType: String = "post", config: UploadConfig? = null) {
        // No file names are passed, so every file is uploaded with the name "".
        simpleUpload(pathList = pathList, listener = listener, businessType = businessType, config = config)
    }
}
