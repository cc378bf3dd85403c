package app.dispatch4

/**
 * Scheduling decision.
 *
 * Evaluated from the current page's queued tasks in arbitration order.
 */
sealed class PopupDecision {
    /** No ready or preparing task for the page. */
    object Idle : PopupDecision()

    /**
     * Grant the winner. The caller must fire granted callbacks for the
     * winner and denied callbacks for everyone else.
     *
     * @property winner The task to grant.
     * @property denied All other tasks for the page.
     */
    data class Grant(val winner: PopupTask, val denied: List<PopupTask>) : PopupDecision()

    /** The first task in arbitration order is still preparing. Wait for readiness or timeout. */
    object Preparing : PopupDecision()
}
