package com.dorbevo.sigma.run.recovery.runtime

import app.track2.TrackReadyCallback
import app.track2.TrackSession

private class SessionAttachListener(
    private val owner: BubbleController,
    private val callback: () -> Unit,
    private val token: RunTerminalGateOwner,
) : TrackReadyCallback {
    override fun onReady(session: TrackSession) {
        val active = synchronized(owner.lock) {
            val pending: BubbleController.PendingSessionAttach? = owner.pending
            // Ignore a stale callback whose token no longer matches the pending attach, or a
            // repeat after a session was recorded.
            if (pending?.token != token || pending.session != null) {
                return@synchronized false
            }
            pending.session = session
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
