package com.dorbevo.sigma.run.recovery.runtime

import app.recovery.RunRecoveryLogEvent
import app.ui.dispatch.SwitchLambda
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException
import kotlinx.coroutines.Job
import run.recovery.store.DeliveryMode
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunRecoveryCheckpoint
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunRecoveryStore
import run.recovery.upload.RunCadenceUploadScheduler
import run.recovery.upload.RunRecoveryUploadPlan

/**
 * The recovery coordinator of one engine's store, built by the runtime registry for each engine.
 * Points go to the store one by one (the store moves the session's checkpoint with each), and the
 * checkpoint of the last point written is kept for [currentCheckpoint]. The registry hands it the
 * engine's cadence upload scheduler through [onEvent]. StoreRecoveryCoordinator adds the methods
 * that take a ContinuationImpl.
 */
abstract class StoreRecoveryCoordinatorBase(
    @JvmField val store: RunRecoveryStore,
    private val onLogEvent: (RunRecoveryLogEvent) -> Unit,
) : RecoveryCoordinator, RunEventListener {
    @Volatile @JvmField var checkpoint: RunRecoveryCheckpoint? = null
    @Volatile @JvmField var currentRun: RunRecoverySession? = null
    @Volatile @JvmField var terminalGateOwner: RunTerminalGateOwner? = null
    @Volatile @JvmField var deliveryMode: DeliveryMode = DeliveryMode.LEGACY
    @Volatile @JvmField var cadenceScheduler: RunCadenceUploadScheduler? = null
    @Volatile @JvmField var drainJob: Job? = null

    /** The tail accepted by [applyUploadPlan] and the callback its batch results go to. */
    @Volatile @JvmField var uploadPlan: RunRecoveryUploadPlan? = null
    @Volatile @JvmField var uploadResultCallback: Function1<*, *>? = null

    @JvmField val sourceStartValues = mutableMapOf<RunSourceIdentity, Long>()
    @JvmField val sourceLatestValues = mutableMapOf<RunSourceIdentity, Long>()
    @JvmField val sourceStates = mutableMapOf<RunSourceIdentity, Int>()
    @JvmField val pointBindings = mutableMapOf<RunSourceIdentity, RunAcceptedPointBinding>()
    @JvmField val cadenceBindings = mutableMapOf<RunSourceIdentity, RunAcceptedCadenceBinding>()

    override fun onEvent(event: RunCadenceUploadScheduler?) {
        cadenceScheduler = event
    }

    override fun currentCheckpoint(): RunRecoveryCheckpoint? = checkpoint

    override fun reset() {
        checkpoint = null
        currentRun = null
        uploadPlan = null
        uploadResultCallback = null
        synchronized(this) {
            sourceStartValues.clear()
            sourceLatestValues.clear()
            sourceStates.clear()
            pointBindings.clear()
            cadenceBindings.clear()
        }
    }

    /** The capture is gone: its bindings and source states are dropped; the checkpoint stays. */
    override fun finalizeRun() {
        synchronized(this) {
            pointBindings.clear()
            cadenceBindings.clear()
            sourceStates.clear()
        }
    }

    override fun sourceStartValue(kinematicSource: RunSourceIdentity): Long? =
        synchronized(this) { sourceStartValues[kinematicSource] }

    override fun sourceLatestValue(kinematicSource: RunSourceIdentity): Long? =
        synchronized(this) { sourceLatestValues[kinematicSource] }

    /** The first value of a source is also its start value; true when the latest value changed. */
    override fun updateSourceValue(kinematicSource: RunSourceIdentity, value: Long): Boolean =
        synchronized(this) {
            sourceStartValues.getOrPut(kinematicSource) { value }
            sourceLatestValues.put(kinematicSource, value) != value
        }

    override fun setSourceState(kinematicSource: RunSourceIdentity, state: Int?) {
        synchronized(this) {
            if (state == null) sourceStates.remove(kinematicSource) else sourceStates[kinematicSource] = state
        }
    }

    /** The gate is free or already held by [terminalGateOwner]; false when another owner holds it. */
    override fun tryAcquireTerminalGate(
        terminalGateOwner: RunTerminalGateOwner,
        settlementLedgerAdapter: app.image.preview.PreviewActionCallback?,
    ): Boolean = synchronized(this) {
        val holder = this.terminalGateOwner
        if (holder != null && holder != terminalGateOwner) return false
        this.terminalGateOwner = terminalGateOwner
        true
    }

    override fun isTerminalGateOwner(terminalGateOwner: RunTerminalGateOwner): Boolean =
        this.terminalGateOwner == terminalGateOwner

    override fun releaseTerminalGate(terminalGateOwner: RunTerminalGateOwner) {
        synchronized(this) {
            if (this.terminalGateOwner == terminalGateOwner) this.terminalGateOwner = null
        }
    }

    override fun setDeliveryMode(removeLocationUpdatesPendingIntent: DeliveryMode) {
        deliveryMode = removeLocationUpdatesPendingIntent
    }

    override fun onPointBinding(event: RunAcceptedPointBinding) {
        synchronized(this) { pointBindings[event.source] = event }
    }

    override fun onCadenceBinding(event: RunAcceptedCadenceBinding) {
        synchronized(this) { cadenceBindings[event.source] = event }
    }

    override fun onRecoveryEvent(event: RunRecoveryLogEvent) {
        onLogEvent(event)
    }

    /** Writes [chronologicalPoints] of [localRun] in order; the last one written is the checkpoint. */
    override suspend fun persistPoints(localRun: RunRecoverySession, chronologicalPoints: List<RunAcceptedPoint>) {
        currentRun = localRun
        for (point in chronologicalPoints) {
            store.saveEventRecord(point)
            val payload = point.payload
            checkpoint = RunRecoveryCheckpoint(
                payload.distanceMeters, payload.durationMillis, payload.activeDurationMillis,
                payload.calories, point.sectionId, payload.locationTimeMillis,
            )
        }
    }

    /** BLOCKED when the store refuses writes under its block marker. */
    override suspend fun settlePoints(activeRun: RunRecoverySession, gpsSamples: List<RunAcceptedPoint>): RunSettleState =
        try {
            persistPoints(activeRun, gpsSamples)
            RunSettleState.SETTLED
        } catch (blocked: RunRecoveryBlockedException) {
            RunSettleState.BLOCKED
        }

    /**
     * Takes the tail of [localRun]; false (identity conflict) when a pack holds a point of another
     * session or source generation.
     */
    override fun applyUploadPlan(
        localRun: RunRecoverySession,
        aggregate: RunRecoveryUploadPlan,
        function1: Function1<*, *>,
    ): Boolean {
        val matches = aggregate.packs.all { pack ->
            pack.points.all {
                it.clientSessionId == localRun.clientSessionId && it.sourceGeneration == localRun.sourceGeneration
            }
        }
        if (!matches) return false
        currentRun = localRun
        uploadPlan = aggregate
        uploadResultCallback = function1
        return true
    }

    override suspend fun appendPoints(
        localRun: RunRecoverySession,
        gpsSamples: List<*>,
        aggregate: RunRecoveryUploadPlan,
        schedulerState: SwitchLambda,
    ): Any? {
        persistPoints(localRun, gpsSamples.filterIsInstance<RunAcceptedPoint>())
        return applyUploadPlan(localRun, aggregate, schedulerState)
    }

    override suspend fun closeAll() {
        drainJob?.cancel()
        drainJob = null
        reset()
    }

    /** Reloads the checkpoint from the store's active session. */
    protected suspend fun reloadCheckpoint(): Any? {
        val session = store.loadActiveSession() ?: return null
        currentRun = session
        checkpoint = session.checkpoint()
        return session
    }

    /** Reads the stored session [runId] and takes its checkpoint. */
    protected suspend fun loadSnapshot(runId: String): RunRecoverySession? {
        val session = store.loadSessionById(runId) ?: return null
        currentRun = session
        checkpoint = session.checkpoint()
        return session
    }

    /** Starts (or joins) the cadence drain of the current run. */
    protected fun requestDrain(): Job? {
        val sessionId = currentRun?.clientSessionId ?: return null
        return cadenceScheduler?.requestDrain(sessionId)?.also { drainJob = it }
    }

    protected suspend fun joinDrain(): Any? {
        drainJob?.join()
        return Unit
    }

    /** A forced cadence drain of the current run; its delivery depth, or null without a run. */
    protected suspend fun forceDrain(): Any? {
        val sessionId = currentRun?.clientSessionId ?: return null
        return cadenceScheduler?.drainSession(sessionId, true)
    }

    private fun RunRecoverySession.checkpoint() = RunRecoveryCheckpoint(
        distanceMeters, durationMillis, activeDurationMillis, calories, sectionId, lastLocationWallTimeMillis,
    )
}
