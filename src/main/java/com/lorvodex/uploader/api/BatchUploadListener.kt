package com.lorvodex.uploader.api

/**
 * The stages of a batch upload: each file's start, token and result, the progress of the whole
 * batch, and at the end the succeeded and failed results.
 */
interface BatchUploadListener {
    fun onStart() {}

    fun onStart(result: BatchResult) {}

    fun onTokenAccessed(token: MixedToken) {}

    fun onProgress(progress: Double)

    fun onSuccess(result: BatchResult)

    fun onFailed(errorCode: String, errorMessage: String, result: BatchResult? = null)

    fun onComplete(successResult: List<BatchResult>, failedResult: List<BatchResult>)
}
