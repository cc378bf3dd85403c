/*
 * Extends the sealed recovery effects with a drain effect wrapping a RecoverStopping command.
 */
package com.dorbevo.sigma.run.notification

import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand

internal data class RunServiceRecoveryTerminalDrainEffect(
    val command: RecoveryCommand.RecoverStopping,
) : RunServiceRecoveryEffect
