package com.dorbevo.sigma.run.recovery.runtime

import accepted.pipeline.AcceptedCadenceSource
import accepted.pipeline.AcceptedRunPointSource
import accepted.pipeline.AdmissionGate
import app.callbacks.BroadcastController
import app.lambdas.LambdaDispatcher
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore
import run.recovery.store.RunRecoverySession

/**
 * The run's source starts owned by this engine: the track of the run's terminal handle admits its
 * accepted points, in sequence from the session's admitted one, to a persistence port that writes
 * them (and so the session's checkpoint) to the store and becomes the engine's capture host; its
 * step samples go to the session's cadence writer. The track takes its metrics from the durable
 * candidates while the reservation holds.
 */
internal suspend fun RunSessionEngine.startSourceOwned(session: RunRecoverySession) {
    val track = terminalHandle()?.controller ?: return
    val source = RunSourceIdentity(session.clientSessionId, session.sourceGeneration)
    val port = RunPersistenceFactory(store, scope, AndroidAtomicRunRecoveryBlockMarkerStore(track.context), progressTracker)
        .openSession(session, BroadcastController(11, this, source))
    startSourceOwnedContinuation(this, source, port)
    val sink = RunAcceptedPointSink(source, port, { handleSourceError(source, it) }, { recoveryCoordinator.updateSourceValue(source, it) })
    val binding = RunAcceptedPointBinding(source, session.admittedSequence, sink) {}
    recoveryCoordinator.onPointBinding(binding)
    synchronized(track.stateLock) {
        track.trackDrawer.calorieOverridden = true
        track.locationBuffer.install(
            AdmissionGate.Reservation(AcceptedRunPointSource(source.clientSessionId, source.sourceGeneration), session.admittedSequence, sink, binding),
        )
    }
    val cadenceFrom = store.loadPointsSince(session.sourceGeneration, session.clientSessionId) ?: 0L
    val cadence = sourceFactory?.create(session, cadenceFrom, LambdaDispatcher(10, this, source)) ?: return
    val cadenceSink = RunAcceptedCadenceSink(source, cadence) { handleSourceError(source, it) }
    track.stepUploader.fenceTracker.install(AcceptedCadenceSource(source.clientSessionId, source.sourceGeneration), session.sectionId, cadenceFrom, cadenceSink)
    recoveryCoordinator.onCadenceBinding(RunAcceptedCadenceBinding(source, session.sectionId, cadenceFrom, cadenceSink))
}
