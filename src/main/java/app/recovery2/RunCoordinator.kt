/*
 * Tracks pre-running attempts and their start requests by attempt token, and makes sure each
 * attempt is settled only once. getOrCreateRun registers an ActiveRun. adoptRun, cancelByUser,
 * completeStart, cancelActiveRun and dropPendingRun end it: each path goes on only when the
 * matching holder's tryPublish or gate compareAndSet succeeds. It then clears the shared maps
 * under lock, the journal entry and the recovery record. Metrics go through recordEvent, which
 * builds metadata and hands a supplier to the dispatcher. The companion holds the shared instance
 * and builds the attribute maps those suppliers use.
 */
package app.recovery2

import app.account3.AccountManager
import app.publish.AttemptResolver
import app.run2.BackgroundRunTracker
import app.run2.Dispatcher2
import app.run2.MetricKey
import app.run2.ResultHolder
import app.run2.RunActiveContext
import app.run2.RunAttemptContext
import app.run2.RunEvent
import app.run2.RunFlowDispatcher
import app.run2.RunFlowRecoveryManager
import app.run2.RunObservabilityConfigSnapshot
import app.run2.RunObservabilityDispatcher
import app.run2.RunRequestSnapshot
import kotlin.jvm.internal.Ref
import java.util.UUID

/**
 * Each collaborator has a default; idGenerator appends a random UUID to its prefix, so "run"
 * becomes "run_" followed by a UUID.
 */
internal class RunCoordinator(
    val config: AttemptResolver = AttemptResolver.instance,
    internal val attemptStore: RunFlowRecoveryManager = RunFlowRecoveryManager.lazyInstance.value,
    val preferenceStore: RunFlowDispatcher = RunFlowDispatcher(),
    private val gateSettings: Dispatcher2 = RunObservabilityDispatcher.instance,
    val clock: TimeSource = TimeSource.SYSTEM,
    private val attachmentResolver: SnapshotProvider = EventContextFactory.INSTANCE,
    val idGenerator: (String) -> String = { "${it}_${UUID.randomUUID()}" },
    val routeResolver: Scheduler = RunTimerScheduler.INSTANCE,
    val startTimeoutMs: Long = 30_000L,
    private val adoptTimeoutMs: Long = 30_000L,
    val observationFactory: () -> String = UserIdLookup(AccountManager.INSTANCE),
    internal val journal: PreRunningStateStore = PreRunningStateStore.lazyInstance.value,
    internal val eventRecorder: BackgroundRunTracker = BackgroundRunTracker.shared,
) {
    // These are the values tryTransition publishes into a run's cancellation holder: adoptRun
    // publishes NOT_ADOPTED and the teardown paths publish CANCELLED.
    enum class AdoptionState { ADOPTED, NOT_ADOPTED, CANCELLED }

    data class RouteAttachment(
        val attemptToken: String,
        val activeContext: RunActiveContext?,
    )

    // Per-attempt state; adoption, precheck outcome and cancellation are separate holders, so
    // deciding one does not decide the others.
    class ActiveRun(
        val attempt: RunAttemptContext,
        val startedAtMs: Long,
        val precheckResult: RunPrecheckGate,
    ) {
        /**
         * Read without any lock in cancelByUser; volatile makes a write from another thread
         * visible there.
         */
        @Volatile
        var running: Boolean = false
        /**
         * Cancelled and cleared by the first successful tryTransition; left untouched when a
         * transition is refused.
         */
        var delayedAbort: Cancellable? = null
        val adoption = ResultHolder()
        val precheckOutcome = ResultHolder()
        val cancellation = ResultHolder()

        @Synchronized
        fun tryTransition(state: AdoptionState): Boolean {
            if (!cancellation.tryPublish(state)) {
                return false
            }
            delayedAbort?.cancel()
            delayedAbort = null
            return true
        }
    }

    data class RunningObservation(
        val active: RunActiveContext,
        val gate: TerminalDeliveryController,
    )

    object CancelMarker

    object PendingMarker

    // Guards runsByAttemptToken, startRequestsByInvocation, runningObservations and
    // attemptHandles.
    internal val lock = Any()
    internal val runsByAttemptToken = mutableMapOf<String, ActiveRun>()
    // Keyed by the snapshot's requestId, as findObservation and dropPendingRun look it up.
    internal val startRequestsByInvocation = mutableMapOf<String, StartRequestObservation>()
    // Keyed by attempt token; cancelByUser reads it to find the gate of a running attempt.
    internal val runningObservations = mutableMapOf<String, RunningObservation>()

    // The new run is built outside the lock and inserted with getOrPut, so when two callers race
    // both get the run stored first and the other one is discarded.
    fun getOrCreateRun(attempt: RunAttemptContext): ActiveRun {
        synchronized(lock) {
            runsByAttemptToken[attempt.attemptToken]?.let { return it }
        }

        val startedAtMs = clock.monotonicMillis()
        // The settlement handler needs the run and the run needs the gate, so the ref is filled
        // after the gate is built.
        val runRef = Ref.ObjectRef<ActiveRun>()
        val precheckResult = RunPrecheckGate(RunPrecheckSettlementHandler(this, runRef))
        runRef.element = ActiveRun(
            attempt = attempt,
            startedAtMs = startedAtMs,
            precheckResult = precheckResult,
        )
        return synchronized(lock) {
            runsByAttemptToken.getOrPut(attempt.attemptToken) { runRef.element }
        }
    }

    // Returns false when the token is unknown or the run already has a published state.
    // FLOW_INTERRUPTED is recorded only when attemptStore has an elapsed time for the session.
    fun adoptRun(attemptToken: String?): Boolean {
        val run = findRun(attemptToken) ?: return false
        if (!run.tryTransition(AdoptionState.NOT_ADOPTED)) {
            return false
        }
        val attempt = run.attempt
        val elapsed = attemptStore.getElapsedTime(attempt.runSessionId)
        if (elapsed != null) {
            recordEvent(RunEvent.FLOW_INTERRUPTED, attempt.config, InterruptionEventSupplier(this, run, elapsed))
        }
        journal.deleteIfMatches(attempt.runSessionId, attempt.attemptToken)
        cancelActiveRun(run)
        return true
    }

    // No-op for an unknown token; otherwise the precheck gate receives a non-recoverable
    // active-run failure.
    fun reportActiveRunExists(attemptToken: String) {
        findRun(attemptToken)?.precheckResult?.submit(
            TerminalOutcome.Failed(
                result = "business_abnormal",
                reasonCode = "ACTIVE_RUN_EXISTS",
                failedCheck = "active_run",
                recoveryMode = "not_recoverable",
            ),
        )
    }

    // Running with a gate: the outcome is delivered through the gate. Running without one: tear
    // down if precheckOutcome accepts the marker. Not running: submit a failure matching the last
    // precheck kind.
    fun cancelByUser(attemptToken: String) {
        val run = findRun(attemptToken) ?: return
        if (run.running) {
            val runningObservation = synchronized(lock) { runningObservations[attemptToken] }
            val gate = runningObservation?.gate
            if (gate != null) {
                val outcome = EnterRunningOutcome.Failed(
                    failedComponent = "user",
                    reasonCode = "ENTER_RUNNING_USER_CANCELLED",
                    result = "user_cancelled",
                )
                // Only the first terminal outcome is delivered; the pending timeout is taken over under the gate lock.
                val delivery = synchronized(gate.lock) {
                    // Succeeds only when the gate has no outcome yet; a later cancel or timeout
                    // result leaves the first one in place.
                    if (gate.outcome.compareAndSet(null, outcome)) {
                        val pendingJob = gate.timeoutHandle
                        gate.timeoutHandle = null
                        TerminalDeliveryController.TerminalDelivery(outcome, pendingJob)
                    } else {
                        null
                    }
                }
                // The timeout cancel and the delivery callback run outside the gate lock so that
                // neither executes while holding it.
                if (delivery != null) {
                    delivery.timeoutHandle?.cancel()
                    gate.onDelivered(delivery.terminal)
                }
                // The run stays registered here; this path changes only the gate's state.
                return
            }
            // A false result means a precheck outcome was already published, so teardown is
            // skipped.
            if (!run.precheckOutcome.tryPublish(AdoptionGateHolder)) {
                return
            }
            val attempt = run.attempt
            journal.deleteIfMatches(attempt.runSessionId, attempt.attemptToken)
            cancelActiveRun(run)
            return
        }
        // The failure depends on the stage reached: no kind yet gives PRECHECK_USER_CANCELLED on
        // page_state, PERMISSION gives LOCATION_PERMISSION_DENIED, and SYSTEM_SERVICE uses the
        // gate's own error.
        when (run.precheckResult.lastKind) {
            null,
            -> run.precheckResult.submit(
                app.recovery2.TerminalOutcome.Failed(
                    result = "user_cancelled",
                    reasonCode = "PRECHECK_USER_CANCELLED",
                    failedCheck = "page_state",
                    recoveryMode = "manual_reclick",
                ),
            )
            RunPrecheckGate.PrecheckKind.PERMISSION ->
                run.precheckResult.submit(
                    app.recovery2.TerminalOutcome.Failed(
                        result = "environment_blocked",
                        reasonCode = "LOCATION_PERMISSION_DENIED",
                        failedCheck = "location_permission",
                        recoveryMode = "manual_reclick",
                        errorDomain = "environment",
                    ),
                )
            RunPrecheckGate.PrecheckKind.SYSTEM_SERVICE -> run.precheckResult.submit(RunPrecheckGate.buildPrecheckError())
        }
    }

    // The supplier is not run here; it goes with the metadata into PointReportSupplier, which the
    // dispatcher runs.
    fun recordEvent(
        event: RunEvent,
        config: RunObservabilityConfigSnapshot,
        supplier: () -> Map<MetricKey, Any?>,
    ) {
        if (!config.isRunObservabilityEnabled) {
            return
        }
        // The timestamp is taken before the metadata is built, so it reflects the call time.
        val timeUnixMs = clock.epochMillis()
        // A throwing or null snapshot drops the event silently rather than failing the caller.
        val metadata = runCatching {
            attachmentResolver.snapshot().withClientEventTimeMs(timeUnixMs)
        }.getOrNull() ?: return
        gateSettings.dispatch(PointReportSupplier(this, event, metadata, config, supplier))
    }

    // Nothing is emitted when attemptStore has no value for the session; that value is passed as
    // the sequence number, and the duration comes from elapsedSince.
    fun emitStartResult(
        requested: StartRequestObservation,
        errorCode: String?,
        errorMsg: String?,
        errorReason: String?,
        eventData: String?,
        gateCode: String? = null,
        evidence: RunApiFailureEvidence? = null,
    ) {
        val snapshot = requested.snapshot
        val sequenceNo = attemptStore.getElapsedTime(snapshot.runSessionId) ?: return
        recordEvent(
            event = RunEvent.START_RESULT,
            config = snapshot.config,
            supplier = RequestFailureEvent(
                this,
                requested,
                sequenceNo,
                errorCode,
                errorMsg,
                errorReason,
                elapsedSince(requested.startedElapsedMs),
                eventData,
                gateCode,
                evidence,
            ),
        )
    }
    // Returns false when no observation matches or its terminal holder was already published. That
    // holder makes only one of completeStart and cancelActiveRun settle a given request.
    fun completeStart(
        snapshotCandidate: RunRequestSnapshot?,
        errorCode: String?,
        errorMsg: String?,
        errorReason: String?,
        eventData: String?,
        gateCode: String? = null,
        evidence: RunApiFailureEvidence? = null,
    ): Boolean {
        val requested = findObservation(snapshotCandidate) ?: return false
        if (!requested.terminal.tryPublish(CancelMarker)) {
            return false
        }
        emitStartResult(requested, errorCode, errorMsg, errorReason, eventData, gateCode, evidence)
        dropPendingRun(requested.snapshot)
        return true
    }

    // tryTransition comes before the maps are cleared, so a pending delayedAbort is cancelled even
    // when the run was already removed. Its result is ignored, so a run that was already adopted
    // is still torn down.
    fun cancelActiveRun(run: ActiveRun) {
        eventRecorder.endMatchingSession(run.attempt.runSessionId)
        run.tryTransition(AdoptionState.CANCELLED)
        synchronized(lock) {
            startRequestsByInvocation.values
                .filter { it.snapshot.attemptToken == run.attempt.attemptToken }
                .forEach { it.terminal.tryPublish(CancelMarker) }
            // Removed by attempt token, not requestId, so every start request of the attempt is
            // marked and dropped together.
            startRequestsByInvocation.entries.removeAll { it.value.snapshot.attemptToken == run.attempt.attemptToken }
            runsByAttemptToken.remove(run.attempt.attemptToken)
        }
        attemptStore.removeRecovery(run.attempt.attemptToken)
    }

    // Only the one requestId is removed; other start requests with the same attempt token stay in
    // the map, while the run itself is removed.
    fun dropPendingRun(snapshot: RunRequestSnapshot) {
        eventRecorder.endMatchingSession(snapshot.runSessionId)
        journal.deleteIfMatches(snapshot.runSessionId, snapshot.attemptToken)
        findRun(snapshot.attemptToken)?.tryTransition(AdoptionState.CANCELLED)
        attemptStore.removeRecovery(snapshot.attemptToken)
        synchronized(lock) {
            startRequestsByInvocation.remove(snapshot.requestId)
            runsByAttemptToken.remove(snapshot.attemptToken)
        }
    }

    // No-op for a null or unknown token.
    fun finishAttempt(attemptToken: String?) { findRun(attemptToken)?.let { cancelActiveRun(it) } }

    fun findRun(attemptToken: String?): ActiveRun? {
        if (attemptToken == null) return null
        synchronized(lock) {
            return runsByAttemptToken[attemptToken]
        }
    }

    // Both ids must match: a snapshot with a known requestId but a different
    // requestContextSnapshotId gets null.
    fun findObservation(snapshot: RunRequestSnapshot?): StartRequestObservation? {
        snapshot ?: return null
        synchronized(lock) {
            return startRequestsByInvocation[snapshot.requestId]
                ?.takeIf { it.snapshot.requestContextSnapshotId == snapshot.requestContextSnapshotId }
        }
    }

    // Clamped at zero: start 1500 and now 1200 gives 0, not -300.
    fun elapsedSince(startedElapsedMs: Long): Long =
        (clock.monotonicMillis() - startedElapsedMs).coerceAtLeast(0L)

    // Published into precheckOutcome by cancelByUser.
    object AdoptionGateHolder

    // The session-created step of a tracked attempt (event, checkpoint, heartbeat, timeout).
    object SessionCreatedMark

    /** A tracked attempt: each mark is taken at most once; the first outcome wins, then the timeout is dropped. */
    class AttemptHandle(val attempt: RunAttemptContext) {
        /**
         * Marks are compared by equals, so an object such as SessionCreatedMark can be taken only
         * once per handle.
         */
        val marks = Marks()
        val outcome = Outcome()
        /**
         * release reads and clears this under the handle's monitor.
         */
        var timeoutHandle: Cancellable? = null

        class Marks {
            private val taken = HashSet<Any>()
            /**
             * HashSet.add returns false for a mark already taken.
             */
            @Synchronized fun markOnce(mark: Any): Boolean = taken.add(mark)
        }

        class Outcome {
            private val ref = java.util.concurrent.atomic.AtomicReference<Any?>(null)
            fun peek(): Any? = ref.get()
            /**
             * compareAndSet from null keeps the first value; peek returns null until then.
             */
            fun tryPublish(value: Any): Boolean = ref.compareAndSet(null, value)
        }
    }

    internal val attemptHandles = mutableMapOf<String, AttemptHandle>()

    // The handle of the attempt's token; a reused attempt gets the handle it already has.
    fun trackAttempt(attempt: RunAttemptContext): AttemptHandle = synchronized(lock) {
        attemptHandles.getOrPut(attempt.attemptToken) { AttemptHandle(attempt) }
    }

    // Stops tracking the attempt and cancels its pending timeout.
    fun release(handle: AttemptHandle) {
        synchronized(lock) {
            // The identity check keeps a stale handle from removing a newer handle tracked under
            // the same token.
            if (attemptHandles[handle.attempt.attemptToken] === handle) attemptHandles.remove(handle.attempt.attemptToken)
        }
        // Taken and cleared under the handle's monitor but cancelled outside it; a second release
        // finds null and cancels nothing.
        val timeout = synchronized(handle) { handle.timeoutHandle.also { handle.timeoutHandle = null } }
        timeout?.cancel()
    }

    // completeStart and cancelActiveRun publish CancelMarker into terminal; each observation has
    // its own holder by default.
    data class StartRequestObservation(
        val snapshot: RunRequestSnapshot,
        val startedElapsedMs: Long,
        val terminal: ResultHolder = ResultHolder(),
    )

    companion object {
        /**
         * Synchronized lazy init builds the shared instance once, on first access.
         */
        val instance: RunCoordinator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RunCoordinator() }

        fun buildAttemptAttributes(attempt: RunAttemptContext, sessionSequenceNo: Long): Map<MetricKey, Any> =
            mapOf(
                MetricKey.ENTRY_INVOCATION_ID to attempt.entryInvocationId,
                MetricKey.RUN_SESSION_ID to attempt.runSessionId,
                MetricKey.ATTEMPT_TOKEN to attempt.attemptToken,
                MetricKey.SESSION_SEQUENCE_NO to sessionSequenceNo,
                MetricKey.ENTRY_SOURCE to attempt.entrySource.wireValue,
                MetricKey.SCENE to attempt.scene.wireValue,
            )

        /**
         * Only the duration varies; source, precision and cross-process flag are fixed.
         */
        fun buildDurationAttributes(durationMs: Long): Map<MetricKey, Any> =
            mapOf(
                MetricKey.DURATION_MS to durationMs,
                MetricKey.DURATION_SOURCE to "monotonic",
                MetricKey.DURATION_PRECISION to "exact",
                MetricKey.CROSS_PROCESS to false,
            )

        // Keeps only the attributes whose value is present and not blank.
        fun nonBlankAttributes(vararg pairs: Pair<MetricKey, String?>): Map<MetricKey, String> = buildMap {
            for ((key, value) in pairs) {
                // Pairs (A, null), (B, "  "), (C, "x") give the map {C=x}.
                val text = value?.takeUnless { it.isBlank() } ?: continue
                put(key, text)
            }
        }

        /**
         * Same keys as buildAttemptAttributes, taken from a request snapshot instead of an
         * attempt.
         */
        fun buildRequestAttributes(snapshot: RunRequestSnapshot, sessionSequenceNo: Long): Map<MetricKey, Any> =
            mapOf(
                MetricKey.ENTRY_INVOCATION_ID to snapshot.entryInvocationId,
                MetricKey.RUN_SESSION_ID to snapshot.runSessionId,
                MetricKey.ATTEMPT_TOKEN to snapshot.attemptToken,
                MetricKey.SESSION_SEQUENCE_NO to sessionSequenceNo,
                MetricKey.ENTRY_SOURCE to snapshot.entrySource.wireValue,
                MetricKey.SCENE to snapshot.scene.wireValue,
            )
    }
}
