/*
 * Forwards a nullable session, recover-paused command and upload plan to the engine to reinstall
 * its recover-paused effect.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import run.recovery.upload.RunRecoveryUploadPlan

private class ReinstallRecoverPausedEffectContinuation(private val engine: RunSessionEngine) {
    suspend fun reinstall(
        session: RunRecoverySession?,
        command: RecoveryCommand.RecoverPaused?,
        plan: RunRecoveryUploadPlan?,
    ) = engine.reinstallRecoverPausedEffect(session, command, plan)
}
