/*
 * IllegalStateException with a message and an optional cause that defaults to null.
 */
package com.dorbevo.sigma.run.recovery.persistence

class RunRecoveryCryptoException(
    message: String,
    cause: Throwable? = null,
) : IllegalStateException(message, cause)
