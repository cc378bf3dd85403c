/*
 * Drives the periodic work for the current session. Mode 0 marks the episode ending, persists it
 * and cancels futures. Any other mode runs three passes in order, each re-reading
 * controller.session. The first calls tracker recovery once both the time since the anchor and the
 * time since last activity reach the grace window. The second, at most every 10 s, restarts the
 * episode start times and opens a recheck checkpoint after the gap threshold. The third schedules
 * StartupTask mode 2 while an incomplete recheck checkpoint exists and no refresh is pending.
 */
package app.runhealth

import app.startup.StartupTask
import java.util.concurrent.TimeUnit

internal class RunTickAction(private val controller: SyncController, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val session = controller.session
                if (session != null) {
                    val state = session.episodeState
                    // A state that is already ending is not persisted again; futures are cancelled
                    // either way.
                    if (state != null && state.state != "ending") {
                        session.clearCheckpoint()
                        session.episodeState = session.withStatus(state, "ending")
                        session.persistState()
                    }
                }
                controller.cancelFutures()
            }

            else -> {
                var session = controller.session
                if (session != null) {
                    val state = session.episodeState
                    if (state != null && state.state == "running") {
                        val clock = session.clock
                        val wall = clock.epochMillis()
                        val mono = clock.monotonicMillis()
                        // The anchor prefers the session's checkpoint readings and falls back to
                        // the episode start fields when none is set.
                        val anchorMono = session.checkpointWallMs ?: state.episodeStartTimeMs
                        val anchorWall = session.checkpointMonoMs ?: state.episodeStartElapsedMs
                        // Negative differences clamp to 0. For example, wall 100000 with anchor
                        // 40000 gives 60000.
                        val elapsedMono = (wall - anchorMono).coerceAtLeast(0L)
                        // The checkpoint moves to now before the check, so the next tick measures
                        // from here.
                        session.setCheckpoint(mono, wall)
                        // Missing times count as 0. With a grace window of 60000, wall 200000 and
                        // last activity 130000, the gap is 70000, so recovery runs if elapsedMono
                        // also reaches 60000.
                        val lastActivity = maxOf(state.lastBusinessPointTime ?: 0L, state.lastEventWallTimeMs ?: 0L, state.lastActiveMs)
                        if (elapsedMono >= session.graceWindowMs && wall - lastActivity >= session.graceWindowMs) {
                            // Recovery gets a copy whose episode start fields hold the anchor
                            // values, with no exit info and the state's own process instance id.
                            RunCollectionHealthTracker.recoverFromExitInfo(session, state.copy(episodeStartElapsedMs = anchorWall, episodeStartTimeMs = anchorMono), null, state.processInstanceId)
                        }
                    }
                }
                // Re-read because recovery may have replaced the session or its state.
                session = controller.session
                if (session != null) {
                    val state = session.episodeState
                    if (state != null && state.state == "running") {
                        val clock = session.clock
                        val wall = clock.epochMillis()
                        // Ticks less than 10000 ms after lastTickMs change and persist nothing.
                        // For example, lastTickMs 50000 and wall 58000 is skipped.
                        if (wall - state.lastTickMs >= 10000L) {
                            val mono = clock.monotonicMillis()
                            val entered = state.copy(
                                tickCount = state.tickCount + 1L,
                                lastTickMs = wall,
                                episodeStartElapsedMs = mono,
                                episodeStartTimeMs = wall,
                            )
                            val lastEvent = entered.lastEventWallTimeMs
                            // Without a recorded event the last active time is used, and that
                            // choice also picks which pair of point sequence numbers seeds the
                            // checkpoint.
                            val lastActivity = lastEvent ?: entered.lastActiveMs
                            // Open a recheck checkpoint once no activity was seen for the gap threshold.
                            session.episodeState = if (entered.recheckCheckpoint == null && entered.checkpoint == null && wall - lastActivity >= session.gapThresholdMs) {
                                // An existing recheck or open checkpoint blocks a new one. With a
                                // gap threshold of 120000, wall 300000 and last activity 170000,
                                // the gap of 130000 opens one.
                                entered.copy(
                                    recheckCheckpoint = RunHealthEpisodeCheckpoint(
                                        episodeId = session.idSource(),
                                        startElapsedMs = entered.lastEventElapsedMs ?: entered.lastActiveElapsedMs,
                                        startWallTimeMs = lastActivity,
                                        processInstanceIdAtStart = entered.processInstanceId,
                                        createdElapsedMs = mono,
                                        pointBefore = entered.lastAcceptedLocation,
                                        permissionStatus = entered.permissionStatus,
                                        rejectedPointCountAtStart = entered.filteredCount,
                                        pointBeforeSequenceNo = (if (lastEvent != null) entered.pointSeqA else entered.activePointSeqA) ?: 0L,
                                        rawCallbackSequenceAtStart = (if (lastEvent != null) entered.pointSeqB else entered.activePointSeqB) ?: 0L,
                                    ),
                                )
                            } else {
                                entered
                            }
                            // Every accepted tick is persisted, whether or not a checkpoint
                            // opened.
                            session.persistState()
                        }
                    }
                }
                session = controller.session
                if (session != null) {
                    val state = session.episodeState
                    if (state != null) {
                        val checkpoint = state.recheckCheckpoint
                        if (checkpoint != null && !checkpoint.recheckCompleted) {
                            val future = controller.refreshFuture
                            // A refresh is scheduled only when none is pending or the last one is
                            // done, so at most one waits at a time.
                            if (future == null || future.isDone) {
                                controller.refreshFuture = controller.executorLazy.value.schedule(
                                    StartupTask(controller, 2),
                                    controller.session?.episodeState?.stableWindowMs ?: 300000L,
                                    TimeUnit.MILLISECONDS,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
