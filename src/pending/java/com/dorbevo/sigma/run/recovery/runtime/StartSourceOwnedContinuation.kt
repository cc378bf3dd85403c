package com.dorbevo.sigma.run.recovery.runtime

/**
 * Re-enters [RunSessionEngine.startSourceOwned]; the arguments are placeholders.
 */
internal suspend fun startSourceOwnedContinuation(
    engine: RunSessionEngine
) = engine.startSourceOwned(
    sourceInstanceId = null,
    clientSessionId = null,
    epochRef = null,
    replay = false,
    watcherStarted = null,
    safeRefreshRef = null,
    currentEpochRef = null,
    eventJobRef = null,
    markerAttemptedRef = null
)
