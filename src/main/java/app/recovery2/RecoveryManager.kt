/*
 * Tracks each recovery load from the moment its recovery context is created until it is resolved,
 * discarded or abandoned, and reports outcomes as run observability events. beginOperation
 * registers a PendingLoadObservation keyed by the recovery operation id and arms a load timeout.
 * That timeout or failPendingLoad claims the observation and may park it in the suspended map,
 * from which attachNote or resumeRecovery can revive it. Decision methods set a one-shot flag
 * under the observation's monitor before posting an event and clearing. Both maps are guarded by
 * lock and capped at 64 entries, oldest first; evicted entries have their timers cancelled and
 * their recovery state cleared after the lock is released. Most entry points re-read the current
 * session id and drop an observation that belongs to another session.
 */
package app.recovery2

import app.account3.AccountManager
import app.recoveryui.RecoveryUiDispatcher
import app.run2.BackgroundRunTracker
import app.run2.MetricKey
import app.run2.RecordKind
import app.run2.RunFlowRecoveryManager
import app.run2.RunEvent
import app.run2.Dispatcher2
import app.run2.RunFlowDispatcher
import app.run2.RunObservabilityDispatcher
import app.run2.RunRecoveryBeginResult
import app.run2.RunRecoveryContext
import app.run2.RunSessionState
import java.util.UUID

/**
 * Every collaborator defaults to a shared instance; loadTimeoutMillis sets how long beginOperation
 * waits before failing a load as RECOVERY_LOAD_TIMEOUT.
 */
internal class RecoveryManager(
    val store: RunFlowRecoveryManager = RunFlowRecoveryManager.instance,
    internal val tracker: RunFlowDispatcher = RunFlowDispatcher(),
    private val dispatcher: Dispatcher2 = RunObservabilityDispatcher.instance,
    private val timeSource: TimeSource = TimeSource.SYSTEM,
    private val clockSource: SnapshotProvider = EventContextFactory.INSTANCE,
    internal val scheduler: Scheduler = RunTimerScheduler.INSTANCE,
    private val operationTimeoutMillis: Long = 30_000L,
    private val loadTimeoutMillis: Long = 30_000L,
    val restoreTimeoutMillis: Long = 30_000L,
    private val sessionIdProvider: () -> String = AccountManager::getUserId2,
    private val uiDispatcher: RecoveryUiDispatcher = RecoveryUiDispatcher.instance,
    private val watchdog: EndCoordinator = EndCoordinator.instance,
    internal val activeRunStore: BackgroundRunTracker = BackgroundRunTracker.shared
) {
    /**
     * Carries a claim made under lock out of it, so failPendingLoad can cancel timers, clear state
     * and report without holding lock. evictedOperationId names the oldest suspended entry pushed
     * out by this claim, or is null.
     */
    data class LoadFailureClaim(
        val observation: PendingLoadObservation,
        val timeout: Cancellable,
        val evictedOperationId: String?
    )

    /**
     * Per-load state shared between the timeout task and caller threads; every flag change that
     * decides an outcome happens under this object's monitor, so each one-shot transition is won
     * by at most one caller.
     */
    class PendingLoadObservation(
        val startedAtMonotonicMs: Long,
        val recoveryOperationId: String,
        val noteId: String,
        val sessionKey: String
    ) {
        /**
         * Set by whichever of the load timeout, failPendingLoad or resumeRecovery claims the load
         * result first; later claimants see true and back off.
         */
        var settled: Boolean = false
        /**
         * acceptRecovery proceeds only while this is true.
         */
        var armed: Boolean = false
        /**
         * One flag shared by discard, acceptRecovery and finishOperation, so only the first of
         * them posts a decision event.
         */
        var discardRequested: Boolean = false
        /**
         * continueRecovery proceeds only when this is true and confirmed is still false.
         */
        var confirmable: Boolean = false
        var confirmed: Boolean = false
        /**
         * Stored by beginOperation after scheduling, unless the load was already settled; in that
         * case the new timeout is cancelled instead.
         */
        var loadTimeout: Cancellable? = null
        /**
         * Taken and cancelled by the first of discard, acceptRecovery or finishOperation.
         */
        var discardTimeout: Cancellable? = null
        /**
         * Taken and cancelled by continueRecovery when it confirms.
         */
        var confirmTimeout: Cancellable? = null

        /**
         * Uses the same monitor as the blocks that store or claim timeouts; nulling the fields
         * makes a repeated call a no-op.
         */
        @Synchronized fun cancelAll() {
            loadTimeout?.cancel()
            discardTimeout?.cancel()
            confirmTimeout?.cancel()
            loadTimeout = null
            discardTimeout = null
            confirmTimeout = null
        }

        companion object {
            // Stands in for a timeout that was never scheduled, so a claim still succeeds.
            val NO_TIMEOUT: Cancellable = Cancellable { }
        }
    }

    /**
     * Guards observations and suspended; where an observation's monitor is also taken, lock is
     * acquired first.
     */
    private val lock = Any()
    /**
     * Live loads keyed by recovery operation id; insertion order makes the first entry the oldest,
     * which both eviction paths rely on.
     */
    private val observations = linkedMapOf<String, PendingLoadObservation>()
    /**
     * Loads failed with moveToSuspended, kept so attachNote can revive them; failPendingLoad caps
     * the map at 64.
     */
    private val suspended = linkedMapOf<String, PendingLoadObservation>()

    /**
     * Uses noteId as the map key; a null value is ignored. Fails the live load and clears its
     * state, or drops a leftover suspended entry when nothing live was claimed.
     */
    fun discardPendingRecovery(
        noteId: String?,
        errorCode: String = "RECOVERY_DATA_MISSING",
        failureCategory: String? = "data_quality"
    ) {
        val id = noteId ?: return
        val movedToSuspended =
            failPendingLoad(id, errorCode, failureCategory, moveToSuspended = false)
        // With moveToSuspended false, true means the load was claimed and its state already
        // cleared. When the binding was missing, clearObservation has already emptied suspended,
        // so remove returns null and the state is not cleared twice.
        if (!movedToSuspended && synchronized(lock) { suspended.remove(id) != null }) {
            clearRecoveryState(id)
        }
    }

    /**
     * Returns null when observability is off, the config snapshot throws, no record id is issued,
     * or the id is already bound; otherwise it binds the context and starts observing its load.
     */
    fun beginOperation(route: String?, noteId: String, source: String): RunRecoveryContext? {
        val recoveryState = store.store
        val config = try {
            recoveryState.source.snapshot
        } catch (_: Throwable) {
            null
        }
        var beginResult: RunRecoveryBeginResult? = null
        if (config != null && config.isRunObservabilityEnabled) {
            val operationId = recoveryState.newRecordId(RecordKind.RECOVERY)
            if (operationId != null) {
                val created = RunRecoveryContext(
                    operationId,
                    route?.takeIf { it.isNotBlank() },
                    null,
                    null,
                    config
                )
                // Binding and trimming happen under the store's lock. Example: with 64 bindings,
                // adding one gives 65; the loop removes the first entry, and evictedIds holds its
                // id.
                synchronized(recoveryState.lock) {
                    if (!recoveryState.recoveryBindings.containsKey(operationId)) {
                        recoveryState.recoveryBindings[operationId] = created
                        val evictedIds = ArrayList<String>()
                        // Oldest contexts go first once more than 64 are tracked.
                        while (recoveryState.recoveryBindings.size > 64) {
                            val key = recoveryState.recoveryBindings.entries.first().key
                            recoveryState.recoveryBindings.remove(key)
                            evictedIds.add(key)
                        }
                        beginResult = RunRecoveryBeginResult(created, evictedIds)
                    }
                }
            }
        }
        val begin = beginResult ?: return null
        val context = begin.context
        val observation = PendingLoadObservation(
            startedAtMonotonicMs = timeSource.monotonicMillis(),
            recoveryOperationId = context.recoveryOperationId,
            noteId = noteId,
            sessionKey = currentSessionId()
        )
        // Observations whose bindings were just evicted are dropped too, then the map itself is
        // trimmed; both lists are handled after lock is released.
        val evictedLoads = synchronized(lock) {
            val result = begin.evictedOperationIds.mapNotNull { operationId ->
                observations.remove(operationId)?.let { operationId to it }
            }
            observations[context.recoveryOperationId] = observation
            evictExcessObservations() + result
        }
        // Each evicted load has its timers cancelled and its binding, run session and watchdog
        // state cleared.
        evictedLoads.forEach { (operationId, evicted) ->
            evicted.cancelAll()
            clearRecoveryState(operationId)
        }
        // If scheduling throws, the load runs without a timeout.
        val loadTimeout = try {
            scheduler.schedule2(loadTimeoutMillis) {
                // Passes moveToSuspended true, so a timed-out load is parked for attachNote rather
                // than dropped.
                failPendingLoad(
                    context.recoveryOperationId,
                    "RECOVERY_LOAD_TIMEOUT",
                    "system",
                    moveToSuspended = true
                )
            }
        } catch (_: Throwable) {
            null
        }
        // A fast resume or failure may already have settled the load before scheduling returned;
        // the new timeout is then cancelled rather than stored.
        loadTimeout?.let { timeout ->
            synchronized(observation) {
                if (observation.settled) timeout.cancel() else observation.loadTimeout = timeout
            }
        }
        return context
    }

    /**
     * Removing the suspended entry first means only one caller can revive it. Every rejection
     * clears the recovery state for route and returns null.
     */
    fun attachNote(route: String, noteId: String): RunRecoveryContext? {
        val observation =
            synchronized(lock) { suspended.remove(route) } ?: return null
        val sessionKey = observation.sessionKey
        // A load started under another session is not revived.
        if (currentSessionId() != sessionKey) {
            clearRecoveryState(route)
            return null
        }
        val context = store.bindNoteIdentity(route, noteId)
        if (context == null) {
            clearRecoveryState(route)
            return null
        }
        // Checked again because the session can change while bindNoteIdentity runs; the new
        // binding is then undone through clearRecoveryState.
        if (currentSessionId() != sessionKey) {
            clearRecoveryState(route)
            return null
        }
        val evicted = synchronized(lock) {
            // A newer beginOperation may already have registered this route. That observation is
            // kept, and the claimed one is not tracked again.
            if (observations.containsKey(route)) emptyList<Pair<String, PendingLoadObservation>>()
            else {
                observations[route] = observation
                evictExcessObservations()
            }
        }
        evicted.forEach { (operationId, evicted) ->
            evicted.cancelAll()
            clearRecoveryState(operationId)
        }
        // Passes the session that started the load; the two checks above ensure it still equals
        // the current one.
        restoreActiveRun(context, sessionKey)
        return context
    }

    /**
     * The synchronized block yields what observations.remove returned, so only a live entry is
     * cancelled here; failPendingLoad has already called cancelAll on parked entries. With
     * preserveParsedState true, the binding, run session and watchdog state are left untouched.
     */
    fun clearObservation(route: String, preserveParsedState: Boolean) {
        synchronized(lock) {
            suspended.remove(route)
            observations.remove(route)
        }?.cancelAll()
        if (!preserveParsedState) clearRecoveryState(route)
    }

    /**
     * Returns true only if this call claimed the live load. Example: a timeout that fires after
     * resumeRecovery settled the load finds settled true and returns false with nothing reported.
     */
    fun failPendingLoad(
        route: String,
        errorCode: String,
        failureCategory: String?,
        moveToSuspended: Boolean
    ): Boolean {
        val recovery = store.getBinding(route)
        // Without a binding there is nothing to report, so the observation and any remaining state
        // are dropped.
        if (recovery == null) {
            clearObservation(route, preserveParsedState = false)
            return false
        }
        val completed = synchronized(lock) {
            var evictedOperationId: String? = null
            val observation = observations[route] ?: return@synchronized null
            // lock is already held here, so the observation's monitor is nested inside it.
            val claimed = synchronized(observation) {
                if (observation.settled) return@synchronized null

                observation.settled = true
                // NO_TIMEOUT keeps the claim non-null when no timeout was stored, so null can only
                // mean already settled.
                observation.loadTimeout ?: PendingLoadObservation.NO_TIMEOUT
            } ?: return@synchronized null

            observations.remove(route)
            if (moveToSuspended) suspended[route] = observation
            // Each call adds at most one entry, so removing a single oldest key keeps the cap.
            // Example: 64 parked plus this one makes 65, and the first key is evicted.
            if (suspended.size > 64) {
                val oldest = suspended.keys.first()
                suspended.remove(oldest)
                evictedOperationId = oldest
            }
            LoadFailureClaim(
                observation,
                claimed,
                evictedOperationId
            )
        } ?: return false
        completed.evictedOperationId?.let(::clearRecoveryState)
        completed.timeout.cancel()
        val currentSessionKey = currentSessionId()
        // After a session change the outcome is dropped: no event is posted, and nothing stays
        // parked for attachNote.
        if (currentSessionKey != completed.observation.sessionKey) {
            synchronized(lock) { suspended.remove(route) }
            completed.observation.cancelAll()
            clearRecoveryState(route)
            return true
        }
        reportRestoreResult(
            recovery,
            completed.observation,
            "technical_failed",
            errorCode,
            failureCategory
        )
        completed.observation.cancelAll()
        // A parked load keeps its binding so attachNote can bind a note to it later.
        if (!moveToSuspended) clearRecoveryState(route)
        return true
    }

    /**
     * afterClear acts only if observation is still the instance registered for route, so a
     * callback for a replaced or cleared load does nothing.
     */
    fun dispatchCallback(
        route: String,
        recovery: RunRecoveryContext,
        observation: PendingLoadObservation,
        clearRecoveryState: Boolean,
        action: String?
    ) {
        val noteId = recovery.noteId
        val collectionHealthEnabled = recovery.config.isCollectionHealthEnabled
        val afterClear: (Throwable?) -> Unit = { _ ->
            if (synchronized(lock) { observations[route] } === observation) {
                if (clearRecoveryState) clearObservation(route, preserveParsedState = false)
                uiDispatcher.dispatchResumeAction(recovery, action)
            }
        }
        // With collection health off, the guard release is posted to the main thread and the
        // action runs on this thread; exceptions from the action are swallowed.
        if (!collectionHealthEnabled) {
            if (uiDispatcher.guardActive) {
                uiDispatcher.runOnMainThread { uiDispatcher.releaseGuard() }
            }
            try {
                afterClear(null)
            } catch (_: Throwable) {
            }
        } else if (noteId.isNullOrBlank()) {
            try {
                afterClear(null)
            } catch (_: Throwable) {
            }
        } else {
            // clearGuardThenRun receives afterClear as its continuation; if execute throws, the
            // action runs directly so it is not lost.
            try {
                uiDispatcher.executor.execute {
                    uiDispatcher.clearGuardThenRun(noteId, clearRecoveryState, afterClear)
                }
            } catch (_: Throwable) {
                try {
                    afterClear(null)
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Removes route's binding under the store's lock, ends any background run session whose id
     * equals route, and, for a non-blank route, removes the watchdog end state keyed
     * recovery:route.
     */
    fun clearRecoveryState(route: String) {
        val recoveryState = store.store
        synchronized(recoveryState.lock) {
            recoveryState.recoveryBindings.remove(route)
        }
        activeRunStore.endMatchingSession(runSessionId = route)
        route.takeIf { it.isNotBlank() }?.let { noteKey ->
            synchronized(watchdog.lock) {
                watchdog.removeEndState("recovery:$noteKey")
            }
        }
    }

    /**
     * Returns early if the note id is null or blank or the session no longer matches; otherwise it
     * restores the background run recorded for this note and session, then the UI state.
     */
    fun restoreActiveRun(recovery: RunRecoveryContext, sessionKey: String) {
        val noteId = recovery.noteId ?: return
        val safeNoteId = noteId.takeIf { it.isNotBlank() } ?: return
        val currentSessionKey = currentSessionId()
        if (currentSessionKey != sessionKey) return
        val operationId = recovery.recoveryOperationId
        val config = recovery.config
        // A blank operation id or session key skips the background-run step but still reaches the
        // UI step below.
        if (safeNoteId.isNotBlank() && operationId.isNotBlank() && sessionKey.isNotBlank() &&
            currentSessionKey == sessionKey
        ) {
            // Reading, checking and rewriting the tracker all happen under its lock so the
            // persisted record and in-memory sessions change together; publish runs after the lock
            // is released.
            val change = synchronized(activeRunStore.lock) {
                // An unreadable record is treated as no record.
                val record = try {
                    activeRunStore.recordStore.read()
                } catch (_: Throwable) {
                    null
                }
                // Only a record owned by this session and for this note is restored.
                val matching = record?.takeIf { it.ownerUserId == sessionKey && it.noteId == safeNoteId }
                    ?: return@synchronized null
                // With heartbeats disabled the record is dropped instead of restored;
                // compareAndSet leaves it alone if another writer replaced it.
                if (!config.isBackgroundHeartbeatEnabled) {
                    try {
                        activeRunStore.recordStore.compareAndSet(matching, null)
                    } catch (_: Throwable) {
                    }
                    return@synchronized null
                }
                // Taken before any change so diff describes exactly this restore.
                val previous = activeRunStore.snapshot()
                // Sessions of other users are removed. The record then becomes the paused active
                // session with a fresh heartbeat id, and its entry leaves sessions since it now
                // lives in activeSession.
                activeRunStore.sessions.entries.removeAll { it.value.userId != sessionKey }
                activeRunStore.activeSession = BackgroundRunTracker.Session(
                    sessionKey,
                    matching.runSessionId,
                    safeNoteId,
                    "active_run_restore",
                    operationId,
                    config,
                    RunSessionState.PAUSED,
                    "heartbeat-session-" + UUID.randomUUID()
                )
                activeRunStore.sessions.remove(matching.runSessionId)
                val active = activeRunStore.activeSession ?: return@synchronized null
                activeRunStore.persist(active, true)
                activeRunStore.diff(previous)
            }
            change?.let(activeRunStore::publish)
        }
        // A no-op completion, since the UI calls below require a callback.
        val onRestored: (Throwable?) -> Unit = { _ -> }
        if (!config.isCollectionHealthEnabled) {
            if (uiDispatcher.guardActive) {
                uiDispatcher.runOnMainThread { uiDispatcher.releaseGuard() }
            }
            try {
                onRestored(null)
            } catch (_: Throwable) {
            }
        } else if (safeNoteId.isNotBlank() && sessionKey.isNotBlank()) {
            // Runs on the main thread with the session key that started the load.
            uiDispatcher.runOnMainThread {
                uiDispatcher.restoreAfterRecovery(sessionKey, safeNoteId, config, onRestored)
            }
        } else {
            try {
                onRestored(null)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Returns the live observation only if it belongs to the current session; one from another
     * session is cleared with its recovery state and reported as absent. Suspended entries are
     * never returned.
     */
    fun findObservation(route: String): PendingLoadObservation? {
        val observation = synchronized(lock) { observations[route] } ?: return null
        if (currentSessionId() == observation.sessionKey) return observation
        clearObservation(route, preserveParsedState = false)
        return null
    }

    /**
     * Does nothing for a null route, an unknown or foreign-session load, a missing binding, or a
     * second decision. Otherwise it posts an automatic discard and clears the observation together
     * with its recovery state.
     */
    fun discard(route: String?) {
        val id = route ?: return
        val observation = findObservation(id) ?: return
        val recovery = store.getBinding(id) ?: return
        val timeout = synchronized(observation) {
            // The non-local `return` makes a repeated discard a no-op. Setting `discardRequested`
            // also blocks a later acceptRecovery or finishOperation.
            if (observation.discardRequested) return
            observation.discardRequested = true
            observation.discardTimeout ?: PendingLoadObservation.NO_TIMEOUT
        }
        timeout.cancel()
        postRecoveryEvent(
            recovery,
            observation.sessionKey,
            RunEvent.RECOVERY_DECISION_RESULT
        ) { eventTimeMs ->
            mapOf(
                MetricKey.DECISION to "discarded",
                MetricKey.ERROR_CODE to "RECOVERY_DATA_MISSING",
                MetricKey.FAILURE_CATEGORY to "data_quality"
            ) + durationAttributes(
                observation.startedAtMonotonicMs,
                eventTimeMs
            )
        }
        clearObservation(id, preserveParsedState = false)
    }

    /**
     * Binds reason as the load's note identity wherever a note id is expected; without a live
     * observation the call goes to attachNote.
     */
    fun resumeRecovery(noteId: String?, reason: String): RunRecoveryContext? {
        val route = noteId ?: return null
        val observation = findObservation(route) ?: return attachNote(route, reason)
        if (currentSessionId() != observation.sessionKey) {
            clearObservation(route, preserveParsedState = false)
            return null
        }
        // Claims the load result as failPendingLoad does, so a resume and a timeout cannot both
        // report. If the load is already settled, attachNote is tried; failing that, the current
        // binding is returned when its noteId equals reason.
        val timeout = synchronized(observation) {
            if (observation.settled) return@synchronized null
            observation.settled = true
            observation.loadTimeout ?: PendingLoadObservation.NO_TIMEOUT
        } ?: return attachNote(route, reason)
            ?: store.getBinding(route)?.takeIf { it.noteId == reason }
        timeout.cancel()
        // Rechecked because the session can change between the claim and the binding.
        if (currentSessionId() != observation.sessionKey) {
            clearObservation(route, preserveParsedState = false)
            return null
        }
        // A null result means the identity could not be bound; the conflict is reported and the
        // load is dropped.
        val recovered = store.bindNoteIdentity(route, reason)
        if (recovered == null) {
            val recovery =
                store.getBinding(route) ?: return null
            reportRestoreResult(
                recovery,
                observation,
                "technical_failed",
                "RESTORE_STATE_CONFLICT",
                "data_quality"
            )
            clearObservation(route, preserveParsedState = false)
            return null
        }
        // On success the observation stays registered and settled, so later decision calls can
        // still find it.
        reportRestoreResult(recovered, observation, "success", "RECOVERY_DATA_LOADED", null)
        restoreActiveRun(recovered, observation.sessionKey)
        return recovered
    }

    /**
     * Returns false when no decision can be made. Otherwise it records a manual discard for an
     * armed load and clears only the observation, keeping the binding and run state.
     */
    fun acceptRecovery(route: String?, loadedNoteId: String): Boolean {
        val id = route ?: return false
        val observation = findObservation(id) ?: return false
        val recovery = store.getBinding(id) ?: return false
        val timeout = synchronized(observation) {
            if (
                !observation.armed
                || observation.discardRequested
            )
                // A non-local return from the inline synchronized block, so neither the event nor
                // the clear happens.
                return false
            observation.discardRequested = true
            observation.discardTimeout ?: PendingLoadObservation.NO_TIMEOUT
        }
        timeout.cancel()
        postRecoveryEvent(
            recovery,
            observation.sessionKey,
            RunEvent.RECOVERY_DECISION_RESULT
        ) { eventTimeMs ->
            mapOf(
                MetricKey.DECISION_SOURCE to loadedNoteId,
                MetricKey.DECISION to "discarded_manual",
                MetricKey.ERROR_CODE to "RECOVERY_MANUAL_CHOICE_DISCARD",
                MetricKey.FAILURE_CATEGORY to "data_quality"
            ) + durationAttributes(
                observation.startedAtMonotonicMs,
                eventTimeMs
            )
        }
        clearObservation(id, preserveParsedState = true)
        return true
    }

    /**
     * Confirms a confirmable load once and passes noteId as the action; a second call returns
     * false.
     */
    fun continueRecovery(route: String?, noteId: String): Boolean {
        val id = route ?: return false
        val observation = findObservation(id) ?: return false
        val recovery = store.getBinding(id) ?: return false
        val timeout = synchronized(observation) {
            if (
                !observation.confirmable
                || observation.confirmed
            )
                return false
            observation.confirmed = true
            observation.confirmTimeout ?: PendingLoadObservation.NO_TIMEOUT
        }
        timeout.cancel()
        // The observation is still registered at this point, which dispatchCallback's identity
        // check requires before it runs the action.
        dispatchCallback(
            id,
            recovery,
            observation,
            clearRecoveryState = false,
            action = noteId
        )
        return true
    }

    /**
     * Records a settle-or-end decision once and keeps the parsed state; unlike acceptRecovery, it
     * does not require armed.
     */
    fun finishOperation(route: String?) {
        val id = route ?: return
        val observation = findObservation(id) ?: return
        val recovery = store.getBinding(id) ?: return
        val timeout = synchronized(observation) {
            if (observation.discardRequested) return@synchronized null
            observation.discardRequested = true
            observation.discardTimeout ?: PendingLoadObservation.NO_TIMEOUT
        } ?: return
        timeout.cancel()
        postRecoveryEvent(
            recovery,
            observation.sessionKey,
            RunEvent.RECOVERY_DECISION_RESULT
        ) { eventTimeMs ->
            mapOf(
                MetricKey.DECISION to "settle_or_end",
                MetricKey.RECOVERY_STATE to "direct_end",
                MetricKey.REASON_CODE to "RECOVERY_SETTLE_SELECTED"
            ) + durationAttributes(
                observation.startedAtMonotonicMs,
                eventTimeMs
            )
        }
        clearObservation(id, preserveParsedState = true)
    }

    /**
     * Skipped when the config disables observability. Wall time is stamped into the event context,
     * and monotonic time goes to the logger with the payload builder; if taking the snapshot
     * throws, the event is dropped.
     */
    fun postRecoveryEvent(
        recovery: RunRecoveryContext,
        sessionKey: String,
        event: RunEvent,
        payload: (Long) -> Map<MetricKey, Any?>
    ) {
        if (!recovery.config.isRunObservabilityEnabled) return
        val wallMs = timeSource.epochMillis()
        val monotonicMs = timeSource.monotonicMillis()
        val eventTime =
            try {
                clockSource.snapshot().withClientEventTimeMs(wallMs)
            } catch (_: Throwable) {
                return
            }
        dispatcher.dispatch(RunFlowEventLogger(this, sessionKey, event, eventTime, recovery, payload, monotonicMs))
    }

    /**
     * Posts an ACTIVE_CONTEXT_RESTORE_RESULT event carrying the status, codes and elapsed time
     * since the load started.
     */
    fun reportRestoreResult(
        recovery: RunRecoveryContext,
        observation: PendingLoadObservation,
        status: String,
        errorCode: String,
        failureCategory: String?
    ) {
        postRecoveryEvent(
            recovery, observation.sessionKey, RunEvent.ACTIVE_CONTEXT_RESTORE_RESULT
        ) { eventTimeMs ->
            mapOf(
                MetricKey.STATUS to status,
                MetricKey.ERROR_CODE to errorCode,
                MetricKey.FAILURE_CATEGORY to failureCategory
            ) + durationAttributes(
                observation.startedAtMonotonicMs,
                eventTimeMs
            )
        }
    }

    /**
     * Callers hold lock. Trims from the oldest end and returns the removed entries so callers can
     * cancel timers and clear state after releasing it. Example: with 66 entries, the first two
     * are removed and returned.
     */
    fun evictExcessObservations(): List<Pair<String, PendingLoadObservation>> {
        if (observations.size <= 64) return emptyList()
        return buildList {
            val iterator =
                observations.iterator()
            while (iterator.hasNext() && observations.size > 64) {
                val entry = iterator.next()
                add(entry.key to entry.value)
                iterator.remove()
            }
        }
    }

    /**
     * A throwing provider yields an empty id; since the starting key was read the same way, two
     * failed reads still count as the same session.
     */
    fun currentSessionId(): String =
        runCatching { sessionIdProvider() }.getOrDefault("")

    companion object {
        // Built once on first access, under synchronization, with all default collaborators.
        @JvmField val lazyInstance: Lazy<RecoveryManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RecoveryManager() }
        val instance: RecoveryManager by lazyInstance

        // Negative spans are clamped to zero. Example: start 1000 and event 1250 give 250; an
        // event at 900 gives 0.
        fun durationAttributes(startedAtMs: Long, completedAtMs: Long) =
            mapOf(
                MetricKey.DURATION_MS to (completedAtMs - startedAtMs).coerceAtLeast(0L),
                MetricKey.DURATION_SOURCE to "monotonic",
                MetricKey.DURATION_PRECISION to "exact",
                MetricKey.CROSS_PROCESS to false
            )
    }
}
