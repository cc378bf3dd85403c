/*
 * Tracks at most one open publish attempt per run session, and lock guards all of its mutable
 * state. beginAttempt opens an attempt only when none is open and its number is one past the last.
 * completeAttempt or completeIfCurrent closes the attempt into a CompletedPublishAttempt, and
 * releasePage abandons it and steps the number back.
 */
package app.run2

class RunPublishSession(
    val runSessionId: String,
    val context: RunContext,
    val startedAt: Long?,
    val deadline: Long?,
) {
    val lock = Any()
    var pageSource: String? = null
    var pageInstanceId: String? = null
    var attemptNo: Int? = null
    var publishTransitionId: String? = null
    var remainingDeadline: Long? = deadline

    fun beginAttempt(
        attemptNo: Int,
        pageSource: String,
        pageInstanceId: String,
    ): PublishAttemptHandle? = synchronized(lock) {
        if (pageSource.isBlank() || pageInstanceId.isBlank() || attemptNo <= 0) return null
        // Example: with attemptNo null only 1 is accepted; after attempt 2 has closed, only 3 is
        // accepted.
        if (attemptNo != (this.attemptNo ?: 0) + 1 || this.pageSource != null) {
            return null
        }
        this.pageSource = pageSource
        this.pageInstanceId = pageInstanceId
        this.attemptNo = attemptNo
        this.publishTransitionId = null
        PublishAttemptHandle(
            context = this,
            publishTransitionId = pageSource,
            pageSource = pageInstanceId,
            attemptNo = attemptNo,
        )
    }

    // Callers must hold lock.
    fun completeAttempt(terminal: RunPublishTerminal): CompletedPublishAttempt? {
        // Returns null and clears nothing when no attempt is open. It keeps attemptNo, so the next
        // begin must use the following number.
        val attemptSource = pageSource ?: return null
        val attemptPageInstance = pageInstanceId ?: return null
        val no = attemptNo ?: return null
        return CompletedPublishAttempt(
            publishTransitionId = attemptSource,
            pageSource = attemptPageInstance,
            attemptNo = no,
            terminal = terminal,
        )
            .also {
                pageSource = null
                pageInstanceId = null
                publishTransitionId = null
            }
    }

    fun completeIfCurrent(
        pageSource: String,
        pageInstanceId: String,
        pageState: PublishState,
        failedComponent: String?,
        reasonCode: String,
    ): CompletedPublishAttempt? = synchronized(lock) {
        // Closes the attempt only when the page source matches and the stored transition id equals
        // the given page instance id.
        if (this.pageSource != pageSource || pageInstanceId.isBlank() || publishTransitionId != pageInstanceId) return null
        completeAttempt(
            RunPublishTerminal(
                pageState = pageState,
                pageInstanceId = pageInstanceId,
                failedComponent = failedComponent,
                reasonCode = reasonCode,
            ),
        )
    }

    fun releasePage(publishTransitionId: String): Unit = synchronized(lock) {
        if (publishTransitionId.isBlank() || pageSource != publishTransitionId) return
        val currentAttempt = attemptNo ?: return
        pageSource = null
        pageInstanceId = null
        // Steps the number back so that the released number can be begun again: 3 becomes 2 and 1
        // becomes null, so beginAttempt next accepts 3 or 1.
        attemptNo = currentAttempt.minus(1).takeIf { it > 0 }
        this.publishTransitionId = null
    }

}
