/*
 * Exception wrapping a cadence durability error together with the source it came from.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal class RunCadenceDurabilityFailure(
    val source: RunSourceIdentity,
    val originalCause: Throwable,
) : IllegalStateException("Run cadence durability failed for $source", originalCause)
