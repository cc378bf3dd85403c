package app.runhealth

/**
 * rawReason, processExitTimeMs, processName, pid and importance may each be null.
 */
data class RunProcessExitEvidence(
    val causeCode: String,
    val processExitReason: String,
    val rawReason: Int?,
    val source: String,
    val apiLevel: Int,
    val processExitTimeMs: Long?,
    val processName: String?,
    val pid: Int?,
    val importance: Int?,
)
