/*
 * Holds one accepted point with its session, generation, sequence, section, payload and optional
 * batch id.
 */
package run.recovery.store

data class RunAcceptedPoint(
    val clientSessionId: String,
    val sourceGeneration: Long,
    val sequence: Long,
    val sectionId: Long,
    val payload: RunPointPayload,
    val batchId: Long?
)
