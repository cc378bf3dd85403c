package com.dorbevo.sigma.run.notification

import runservice.RunIdentity
import runservice.ServiceStartMode

/**
 * Data class equality compares all five fields when matching the pending start.
 */
internal data class RunServiceObservationContext(
    val attemptId: String,
    val ticket: CaptureFailClosedCoroutine,
    val entry: ServiceStartMode,
    val command: RunServiceCommand?,
    val identity: RunIdentity?,
)
