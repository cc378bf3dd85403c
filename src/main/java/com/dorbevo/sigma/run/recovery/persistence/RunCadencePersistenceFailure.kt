/*
 * Wraps a cadence persistence error as the cause under a fixed message.
 */
package com.dorbevo.sigma.run.recovery.persistence

class RunCadencePersistenceFailure(cause: Throwable) : IllegalStateException(
    "Run cadence persistence failed",
    cause,
)
