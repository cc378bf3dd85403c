/*
 * Holds one cadence reading: time, value, step count, step interval, and frequency level as text.
 */
package run.recovery.store

data class RunCadencePayload(
    val time: Long,
    val value: Float,
    val stepCount: Int,
    val stepInterval: Float,
    val stepFrequencyLevel: String,
)
