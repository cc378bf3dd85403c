/*
 * Pairs a possibly null process id with a textual exit reason.
 */
package app.recovery

data class RunPreviousProcessExitEvidence(
    val processId: Int?,
    val reason: String
)
