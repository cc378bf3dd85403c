package com.lorvodex.uploader.api

/**
 * The stages of uploading a list of files one after another: each file's success with its index,
 * the progress over the list, a failure, and the end of the list.
 */
interface SimpleUploadListener {
    fun onStart() {}

    fun onTokenAccessed(token: MixedToken) {}

    fun onProgress(progress: Double) {}

    fun onSuccess(fileId: String?, cloudType: String?, index: Int, masterCloudId: Long, region: String?, bucket: String?)

    fun onFailed(errorCode: String, errorMessage: String)

    fun onComplete() {}
}
