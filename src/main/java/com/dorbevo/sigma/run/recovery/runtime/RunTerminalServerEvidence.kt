/*
 * Pairs a success flag with a response track id that may be null.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal data class RunTerminalServerEvidence(
    val success: Boolean,
    val responseTrackId: String?,
)
