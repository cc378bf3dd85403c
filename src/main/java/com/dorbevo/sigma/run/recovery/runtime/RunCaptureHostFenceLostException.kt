/*
 * Exception with no cause, signaling that the capture host fence was lost.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal class RunCaptureHostFenceLostException : IllegalStateException("Capture host fence lost")
