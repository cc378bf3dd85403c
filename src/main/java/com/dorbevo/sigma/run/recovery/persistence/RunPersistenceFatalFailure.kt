/*
 * Fatal persistence error that carries one cause and attaches the other failures as suppressed.
 */
package com.dorbevo.sigma.run.recovery.persistence

class RunPersistenceFatalFailure(
    cause: Throwable,
    markerFailures: List<Throwable>,
    databaseFailure: Throwable?,
) : IllegalStateException(
    "Neither recovery block marker nor database failure state is durable",
    cause,
) {
    init {
        markerFailures.forEach(::addSuppressed)
        // Skipped when it is this exception, because self-suppression throws.
        databaseFailure?.let { if (it !== this) addSuppressed(it) }
    }
}
