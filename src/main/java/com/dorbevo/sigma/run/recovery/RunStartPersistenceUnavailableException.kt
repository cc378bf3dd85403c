/*
 * Thrown when a run cannot start because persistence is unavailable, carrying the failure reason.
 */
package com.dorbevo.sigma.run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunFailureReason

class RunStartPersistenceUnavailableException(
    val failureReason: RunFailureReason,
) : IllegalStateException("start persistence unavailable: $failureReason")
