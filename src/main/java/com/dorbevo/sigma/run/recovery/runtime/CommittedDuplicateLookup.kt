package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Looks up [point] among the stored points of [session].
 */
internal suspend fun committedDuplicateLookup(
    engine: RunSessionEngine,
    session: RunRecoverySession,
    point: String
) = engine.store.loadAcceptedPoint(
    clientSessionId = session.clientSessionId,
    commandId = point
)
