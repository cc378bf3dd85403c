/*
 * Identifies a run source by its client session id and generation.
 */
package com.dorbevo.sigma.run.recovery.runtime

data class RunSourceIdentity(
    val clientSessionId: String,
    val sourceGeneration: Long,
)
