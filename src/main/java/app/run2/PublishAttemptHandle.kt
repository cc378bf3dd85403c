/*
 * Handle for a begun publish attempt; its constructor and copy are internal.
 */
package app.run2

@ConsistentCopyVisibility
public data class PublishAttemptHandle internal constructor(
    val context: RunPublishSession,
    val publishTransitionId: String,
    val pageSource: String,
    val attemptNo: Int,
)
