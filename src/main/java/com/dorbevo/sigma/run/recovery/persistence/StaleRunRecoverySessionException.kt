/*
 * IllegalStateException subtype with only a message, for stale recovery sessions.
 */
package com.dorbevo.sigma.run.recovery.persistence

class StaleRunRecoverySessionException(message: String) : IllegalStateException(message)
