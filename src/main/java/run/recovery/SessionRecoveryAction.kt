/*
 * Maps a finished recovery session to the command that resumes it, chosen by the form of its last
 * command id. It returns null when no form matches.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

internal fun RunRecoverySession.toRecoveryAction(): RecoveryCommand? {
    if (state != SessionState.FINISHED) return null
    // A missing or blank command id yields null.
    val commandId = lastCommandId?.takeUnless(String::isBlank) ?: return null
    val clientSessionId = this.clientSessionId
    val trackId = this.trackId
    val cacheIdentity = accountIdentity
    return when {
        // A terminal repair id must match both this session's client id and its source generation.
        // For example, clientSessionId abc at generation 3 needs terminal-repair:abc:3.
        commandId == "terminal-repair:$clientSessionId:$sourceGeneration" ->
            RecoveryCommand.RecoverStopping(
                commandId = commandId,
                accountIdentity = cacheIdentity,
                expectedTrackId = trackId,
                null,
            )
        // Server end ids are matched on the client session id alone.
        commandId == "server-auto-end:$clientSessionId" ||
            commandId == "server-no-active:$clientSessionId" ->
            RecoveryCommand.FinalizeServerAutoEnd(
                commandId = commandId,
                accountIdentity = cacheIdentity,
                expectedTrackId = trackId,
            )
        // Both finish prefixes need a non-blank suffix, so a bare "finish:" falls through to null.
        commandId.startsWith("finish:") &&
            commandId.substringAfter("finish:").isNotBlank() ->
            RecoveryCommand.Finish(commandId = commandId)
        commandId.startsWith("finish-recovery:") &&
            commandId.substringAfter("finish-recovery:").isNotBlank() ->
            RecoveryCommand.Finish(commandId = commandId)
        else -> null
    }
}
