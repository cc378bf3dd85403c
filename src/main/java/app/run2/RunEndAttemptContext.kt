/*
 * Groups one run-end attempt's id and number with its run context.
 */
package app.run2

data class RunEndAttemptContext(
    val endAttemptId: String,
    val attemptNo: Int,
    val context: RunContext,
)
