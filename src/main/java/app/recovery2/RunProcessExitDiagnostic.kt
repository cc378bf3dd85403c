package app.recovery2

/**
 * 跑步进程退出的诊断信息。
 */
data class RunProcessExitDiagnostic(
    val detectedAtMs: Long,
    val processExitReason: String,
    val processExitReasonSource: String,
    val apiLevel: Int,
    val processName: String?,
    val pid: Int?,
    val importance: Int?,
    val processExitTimeMs: Long?,
)
