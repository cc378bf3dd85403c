package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Closes and commits [session].
 */
internal suspend fun closeAndCommitRetryTask(
    engine: RunSessionEngine,
    session: RunRecoverySession,
    identity: RunSourceIdentity,
    port: RunSessionPort
): RunRecoverySession = engine.closeAndCommit(
    session = session,
    port = port,
    identity = identity
)
