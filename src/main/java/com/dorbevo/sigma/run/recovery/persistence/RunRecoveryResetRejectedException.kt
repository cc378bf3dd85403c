/*
 * IllegalStateException subtype with only a message, for rejected recovery resets.
 */
package com.dorbevo.sigma.run.recovery.persistence

class RunRecoveryResetRejectedException(message: String) : IllegalStateException(message)
