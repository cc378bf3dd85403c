package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Re-enters the committed-duplicate lookup ([committedDuplicateLookup]) for [point] of [session].
 */
internal suspend fun committedDuplicateContinuation(
    engine: RunSessionEngine,
    session: RunRecoverySession,
    point: String
) = committedDuplicateLookup(
    engine = engine,
    session = session,
    point = point
)
