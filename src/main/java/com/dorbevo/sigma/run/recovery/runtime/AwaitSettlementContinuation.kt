/*
 * Suspends a coroutine until the run track reports its final stats and returns them as a
 * RunTerminalSettlement. A one-shot callback is placed in the track's listener holder and the
 * track is resumed. The callback then either resumes the coroutine or cancels it. Under the
 * runtime lock, the settlement is also kept on the given failure.
 */
package com.dorbevo.sigma.run.recovery.runtime

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.track2.TrackReadyCallback
import redmap.track.core.TrackStats

private suspend fun RedMapRunTrackRuntime.awaitSettlement(
    failing: RedMapRunTrackRuntime.Failure?
): RunTerminalSettlement =
    suspendCancellableCoroutine { continuation ->
        val listener = object : TrackReadyCallback {
            override fun onReady(stats: TrackStats) {
                track.unregisterCallback(this)
                val settlement = RunTerminalSettlement(
                    stats.userTime, stats.calTime, stats.asTime,
                    stats.fastestSection, stats.distance
                )
                synchronized(lock) {
                    // The settlement is stored only while the runtime is open and failing is still
                    // the identical current failure; if current was replaced, the caller still
                    // receives the settlement but the old failure is left unchanged.
                    if (!closed && failing != null && current === failing) failing.settlement = settlement
                }
                // The isActive check skips resuming a coroutine that was already cancelled.
                if (continuation.isActive) continuation.resume(settlement)
            }
            override fun onFailed() {
                track.unregisterCallback(this)
                if (continuation.isActive) continuation.cancel(IllegalStateException("track failed before ready stats"))
            }
        }
        val source = track
        // Only one terminal listener may be registered at a time.
        val registrationOwned = synchronized(source.listenerHolder) {
            // True means another listener already holds terminal delivery, so this call cancels
            // rather than replacing it.
            if (source.listenerHolder.listener != null) true
            else { source.listenerHolder.listener = listener; false }
        }
        if (registrationOwned) {
            continuation.cancel(
                IllegalStateException("terminal delivery already owned")
            )
            return@suspendCancellableCoroutine
        }
        continuation.invokeOnCancellation { track.unregisterCallback(listener) }
        // If resuming the track throws, the callback is removed and the coroutine is cancelled
        // with that error.
        runCatching { source.resume() }.onFailure { failure ->
            source.unregisterCallback(listener)
            continuation.cancel(failure)
        }
    }
