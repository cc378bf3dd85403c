/*
 * Reacts to a revoked capture host. With a host, the capture is failed with a fence-lost
 * exception, through the running path only when the session is RUNNING. Without one, the host is
 * cleared, capture is reset and the session moves to PAUSED or BLOCKED.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

internal suspend fun handleCaptureHostInvalidated(
    captureState: RunRecoverySession,
    captureHost: RunSessionPort?,
    engine: RunSessionEngine,
    source: RunSourceIdentity,
) {
    if (captureHost != null) {
        if (captureState.state == SessionState.RUNNING) {
            engine.failRunningCapture(
                captureState,
                source,
                captureHost,
                "host-revoked:${source.sourceGeneration}",
                RunCaptureHostFenceLostException(),
            )
        } else {
            engine.failCapture(
                captureState,
                source,
                captureHost,
                RunCaptureHostFenceLostException(),
            )
        }
    } else {
        engine.setCaptureHost(source, null)
        // Sampled before resetCapture so the choice of PAUSED versus BLOCKED follows the recording
        // state from before the reset.
        val recording = engine.isRecording()
        engine.resetCapture()
        engine.currentSession = engine.transitionSession(
            captureState,
            if (recording) SessionState.PAUSED else SessionState.BLOCKED,
            "host-revoked:${source.sourceGeneration}",
        )
    }
}
