/*
 * Exception raised when a recovery first-fact signal does not match the active generation.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal class RunRecoveryFirstFactMismatchException :
    IllegalStateException("Recovery first-fact signal did not match the active generation")
