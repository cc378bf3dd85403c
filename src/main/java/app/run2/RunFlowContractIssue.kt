/*
 * Pairs an error code with the entry invocation id it concerns, when that id is known.
 */
package app.run2

data class RunFlowContractIssue(
    val errorCode: ErrorCode,
    val entryInvocationId: String?
)
