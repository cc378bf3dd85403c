/*
 * Public exception marking run runtime cleanup as pending and wrapping the blocking cause.
 */
package com.dorbevo.sigma.run.recovery.runtime

class RunRuntimeCleanupBlockedException(
    cause: Throwable,
) : IllegalStateException("Run runtime cleanup is pending", cause)
