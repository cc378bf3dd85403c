package com.dorbevo.sigma.run.recovery.runtime

/**
 * Re-enters the engine's source-owned start: [source] takes the capture with [port]
 * ([RunSessionEngine.setCaptureHost]).
 */
internal suspend fun startSourceOwnedContinuation(
    engine: RunSessionEngine,
    source: RunSourceIdentity,
    port: RunSessionPort?
) = engine.setCaptureHost(
    source = source,
    port = port
)
