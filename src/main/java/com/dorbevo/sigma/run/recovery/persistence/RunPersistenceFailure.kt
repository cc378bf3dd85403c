/*
 * Wraps the underlying run recovery persistence error under a fixed message.
 */
package com.dorbevo.sigma.run.recovery.persistence

class RunPersistenceFailure(cause: Throwable) : IllegalStateException(
    "Run recovery persistence failed",
    cause,
)
