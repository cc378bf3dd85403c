package run.recovery

import run.recovery.store.RunRecoverySession

/**
 * The registry's hook run when an engine's session stops (RunSessionEngine calls it with the
 * stopped session after it started the terminal cleanup). A null [onStopped] runs nothing.
 */
internal class RegistryHooks(
    private val onStopped: (suspend (RunRecoverySession) -> Unit)?,
) : suspend (RunRecoverySession) -> Unit {
    override suspend fun invoke(session: RunRecoverySession) {
        onStopped?.invoke(session)
    }
}
