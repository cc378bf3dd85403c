/*
 * Exception wrapping a point durability error together with the source it came from.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal class RunPointDurabilityFailure(
    val source: RunSourceIdentity,
    val originalCause: Throwable,
) : IllegalStateException("Run point durability failed for $source", originalCause)
