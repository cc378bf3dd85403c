/*
 * Declares the uploading client. It covers token checking, single and retrying uploads of an
 * Uploadable or of a path or byte array, and cancellation by the task id that the upload calls
 * return.
 */
package com.lorvodex.uploader.api

interface IRobusterClient : IMultiUploader {

    fun checkTokenValid(
        onSuccess: ((List<MixedToken>) -> Unit)? = null,
        failed: (() -> Unit)? = null
    )

    fun uploadFile(
        uploadable: Uploadable, businessType: String = "post",
        resultListener: UploaderResultListener,
    ): String?

    fun uploadFileAsyncWithRetry(
        uploadable: Uploadable, businessType: String = "post",
        resultListener: UploaderResultListener
    ): String

    fun cancel(taskId: String?)

    fun uploadFileAsyncWithRetry(
        path: String? = null,
        fileId: String?, resultListener: UploaderResultListener,
        businessType: String = "post",
        fileBytes: ByteArray? = null, uploadConfig: UploadConfig? = null
    ): String
}
