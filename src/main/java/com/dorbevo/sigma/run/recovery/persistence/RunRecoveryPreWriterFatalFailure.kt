/*
 * Reports the storage failure and the marker failure together, with storageFailure also set as the
 * cause.
 */
package com.dorbevo.sigma.run.recovery.persistence

class RunRecoveryPreWriterFatalFailure(
    val storageFailure: Throwable,
    val markerFailure: Throwable,
) : IllegalStateException(
    "Run recovery storage and sidecar both failed",
    storageFailure,
)
