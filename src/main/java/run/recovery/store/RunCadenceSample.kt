/*
 * One cadence payload tagged with its session, generation, sequence and section.
 */
package run.recovery.store

data class RunCadenceSample(
    val clientSessionId: String,
    val sourceGeneration: Long,
    val sequence: Long,
    val sectionId: Long,
    val payload: RunCadencePayload
)
