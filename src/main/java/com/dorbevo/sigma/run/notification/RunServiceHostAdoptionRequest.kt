/*
 * Carries an adoption id, command start id and heartbeat mode together.
 */
package com.dorbevo.sigma.run.notification

internal data class RunServiceHostAdoptionRequest(
    val adoptionId: String,
    val commandStartId: Int,
    val mode: HeartbeatOutcome,
)
