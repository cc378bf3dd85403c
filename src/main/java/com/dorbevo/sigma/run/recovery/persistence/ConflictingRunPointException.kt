/*
 * IllegalStateException subtype with just a message, for conflicting run points.
 */
package com.dorbevo.sigma.run.recovery.persistence

class ConflictingRunPointException(message: String) : IllegalStateException(message)
