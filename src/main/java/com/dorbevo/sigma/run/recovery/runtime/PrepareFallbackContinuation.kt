package com.dorbevo.sigma.run.recovery.runtime

private suspend fun RunSessionEngine.prepareFallbackContinuation(
    prepare: RecoveryCommand.Prepare,
) {
    try {
        // Built but never thrown or passed on; persistence is simply disabled.
        IllegalStateException(
            "Recovery persistence unavailable for START ${prepare.clientSessionId}",
        )
        // Any error from disabling is swallowed, so this fallback never throws to its caller.
        disablePersistence()
    } catch (_: Throwable) {
    }
}
