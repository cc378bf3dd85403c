package com.dorbevo.sigma.run.recovery.runtime

import android.content.Context
import android.os.SystemClock
import app.callbacks.BroadcastController
import app.track2.TrackSink
import app.track2.PointTrack
import app.track2.TrackHandle
import kotlinx.coroutines.launch
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.store.PointAdmissionResult
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunRecoverySession

/**
 * One run's capture host and shared terminal handle: it owns the run's [PointTrack], admits the
 * session's accepted points in sequence order, pauses and resumes the track, and when the handle is
 * released settles the opened session with the track's final totals through [settlementHandler].
 */
class RunTerminalSettlementCoordinator(
    context: Context,
    private val settlementHandler: SettlementHandler,
) : RunSessionHost, TrackHandle {
    private val track = PointTrack(context.applicationContext)
    private val lock = Any()
    private val listeners = LinkedHashSet<TrackSink>()
    private var session: RunRecoverySession? = null
    private var closed = false
    private var released = false

    override fun getController(): PointTrack = track

    override fun addListener(listener: TrackSink) {
        synchronized(lock) {
            if (listeners.add(listener)) track.addObserver(listener)
        }
    }

    override fun removeListener(listener: TrackSink) {
        synchronized(lock) {
            listeners.remove(listener)
            if (track.listener === listener) track.listener = null
        }
    }

    override fun openSession(recoverySession: RunRecoverySession, callbackDispatcher: BroadcastController): RunSessionPort {
        synchronized(lock) {
            check(!closed) { "Run session host is disposed" }
            session = recoverySession
        }
        return object : RunSessionPort {
            private var lastSequence = -1L

            override fun currentTick(): Long = SystemClock.elapsedRealtime()

            override fun open(acceptedPoint: RunAcceptedPoint): PointAdmissionResult = synchronized(lock) {
                when {
                    closed -> PointAdmissionResult.Stopped.instance
                    acceptedPoint.clientSessionId != recoverySession.clientSessionId ||
                        acceptedPoint.sourceGeneration != recoverySession.sourceGeneration -> PointAdmissionResult.Rejected.instance
                    acceptedPoint.sequence <= lastSequence -> PointAdmissionResult.Duplicate(acceptedPoint.sequence)
                    else -> {
                        lastSequence = acceptedPoint.sequence
                        PointAdmissionResult.Admitted(acceptedPoint.sequence)
                    }
                }
            }

            override suspend fun pauseAt(tick: Long) {
                track.pause()
            }

            // PointTrack's finish() is the call that resumes location and the RESUME state.
            override suspend fun resumeAt(tick: Long) {
                track.finish()
            }
        }
    }

    override fun dispose() {
        synchronized(lock) { closed = true }
    }

    /** Releases the track once; a session that was opened is then settled with the track's totals. */
    override fun release() {
        val opened = synchronized(lock) {
            if (released) return
            released = true
            closed = true
            listeners.clear()
            session.also { session = null }
        }
        val stats = track.trackState.stats
        val settlement = RunTerminalSettlement(
            stats.userTime, stats.calTime, stats.asTime, stats.fastestSection, stats.distance,
        )
        track.releaseResources()
        if (opened != null) {
            ApplicationRunActiveRecovery.scope().launch { settlementHandler.settle(opened, settlement) }
        }
    }
}
