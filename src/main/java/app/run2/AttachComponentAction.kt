package app.run2

/**
 * What the invocation registry is told about a run's context: an active run took over its pending
 * entry (Attach), or a recovery binding ended (Detach).
 */
sealed class AttachComponentAction {
    data class Attach(val context: RunActiveContext) : AttachComponentAction()
    data class Detach(val context: RunRecoveryContext) : AttachComponentAction()
}
