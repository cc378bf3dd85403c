package com.dorbevo.sigma.run.recovery.runtime

import app.log.AppLog
import app.sport2.RunMode
import app.track2.PointTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import run.recovery.store.RunRecoverySession

/**
 * A run's track runtime: the [PointTrack] that records it, the [tracker] that starts it, and the
 * failure now being settled. [closed] and [current] are guarded by [lock]; a settlement is kept on
 * the failure only while it is still the current one and the runtime is open.
 */
class RedMapRunTrackRuntime(val track: PointTrack, @JvmField val tracker: Tracker) {
    val lock = Any()

    /** Starts the tracker on the source [sourceId], on the main thread as the run page drives its track. */
    suspend fun start(sourceId: String) {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main) { (StartCoroutine(this@RedMapRunTrackRuntime, sourceId, null) as suspend () -> Unit)() }
    }

    /** Stops the track of a run the server ended, on the main thread as [start] does. */
    suspend fun finalizeServerAutoEnd() {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main) { (FinalizeServerAutoEndCoroutine(this@RedMapRunTrackRuntime, null) as suspend () -> Unit)() }
    }

    /**
     * Continues a recovered run's track where its durable [session] left it: the run's note and
     * section, the next live batch [nextBatchId] and the run's distance, calories and times
     * (as the legacy restore's start), so its new fixes record.
     */
    class Tracker(private val track: PointTrack, private val session: RunRecoverySession, private val nextBatchId: Int) {
        fun start(sourceId: String) {
            AppLog.logInfo("RedMapTrack", "continue run ${session.trackId} on source $sourceId")
            track.start(session.trackId, session.sectionId.toInt(), nextBatchId, session.distanceMeters, session.calories.toInt(),
                session.durationMillis, session.activeDurationMillis, RunMode.RUNNING)
            // The run was running: its track resumes at once (PointTrack's finish() is its resumeTrack).
            track.finish()
        }

        /** The server ended the run: its track stops recording where it is (location off, state STOP); no end is sent. */
        fun finalizeServerAutoEnd() {
            AppLog.logInfo("RedMapTrack", "run ${session.trackId} ended at the server")
            track.releaseResources()
        }
    }

    var closed = false

    var current: Failure? = null

    /** A terminal failure of the run, with the track's totals once the track has settled. */
    class Failure {
        var settlement: RunTerminalSettlement? = null
    }
}
