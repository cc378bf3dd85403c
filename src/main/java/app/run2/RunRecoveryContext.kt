/*
 * Binding for one recovery operation; its ids may be null, and its constructor and copy are
 * internal.
 */
package app.run2

@ConsistentCopyVisibility
public data class RunRecoveryContext internal constructor(
    val recoveryOperationId: String,
    val noteId: String?,
    val runSessionId: String?,
    val originRunSessionId: String?,
    val config: RunObservabilityConfigSnapshot,
)
