/*
 * Bundles a capture reservation, its source generation and the failure reason as one value.
 */
package com.dorbevo.sigma.run.recovery.runtime

data class RunCaptureFailClosedDirective(
    val reservation: AcquisitionSpec,
    val sourceGeneration: Long,
    val reason: RunFailureReason
)
