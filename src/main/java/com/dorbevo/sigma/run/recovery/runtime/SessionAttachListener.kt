package com.dorbevo.sigma.run.recovery.runtime

import app.track2.TrackReadyCallback
import redmap.track.core.TrackStats

private class SessionAttachListener(
    private val owner: RedMapRunTrackRuntime,
    private val callback: () -> Unit,
    private val token: RedMapRunTrackRuntime.Failure,
) : TrackReadyCallback {
    override fun onReady(session: TrackStats) {
        val active = synchronized(owner.lock) {
            val pending: RedMapRunTrackRuntime.Failure? = owner.current
            // Ignore a stale callback whose failure is no longer the current one, or a
            // repeat after a settlement was recorded.
            if (pending !== token || token.settlement != null) {
                return@synchronized false
            }
            token.settlement = RunTerminalSettlement(
                session.userTime, session.calTime, session.asTime,
                session.fastestSection, session.distance
            )
            return@synchronized true
        }
        // The callback runs outside the lock, and only for the first matching onReady.
        if (active) callback()
    }

    /**
     * A failure leaves the pending attach unchanged.
     */
    override fun onFailed() = Unit
}
