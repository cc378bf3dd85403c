/*
 * Open exception whose message embeds blockReason, with an optional cause through the overloads.
 */
package com.dorbevo.sigma.run.recovery.persistence

open class RunRecoveryBlockedException @JvmOverloads constructor(
    val blockReason: String,
    cause: Throwable? = null,
) : IllegalStateException("Run recovery is blocked: $blockReason", cause)
