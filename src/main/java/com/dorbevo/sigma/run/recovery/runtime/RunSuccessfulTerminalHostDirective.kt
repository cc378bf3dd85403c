/*
 * Plain value carrier for a reservation, a track id and three Long values: source generation,
 * terminal revision and host generation. It has no checks or behaviour of its own.
 */
package com.dorbevo.sigma.run.recovery.runtime

data class RunSuccessfulTerminalHostDirective(
    val reservation: AcquisitionSpec,
    val trackId: String,
    val sourceGeneration: Long,
    val terminalRevision: Long,
    val hostGeneration: Long,
) {
}
