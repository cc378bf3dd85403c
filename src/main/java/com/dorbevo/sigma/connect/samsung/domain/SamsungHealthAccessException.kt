package com.dorbevo.sigma.connect.samsung.domain

import app.health.api.AvailabilityStatus

/**
 * Samsung Health authorization or platform availability failure.
 *
 * @property availability Samsung Health availability at the failure boundary.
 */
class SamsungHealthAccessException(
    val availability: AvailabilityStatus,
    val canResolve: Boolean = false,
    cause: Throwable? = null,
) : RuntimeException("Samsung Health access failed: $availability", cause)
