/*
 * Pauses or resumes the controller's current session. Mode 0 pauses: an episode with an open
 * checkpoint is closed as user_paused, and one without is marked paused and persisted; futures are
 * cancelled in every case. Any other mode resumes a non-suspended paused episode: it starts a new
 * running episode at the current clock readings, sets a checkpoint, persists and restarts periodic
 * refresh.
 */
package app.runhealth

internal class RunControlAction(private val controller: SyncController, private val mode: Int) : () -> Unit {
    override fun invoke() {
        // Only 0 pauses; every other value resumes.
        when (mode) {
            0 -> {
                val session = controller.session
                if (session != null) {
                    val state = session.episodeState
                    // An already paused state is left as is, but futures are still cancelled
                    // below, also when there is no session.
                    if (state != null && state.state != "paused") {
                        session.clearCheckpoint()
                        val checkpoint = state.checkpoint
                        if (checkpoint != null) {
                            // The recheck checkpoint is dropped before closing, and closeEpisode
                            // is asked to persist.
                            session.closeEpisode(state.copy(recheckCheckpoint = null), checkpoint, "user_paused", "unknown", "paused", persist = true)
                        } else {
                            session.episodeState = session.withStatus(state.copy(recheckCheckpoint = null), "paused")
                            session.persistState()
                        }
                    }
                }
                controller.cancelFutures()
            }
            else -> {
                var sessionTime: Long? = null
                val session = controller.session
                if (session != null) {
                    val state = session.episodeState
                    // A running or ending state, or a suspended session, is left untouched and no
                    // refresh starts.
                    if (state != null && !session.suspended && state.state == "paused") {
                        val clock = session.clock
                        val mono = clock.monotonicMillis()
                        val wall = clock.epochMillis()
                        session.episodeState = session.withStatus(
                            state.copy(
                                eventCount = state.eventCount + 1,
                                lastEventElapsedMs = null,
                                lastEventWallTimeMs = null,
                                pointSeqA = null,
                                pointSeqB = null,
                                activePointSeqA = state.totalPointSeqA,
                                activePointSeqB = state.totalPointSeqB,
                                permissionStatus = null,
                                recheckCheckpoint = null,
                                checkpoint = null,
                            ),
                            "running",
                        ).copy(
                            lastActiveElapsedMs = mono,
                            lastActiveMs = wall,
                            episodeStartElapsedMs = mono,
                            episodeStartTimeMs = wall,
                        )
                        // The checkpoint gets the same mono and wall readings as the episode
                        // start.
                        session.setCheckpoint(mono, wall)
                        session.persistState()
                        sessionTime = mono
                    }
                }
                // sessionTime is set only when a resume happened, so refresh restarts only then.
                if (sessionTime != null) controller.startPeriodicRefresh()
            }
        }
    }
}
