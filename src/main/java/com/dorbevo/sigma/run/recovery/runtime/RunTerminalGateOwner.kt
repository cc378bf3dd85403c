/*
 * Data-class key whose equality compares the session id, source generation and stop command id.
 */
package com.dorbevo.sigma.run.recovery.runtime

data class RunTerminalGateOwner(
    val clientSessionId: String,
    val sourceGeneration: Long,
    val stopCommandId: String,
)
