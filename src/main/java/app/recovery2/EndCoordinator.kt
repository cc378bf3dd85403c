/*
 * Tracks each run-end attempt from intent through the user's decision, the end request and the
 * server reply to a single confirmation per noteId, and emits an observability event at each step.
 * beginRecoveryEnd or registerEndIntent creates a PendingEnd. proceedEnd or recordDecision settles
 * it, and onRequestStarted turns it into a request observation. onEndResponse or onRequestFailed
 * consumes that observation, and a success leads to confirmEndSession. The four maps are guarded
 * by lock, while each PendingEnd's flags are guarded by synchronizing on that PendingEnd. Events
 * go out only when the context's config enables run observability.
 */
package app.recovery2

import app.animation4.MiscActionDispatcher
import app.chat.sig.DispatchFunction
import app.run2.BackgroundRunTracker
import app.run2.Dispatcher2
import app.run2.MetricKey
import app.run2.RecordKind
import app.run2.RunRecoveryContext
import app.run2.RunContext
import app.run2.RunEndAttemptContext
import app.run2.RunEndConfirmation
import app.run2.RunEndRequestSnapshot
import app.run2.RunEvent
import app.run2.RunFlowDispatcher
import app.run2.RunFlowRecoveryManager
import app.run2.RunInvocationRegistry
import app.run2.RunObservabilityConfigSnapshot
import app.run2.RunObservabilityDispatcher
import app.run2.RunSessionState
import app.runhealth.CapturedRunHealthCheckpoint
import app.runhealth.RunCheckpointAction
import app.runhealth.RunHealthBackfillAction
import app.runhealth.RunCollectionHealthTerminalResult
import app.runhealth.RunTickAction
import app.runhealth.SyncController
import com.ixrara.slytherin.core.net.exception.NetworkException
import retrofit2.HttpException

/**
 * 结束协调器：结束流程埋点的语义落点。
 *
 * 确认结果按 `noteId` 记录。
 */
internal class EndCoordinator(@JvmField val store: RunFlowRecoveryManager = RunFlowRecoveryManager.instance, val sequencer: RunFlowDispatcher = RunFlowDispatcher(), private val recoveryPolicy: Dispatcher2 = RunObservabilityDispatcher.instance, private val clock: TimeSource = TimeSource.SYSTEM, private val transport: SnapshotProvider = EventContextFactory.INSTANCE, private val labelFormatter: (String) -> String = { MiscActionDispatcher(21).invoke(it) as String }, private val healthMonitor: SyncController = SyncController.instance, private val eventLogger: BackgroundRunTracker = BackgroundRunTracker.shared) {

    // Guards pendingEnds, requestObservations, attemptCounts and confirmedEnds; PendingEnd flags
    // use their own monitor instead.
    internal val lock = Any()

    // Pending ends keyed by endAttemptId; an entry leaves when a terminal decision is recorded,
    // when its request starts, or when removeEndState runs for its attempt key.
    private val pendingEnds = LinkedHashMap<String, PendingEnd>()

    // In-flight request observations keyed by requestId; each one is taken exactly once by
    // takeRequestObservation.
    private val requestObservations = LinkedHashMap<String, EndRequestObservation>()

    // Attempt counters keyed by attemptKey, so all attempts for one origin run session or one
    // recovery operation share a count.
    private val attemptCounts = LinkedHashMap<String, Int>()

    // Confirmed ends keyed by noteId in insertion order, so the first key is always the oldest
    // when trimming to 64.
    private val confirmedEnds = LinkedHashMap<String, ConfirmedEndFact>()

    // Returns null for a null session, for a missing or blank-session binding, or when no
    // END_ATTEMPT record id can be issued. In those last cases the counter bump is rolled back.
    fun beginRecoveryEnd(runSessionId: String?, durationMs: Long, distance: Double): RunEndAttemptContext? {
        if (runSessionId == null) {
            return null
        }
        // The binding is read once here to build the attempt key and read again under the store
        // lock below, so the attempt uses the binding current at creation time.
        val binding = store.getBinding(runSessionId)?.takeIf { !it.runSessionId.isNullOrBlank() } ?: return null
        val context = RunContext.Recovery(binding)
        // The counter is bumped before the record exists; e.g. a first try gets attemptNo 1 and
        // the key recovery:<recoveryOperationId>.
        val attemptNo = nextRecoveryAttempt(context)
        val flowStore = store.store
        val attempt = synchronized(flowStore.lock) {
            if (!runSessionId.isBlank() && attemptNo > 0) {
                flowStore.recoveryBindings[runSessionId]?.takeIf { !it.runSessionId.isNullOrBlank() }?.let { current ->
                    flowStore.newRecordId(RecordKind.END_ATTEMPT)?.let { endAttemptId ->
                        RunEndAttemptContext(endAttemptId, attemptNo, RunContext.Recovery(current))
                    }
                }
            } else {
                null
            }
        }
        // The rollback only takes effect if no other attempt has bumped the counter since this
        // one.
        if (attempt == null) {
            decrementAttemptIfCurrent(context, attemptNo)
        } else {
            // Registering here makes the attempt findable by proceedEnd, recordDecision and
            // onRequestStarted.
            registerEndIntent(distance, durationMs, attempt, "recovery_dialog")
        }
        return attempt
    }

    // Counts only if the attempt is still pending and no decision has been recorded yet; otherwise
    // recordDecision returns false and nothing is emitted.
    fun rejectDuplicateEnd(attempt: RunEndAttemptContext?) {
        val attributes = mapOf<MetricKey, Any?>(MetricKey.FAILED_CHECK to "duplicate_end", MetricKey.RECOVERY_MODE to "manual_retry", MetricKey.ERROR_DOMAIN to "client")
        recordDecision(attempt, "blocked", "business_abnormal", "END_DUPLICATE_REJECTED", attributes + mapOf(MetricKey.ERROR_CODE to null))
    }

    private fun reportEndResult(observation: EndRequestObservation, outcome: String, resultStatus: String, reasonCode: String, errorDomain: String? = null, retryable: Boolean? = null, recoveryMode: String? = null, errorCode: String? = null, error: RunApiFailureEvidence? = null) {
        // END_RESULT attributes come from the observation, so duration is measured from the
        // request start, not from the intent.
        instrumentFlow(RunEvent.END_RESULT, observation.snapshot.context, EndResultAttributes(observation, outcome, resultStatus, reasonCode, this, errorDomain, errorCode, recoveryMode, retryable, error))
    }

    // Returns null unless the attempt has been initiated through proceedEnd, no other request is
    // in flight, the requestId is non-blank, the endMode is registered, a snapshot id can be
    // issued and the requestId is unused.
    fun onRequestStarted(attempt: RunEndAttemptContext?, endMode: String, requestId: String): RunEndRequestSnapshot? {
        val pending = findPendingEnd(attempt) ?: return null
        // Checked once before claiming so an uninitiated attempt returns early without touching
        // requestInFlight.
        val initiated = synchronized(pending) {
            pending.endInitiated
        }
        if (!initiated) return null
        // 每个结束尝试只允许一个请求在途
        val claimed = synchronized(pending) {
            // endInitiated is re-checked inside the same monitor as the claim, so the check and
            // the set happen together.
            if (pending.endInitiated && !pending.requestInFlight) {
                pending.requestInFlight = true
                true
            } else {
                false
            }
        }
        if (!claimed) return null
        val token = pending.token
        val flowStore = store.store
        val snapshot = synchronized(flowStore.lock) {
            if (!requestId.isBlank() && RunInvocationRegistry.endModes.contains(endMode)) {
                flowStore.newRecordId(RecordKind.REQUEST_SNAPSHOT)?.let { snapshotId ->
                    RunEndRequestSnapshot(token.endAttemptId, requestId, snapshotId, token.attemptNo, endMode, token.context)
                }
            } else {
                null
            }
        }
        // Releasing the claim lets a later call with a valid requestId or endMode try again.
        if (snapshot == null) {
            synchronized(pending) {
                pending.requestInFlight = false
            }
            return null
        }
        val observation = EndRequestObservation(snapshot, clock.monotonicMillis())
        synchronized(lock) {
            // A requestId already in flight keeps its original observation; this call releases its
            // claim and returns null.
            if (requestObservations.putIfAbsent(requestId, observation) != null) {
                synchronized(pending) {
                    pending.requestInFlight = false
                }
                return null
            }
        }
        instrumentFlow(RunEvent.END_REQUEST, snapshot.context, EndRequestAttributes(snapshot, pending))
        synchronized(lock) {
            // Removing the pending end after END_REQUEST means later decision or request calls for
            // this attempt find nothing and return false or null.
            pendingEnds.remove(pending.token.endAttemptId)
        }
        return snapshot
    }

    // Mutates three lock-guarded maps without taking lock itself; confirmEndSession calls it
    // inside synchronized(lock).
    fun removeEndState(key: String) {
        attemptCounts.remove(key)
        // Clears every pending end and request observation whose context maps to the same attempt
        // key, not just one attempt.
        pendingEnds.entries.removeAll { attemptKey(it.value.token.context) == key }
        requestObservations.entries.removeAll { attemptKey(it.value.snapshot.context) == key }
    }

    // Returns null if this noteId was already confirmed or the store declines. Otherwise it
    // records the fact, resolves the collection-health terminal result, emits END_CONFIRMED,
    // closes health and tracker state, and clears per-attempt state.
    fun confirmEndSession(context: RunContext, source: String, requestId: String?, shortForce: Boolean): RunEndConfirmation? {
        val elapsedMs = clock.monotonicMillis()
        val confirmation = synchronized(lock) {
            if (confirmedEnds.containsKey(context.noteId)) {
                // This return leaves confirmEndSession entirely, not just the synchronized block,
                // so a second confirmation for the same noteId produces no event or side effects.
                return null
            }
            val confirmed = store.confirmEnd(context, source, requestId, elapsedMs)
            if (confirmed != null) {
                // publishEligible is the inverse of shortForce.
                confirmedEnds[context.noteId] = ConfirmedEndFact(confirmed.endResolutionId, !shortForce)
                // 只保留最近 64 条确认记录
                while (confirmedEnds.size > 64) {
                    // For example, at 65 entries the earliest-inserted noteId is dropped here and
                    // its store-side confirmation is dropped under the store lock.
                    val oldest = confirmedEnds.keys.first()
                    confirmedEnds.remove(oldest)
                    val flowStore = store.store
                    synchronized(flowStore.lock) {
                        flowStore.endConfirmations.remove(oldest)
                    }
                }
            }
            confirmed
        } ?: return null

        val health = healthMonitor
        val noteId = context.noteId
        val terminal: RunCollectionHealthTerminalResult
        // The terminal result carries result, signal source and contract version, and defaults to
        // unknown, gps_runtime_only and run_collection_health_v1.
        if (!context.config.isCollectionHealthEnabled) {
            terminal = RunCollectionHealthTerminalResult("disabled", null, null)
        } else {
            // Snapshot and binding are ignored unless they belong to this same noteId.
            val snapshot = health.stateRef.get()?.takeIf { !noteId.isNullOrBlank() && it.noteId == noteId }
            val binding = health.configRef.get()?.takeIf { !noteId.isNullOrBlank() && it.noteId == noteId }
            val runSessionId = snapshot?.runSessionId ?: binding?.runSessionId
            var contractVersion: String? = "run_collection_health_v1"
            var signalSource: String? = "gps_runtime_only"
            var result = "unknown"
            // When neither source names a run session, the result stays unknown with the default
            // source and version.
            if (runSessionId == null) {
                terminal = RunCollectionHealthTerminalResult("unknown", "gps_runtime_only", "run_collection_health_v1")
            } else {
                val current = health.currentRunSessionId()
                if (current != runSessionId) {
                    // 采集会话已切换：交给健康监控补记上一次检查点
                    val contract = runCatching { health.store.read() }.getOrNull()
                        ?.takeIf { it.runSessionId == runSessionId && it.noteId == noteId }
                        ?.let { CapturedRunHealthCheckpoint(SyncController.resetState(it), it) }
                    // If the stored checkpoint cannot be read, or belongs to another session or
                    // note, the backfill action receives null.
                    health.runSafely(RunHealthBackfillAction(health, contract))
                    binding?.healthScope?.let { signalSource = it }
                    binding?.ruleVersion?.let { contractVersion = it }
                    // With the collection session switched, the result stays unknown and only the
                    // binding can override source and version.
                    terminal = RunCollectionHealthTerminalResult("unknown", signalSource, contractVersion)
                } else {
                    // States other than ending, active or interrupted, including a null snapshot,
                    // leave the result unknown.
                    when (snapshot?.state) {
                        "ending", "active" -> result = "completed"
                        "interrupted" -> result = "interrupted"
                    }
                    // Source and version prefer the snapshot, then the binding, then the defaults.
                    val snapshotSource = snapshot?.healthScope
                    if (snapshotSource != null) {
                        signalSource = snapshotSource
                    } else if (binding != null) {
                        signalSource = binding.healthScope
                    }
                    val snapshotContract = snapshot?.ruleVersion
                    if (snapshotContract != null) {
                        contractVersion = snapshotContract
                    } else if (binding != null) {
                        contractVersion = binding.ruleVersion
                    }
                    terminal = RunCollectionHealthTerminalResult(result, signalSource, contractVersion)
                }
            }
        }

        val event = RunEvent.END_CONFIRMED
        val confirmedAttributes = EndConfirmedAttributes(context, confirmation, source, shortForce, terminal, requestId)
        val confirmedContext = confirmation.context
        if (confirmedContext.config.isRunObservabilityEnabled) {
            // Unlike instrumentFlow, this takes the sequence number from the confirmation, and an
            // active context without one skips the event.
            val base: Map<MetricKey, Any?>? = when (confirmedContext) {
                is RunContext.Active -> {
                    val sequenceNo = confirmation.sessionSequenceNo
                    if (sequenceNo != null) {
                        val entry = confirmedContext.entry
                        mapOf(
                            MetricKey.LAUNCH_MODE to "new_attempt",
                            MetricKey.ENTRY_INVOCATION_ID to entry.entryInvocationId,
                            MetricKey.RUN_SESSION_ID to entry.runSessionId,
                            MetricKey.ORIGIN_RUN_SESSION_ID to entry.originRunSessionId,
                            MetricKey.ATTEMPT_TOKEN to entry.attemptToken,
                            MetricKey.SESSION_SEQUENCE_NO to sequenceNo,
                            MetricKey.ENTRY_SOURCE to entry.entrySource.getWireValue(),
                            MetricKey.SCENE to entry.scene.getWireValue(),
                            MetricKey.NOTE_ID to entry.noteId
                        )
                    } else {
                        null
                    }
                }
                is RunContext.Recovery -> mapOf(
                    MetricKey.LAUNCH_MODE to "active_run_restore",
                    MetricKey.RECOVERY_OPERATION_ID to confirmedContext.binding.recoveryOperationId,
                    MetricKey.NOTE_ID to confirmedContext.noteId
                )
            }
            if (base != null) {
                dispatchEvent(event, confirmedContext.config, base, confirmedAttributes)
            }
        }

        val endedNoteId = context.noteId
        if (endedNoteId.isNotBlank()) {
            // With health monitoring disabled, state and config are updated and the checkpoint
            // runs at once; when enabled, the checkpoint is only deferred.
            if (!health.enabled) {
                health.updateState(DispatchFunction(endedNoteId, 3))
                health.updateConfig(DispatchFunction(endedNoteId, 4))
                health.runSafely(RunCheckpointAction(health, endedNoteId, 1))
            } else {
                health.runDeferred(RunCheckpointAction(health, endedNoteId, 1))
            }
        }
        when (context) {
            is RunContext.Active -> eventLogger.endMatchingSession(runSessionId = context.entry.runSessionId, noteId = context.noteId)
            is RunContext.Recovery -> eventLogger.endMatchingSession(noteId = context.noteId, recoveryOperationId = context.binding.recoveryOperationId)
        }
        synchronized(lock) {
            // Clearing by attempt key also drops counters, so a later attempt for the same origin
            // starts again at 1.
            removeEndState(attemptKey(context))
        }
        // A short-force end also drops its store-side confirmation right away, while confirmedEnds
        // keeps the noteId so repeats are still rejected.
        if (shortForce) {
            val flowStore = store.store
            synchronized(flowStore.lock) {
                flowStore.endConfirmations.remove(context.noteId)
            }
        }
        return confirmation
    }

    fun confirmRecoveredEnd(binding: RunRecoveryContext?, source: String, shortForce: Boolean): RunEndConfirmation? {
        // A null binding or blank session yields null before any confirmation; requireNotNull then
        // only narrows the type.
        if (binding?.runSessionId.isNullOrBlank()) {
            return null
        }
        requireNotNull(binding)
        return confirmEndSession(RunContext.Recovery(binding), source, null, shortForce)
    }

    // Returns true only for the first decision on a still-pending attempt, and the attempt is then
    // removed so it cannot proceed.
    fun recordDecision(attempt: RunEndAttemptContext?, decision: String, outcome: String, reasonCode: String, attributes: Map<MetricKey, Any?>): Boolean {
        val pending = findPendingEnd(attempt) ?: return false
        val first = synchronized(pending) {
            if (pending.decisionRecorded) {
                false
            } else {
                pending.decisionRecorded = true
                true
            }
        }
        if (!first) return false
        instrumentFlow(RunEvent.END_DECISION_RESULT, pending.token.context, EndAttemptUpdater(pending, decision, outcome, reasonCode, this, attributes))
        synchronized(lock) {
            pendingEnds.remove(pending.token.endAttemptId)
        }
        return true
    }

    // Increments and returns the per-key counter; a key seen for the first time yields 1.
    fun nextRecoveryAttempt(context: RunContext): Int {
        return synchronized(lock) {
            val key = attemptKey(context)
            val next = attemptCounts.getOrDefault(key, 0) + 1
            attemptCounts[key] = next
            next
        }
    }

    fun findPendingEnd(attempt: RunEndAttemptContext?): PendingEnd? {
        if (attempt == null) {
            return null
        }
        return synchronized(lock) {
            pendingEnds[attempt.endAttemptId]
        }
    }

    // The attempt whose end is pending under an EndSummary's endAttemptId, or null once it has moved on.
    fun findAttempt(endAttemptId: String?): RunEndAttemptContext? = synchronized(lock) {
        pendingEnds[endAttemptId]?.token
    }

    fun onUserContinueRunning(attempt: RunEndAttemptContext?) {
        recordDecision(attempt, "continue_running", "user_cancelled", "USER_CONTINUED_RUNNING", emptyMap())
    }

    // Only the call that takes the matching observation reports; a repeat or a stale snapshot does
    // nothing.
    fun onRequestFailed(snapshot: RunEndRequestSnapshot?, error: Throwable) {
        val observation = takeRequestObservation(snapshot) ?: return
        // The recorded class name and HTTP code come from the wrapped throwable when the error is
        // a NetworkException, so a wrapped HttpException still reports its status code.
        val cause = (error as? NetworkException)?.rawThrowable ?: error
        reportEndResult(observation, "technical_failed", "failed", "NETWORK_EXCEPTION", "network", true, "manual_retry", error = RunApiFailureEvidence(cause.javaClass.name, (cause as? HttpException)?.code()))
    }

    // Records the proceed decision and then marks the end initiated. Unlike recordDecision, the
    // pending end is kept so onRequestStarted can claim it.
    fun proceedEnd(attempt: RunEndAttemptContext?, reason: String, source: String, durationMs: Long, distance: Double): Boolean {
        val pending = findPendingEnd(attempt) ?: return false
        val first = synchronized(pending) {
            if (pending.decisionRecorded) {
                false
            } else {
                pending.decisionRecorded = true
                true
            }
        }
        if (!first) return false
        instrumentFlow(RunEvent.END_DECISION_RESULT, pending.token.context, EndAttemptUpdater(pending, "proceed_end", "success", "END_PROCEED", this, emptyMap<MetricKey, Any?>()))
        val initiated = synchronized(pending) {
            if (pending.endInitiated) {
                false
            } else {
                pending.endInitiated = true
                true
            }
        }
        // Both flags are set in separate monitor sections. A false return here means
        // END_DECISION_RESULT was already emitted but END_INITIATED was not.
        if (!initiated) return false
        instrumentFlow(RunEvent.END_INITIATED, pending.token.context, RecordingEndEventBuilder(pending, source, reason, durationMs, distance, this))
        val health = healthMonitor
        // Health state and the tick are touched only while health monitoring is enabled.
        if (health.enabled) {
            health.updateState(MiscActionDispatcher(27))
            health.runDeferred(RunTickAction(health, 0))
        }
        val context = pending.token.context
        val phase = RunSessionState.ENDING
        when (context) {
            is RunContext.Active -> eventLogger.updateStage(phase, runSessionId = context.entry.runSessionId, noteId = context.noteId)
            is RunContext.Recovery -> eventLogger.updateStage(phase, noteId = context.noteId, recoveryOperationId = context.binding.recoveryOperationId)
        }
        return true
    }

    fun onEndResponse(snapshot: RunEndRequestSnapshot?, backendStatus: Int, noteId: String?) {
        val observation = takeRequestObservation(snapshot) ?: return
        // Any non-zero backend status counts as a business rejection and skips confirmation.
        if (backendStatus != 0) {
            reportEndResult(observation, "business_abnormal", "rejected", "END_BUSINESS_REJECTED", "business", false, "manual_retry")
            return
        }
        val requested = observation.snapshot
        // 服务端返回的 noteId 与本地不一致时记为数据质量问题
        val conflict = !noteId.isNullOrBlank() && noteId != requested.context.noteId
        // A success with a conflicting noteId is still reported as ended and confirmed, but it is
        // tagged data_quality with a conflict error code.
        reportEndResult(observation, "success", "ended", "END_REQUEST_SUCCEEDED", if (conflict) "data_quality" else null, errorCode = if (conflict) "END_RESPONSE_NOTE_ID_CONFLICT" else null)
        // Confirmation uses the locally requested context, not the server's noteId, and treats the
        // end as short-force only when the request's endMode was short_force.
        confirmEndSession(requested.context, "client_end_response", requested.requestId, requested.endMode == "short_force")
    }

    // Reports the failure as a blocked decision, so the attempt is removed and cannot proceed
    // afterwards.
    fun onEndCheckFailed(attempt: RunEndAttemptContext?, reasonCode: String, failedCheck: String, errorDomain: String, errorCode: String?) {
        val attributes = mapOf<MetricKey, Any?>(MetricKey.FAILED_CHECK to failedCheck, MetricKey.RECOVERY_MODE to "manual_retry", MetricKey.ERROR_DOMAIN to errorDomain)
        recordDecision(attempt, "blocked", "technical_failed", reasonCode, attributes + mapOf(MetricKey.ERROR_CODE to errorCode))
    }

    fun registerEndIntent(distance: Double, durationMs: Long, attempt: RunEndAttemptContext, source: String) {
        // The monotonic start time feeds duration attributes of later events for this attempt.
        val pending = PendingEnd(attempt, clock.monotonicMillis())
        synchronized(lock) {
            // A second registration with the same endAttemptId replaces the earlier pending end
            // and its flags.
            pendingEnds[attempt.endAttemptId] = pending
        }
        instrumentFlow(RunEvent.END_INTENT, attempt.context, RecordingEndEventSupplier(distance, durationMs, attempt, source))
    }

    // Attributes are built lazily from the monotonic time supplied at dispatch.
    private fun instrumentFlow(event: RunEvent, context: RunContext, attributes: (Long) -> Map<MetricKey, Any?>) {
        if (!context.config.isRunObservabilityEnabled) {
            return
        }
        val base: Map<MetricKey, Any?> = when (context) {
            is RunContext.Active -> {
                val entry = context.entry
                // An active context whose session has no sequence number in the store emits
                // nothing.
                val sequenceNo = store.sessionSequenceNo(entry.runSessionId) ?: return
                mapOf(
                    MetricKey.LAUNCH_MODE to "new_attempt",
                    MetricKey.ENTRY_INVOCATION_ID to entry.entryInvocationId,
                    MetricKey.RUN_SESSION_ID to entry.runSessionId,
                    MetricKey.ORIGIN_RUN_SESSION_ID to entry.originRunSessionId,
                    MetricKey.ATTEMPT_TOKEN to entry.attemptToken,
                    MetricKey.SESSION_SEQUENCE_NO to sequenceNo,
                    MetricKey.ENTRY_SOURCE to entry.entrySource.getWireValue(),
                    MetricKey.SCENE to entry.scene.getWireValue(),
                    MetricKey.NOTE_ID to entry.noteId
                )
            }
            is RunContext.Recovery -> mapOf(
                MetricKey.LAUNCH_MODE to "active_run_restore",
                MetricKey.RECOVERY_OPERATION_ID to context.binding.recoveryOperationId,
                MetricKey.NOTE_ID to context.noteId
            )
        }
        dispatchEvent(event, context.config, base, attributes)
    }

    private fun dispatchEvent(event: RunEvent, config: RunObservabilityConfigSnapshot, base: Map<MetricKey, Any?>, attributes: (Long) -> Map<MetricKey, Any?>) {
        val clock = this.clock
        val wallClockMs = clock.epochMillis()
        val elapsedMs = clock.monotonicMillis()
        // If the transport snapshot throws, the event is dropped silently.
        val stamp = try {
            transport.snapshot().withClientEventTimeMs(wallClockMs)
        } catch (e: Throwable) {
            return
        }
        // The wall-clock time stamps the snapshot, and the monotonic time is handed to the
        // attribute builder.
        recoveryPolicy.dispatch(RunFlowEventEmitter(this, event, stamp, config, base, attributes, elapsedMs))
    }

    fun decrementAttemptIfCurrent(context: RunContext, attemptNo: Int) {
        synchronized(lock) {
            val key = attemptKey(context)
            val current = attemptCounts[key]
            // For example, a count of 3 with attemptNo 3 becomes 2; with attemptNo 1 the key is
            // removed; if another attempt already moved the count to 4, nothing changes.
            if (current != null && current == attemptNo) {
                if (attemptNo == 1) {
                    attemptCounts.remove(key)
                } else {
                    attemptCounts[key] = attemptNo - 1
                }
            }
        }
    }

    fun takeRequestObservation(snapshot: RunEndRequestSnapshot?): EndRequestObservation? {
        if (snapshot == null) {
            return null
        }
        synchronized(lock) {
            // The stored observation must carry the same request snapshot id, so a snapshot from
            // an earlier request that reused this requestId cannot consume it.
            val observation = requestObservations[snapshot.requestId]?.takeIf { it.snapshot.requestContextSnapshotId == snapshot.requestContextSnapshotId } ?: return null
            requestObservations.remove(observation.snapshot.requestId)
            return observation
        }
    }

    // Flags move forward in order: decisionRecorded, then endInitiated, then requestInFlight. Only
    // requestInFlight is ever reset, by onRequestStarted on failure.
    class PendingEnd(val token: RunEndAttemptContext, val startedElapsedMs: Long) {
        var decisionRecorded: Boolean = false

        var endInitiated: Boolean = false

        var requestInFlight: Boolean = false
    }

    data class EndRequestObservation(val snapshot: RunEndRequestSnapshot, val startedElapsedMs: Long)

    data class ConfirmedEndFact(val endResolutionId: String, val publishEligible: Boolean)

    companion object {
        val END_MODES: Set<String> = arrayOf("normal", "short_force", "recovery").toSet()

        val ORIGINS: Set<String> = arrayOf("user", "recovery", "system").toSet()

        val instance: EndCoordinator by kotlin.lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EndCoordinator() }

        /**
         * A recovered run's end attempt: a recovery context begins one through beginRecoveryEnd
         * (registered with this duration and distance); any other context has none and gets null.
         */
        @JvmStatic
        fun tryRecoverEnd(coordinator: EndCoordinator, context: RunContext?, durationMs: Long, distance: Double): RunEndAttemptContext? =
            (context as? RunContext.Recovery)?.let { coordinator.beginRecoveryEnd(it.binding.runSessionId, durationMs, distance) }

        /**
         * Active attempts are keyed by origin run session and recovery attempts by recovery
         * operation.
         */
        fun attemptKey(context: RunContext): String {
            return when (context) {
                is RunContext.Active -> "active:" + context.entry.originRunSessionId
                is RunContext.Recovery -> "recovery:" + context.binding.recoveryOperationId
            }
        }

        /**
         * Negative spans from an earlier-than-start reading clamp to 0; e.g. start 1000 and now
         * 1450 give 450, while now 900 gives 0.
         */
        fun durationAttributes(startedElapsedMs: Long, elapsedNow: Long): Map<MetricKey, Any?> {
            val elapsed = elapsedNow - startedElapsedMs
            val elapsed2 = if (elapsed<0) {
                0L
            } else {
                elapsed
            }
            return mapOf(MetricKey.DURATION_MS to elapsed2, MetricKey.DURATION_SOURCE to "monotonic", MetricKey.DURATION_PRECISION to "exact", MetricKey.CROSS_PROCESS to false)
        }
    }
}
