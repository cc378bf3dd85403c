/*
 * Either Acknowledged, or RetryableFailure carrying a reason and optional cause.
 */
package run.recovery.upload

sealed interface UploadOutcome {
    data object Acknowledged : UploadOutcome

    data class RetryableFailure(
        val reason: String,
        val cause: Throwable? = null,
    ) : UploadOutcome
}
