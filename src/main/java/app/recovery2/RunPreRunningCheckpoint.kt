/*
 * Holds an immutable snapshot of one run attempt taken before it enters running: the owning user
 * and process, the attempt's identifiers, its last and expected next transition, and its
 * observability settings.
 */
package app.recovery2

data class RunPreRunningCheckpoint(
    val schemaVersion: Int,
    val ownerUserId: String,
    val processInstanceId: String,
    val androidProcessId: Int,
    val processObservedAtMs: Long,
    val lastTransitionAtMs: Long,
    val retrospectiveClaimProcessInstanceId: String?,
    val entryInvocationId: String,
    val runSessionId: String,
    val attemptToken: String,
    val entrySource: String,
    val scene: String,
    val lastTransition: String,
    val expectedNextTransition: String,
    val sessionSequenceNo: Long,
    val noteId: String?,
    val requestId: String?,
    val operationId: String?,
    val observabilityConfigVersion: String,
    val flowApmEnabled: Boolean,
)
