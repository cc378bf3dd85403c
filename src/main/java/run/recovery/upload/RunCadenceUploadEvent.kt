/*
 * Cadence upload event with a claim state, a session and optional attempt details.
 */
package run.recovery.upload

data class RunCadenceUploadEvent(
    val type: ClaimState,
    val clientSessionId: String,
    val batchId: Long? = null,
    val attemptToken: String? = null,
    val detail: String? = null,
)
