package app.post.upload

/**
 * Outcome of [PostSessionUploader.upload]: the post went through, or the message of the stage that failed.
 */
sealed class UploadResult {
    object Success : UploadResult()

    data class Error(val message: String) : UploadResult()
}
