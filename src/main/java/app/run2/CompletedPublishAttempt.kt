/*
 * Result of closing a publish attempt: its identifiers, number and terminal outcome.
 */
package app.run2

public data class CompletedPublishAttempt(
    val publishTransitionId: String,
    val pageSource: String,
    val attemptNo: Int,
    val terminal: RunPublishTerminal,
)
