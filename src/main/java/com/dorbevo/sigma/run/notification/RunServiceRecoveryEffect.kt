/*
 * Lists the recovery effects the run service can act on as a sealed hierarchy, each wrapping a
 * recovery command or, for ReadOnly, a wait outcome.
 */
package com.dorbevo.sigma.run.notification

import app.recovery.FailureReason
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import run.recovery.RunRecoveryDisplayMetadata

internal sealed interface RunServiceRecoveryEffect {
    /**
     * Display and reason default to empty metadata and FailureReason.NONE, so a bare outcome is
     * enough to build one.
     */
    data class ReadOnly(
        val outcome: WaitState,
        val display: RunRecoveryDisplayMetadata = RunRecoveryDisplayMetadata(),
        val reason: FailureReason = FailureReason.NONE,
    ) : RunServiceRecoveryEffect

    data class RebuildCapture(
        val command: RecoveryCommand.RecoverAndResume,
        val display: RunRecoveryDisplayMetadata,
    ) : RunServiceRecoveryEffect

    data class RebuildPaused(
        val command: RecoveryCommand.RecoverPaused,
        val display: RunRecoveryDisplayMetadata = RunRecoveryDisplayMetadata(),
    ) : RunServiceRecoveryEffect

    data class FinalizeServerAutoEnd(
        val command: RecoveryCommand.FinalizeServerAutoEnd,
    ) : RunServiceRecoveryEffect

    data class RetryFinishedCleanup(
        val command: RecoveryCommand,
    ) : RunServiceRecoveryEffect {
        /**
         * Only Finish, RecoverStopping and FinalizeServerAutoEnd are accepted; any other command
         * throws IllegalArgumentException with this message at construction.
         */
        init {
            require(
                command is RecoveryCommand.Finish ||
                    command is RecoveryCommand.RecoverStopping ||
                    command is RecoveryCommand.FinalizeServerAutoEnd,
            ) { "FINISHED cleanup requires the original terminal command type" }
        }
    }

    data class SubmitActor(
        val command: RecoveryCommand,
    ) : RunServiceRecoveryEffect
}
