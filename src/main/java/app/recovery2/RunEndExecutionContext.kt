/*
 * Groups an end attempt with its end mode, initiator, recorded duration and distance.
 */
package app.recovery2

import app.run2.RunEndAttemptContext

internal data class RunEndExecutionContext(
    val attempt: RunEndAttemptContext,
    val endMode: String,
    val initiator: String,
    val recordingDurationMs: Long,
    val distanceM: Double,
)
