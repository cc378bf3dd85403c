/*
 * Coalesces point progress into at most one POINT_ACCEPTED and one FACT_PERSISTED event per
 * identity and source generation per window, and turns log events into hashed records for the
 * sink. recordProgress raises the accepted or persisted watermark under lock. Inside the window it
 * arms one delayed DrainTask; once the window has elapsed it cancels that task and emits at once.
 * flushProgress forces emission at any time. All window state is guarded by lock, and events are
 * built and dispatched only after the lock is released.
 */
package app.recovery

import android.os.SystemClock

/**
 * Emits rate-limited POINT_ACCEPTED/FACT_PERSISTED snapshots per identity and source generation.
 */
internal class ProgressTracker(
    private val hasher: Signer,
    private val sink: RunEventHandler,
    private val executor: RunReceiver = RunReceiver.Default,
    @JvmField internal val clock: () -> Long = { SystemClock.elapsedRealtime() },
    private val windowMillis: Long = 60_000L,
    private val scheduler: TaskScheduler = TaskScheduler.Default,
) {
    init {
        // A zero or negative window is rejected with IllegalArgumentException at construction.
        require(windowMillis > 0L)
    }

    internal data class ProgressKey(
        val identity: RunRecoveryRawIdentity,
        val sourceGeneration: Long,
    )

    // Holds mutable counters that are read and written only while holding lock; the emitted
    // watermarks record what has already been reported, so nothing is logged twice.
    internal data class ProgressWindow(
        var windowStartedAtMillis: Long,
        var acceptedHighWatermark: Long = 0L,
        var persistedHighWatermark: Long = 0L,
        var emittedAcceptedHighWatermark: Long = 0L,
        var emittedPersistedHighWatermark: Long = 0L,
        var taskToken: Long = 0L,
        var scheduledTask: Cancellable? = null,
    )

    @JvmField internal val lock = Any()
    @JvmField internal val progressWindows = mutableMapOf<ProgressKey, ProgressWindow>()

    fun recordProgress(identity: RunRecoveryRawIdentity, sourceGeneration: Long, pointSequence: Long, persisted: Boolean) {
        /**
         * Non-positive sequences are ignored and do not create a window.
         */
        if (pointSequence <= 0L) return
        val now = clock()
        val events = synchronized(lock) {
            val key = ProgressKey(identity, sourceGeneration)
            // A new window starts at now, so the first call for a key always defers. For example,
            // with a 60000 ms window, a first call at t=1000 schedules a drain, and a call at
            // t=61000 emits immediately because 60000 is not below 60000.
            val window = progressWindows.getOrPut(key) { ProgressWindow(now) }
            // Watermarks only rise, so a late, lower sequence cannot move a reported value
            // backwards.
            if (persisted) window.persistedHighWatermark = maxOf(window.persistedHighWatermark, pointSequence)
            else window.acceptedHighWatermark = maxOf(window.acceptedHighWatermark, pointSequence)
            if (now - window.windowStartedAtMillis < windowMillis) {
                scheduleFlush(key, window)
                emptyList<RunRecoveryLogEvent>()
            } else {
                // Cancelling before collecting keeps a pending drain from emitting the same
                // snapshot again.
                cancelScheduledTask(window)
                val emitted = collectEvents(key, window)
                window.windowStartedAtMillis = now
                emitted
            }
        }
        /**
         * Dispatching outside the lock keeps sink work from blocking other callers of the tracker.
         */
        dispatch(events)
    }

    fun flushProgress(identity: RunRecoveryRawIdentity, sourceGeneration: Long) {
        val events = synchronized(lock) {
            val key = ProgressKey(identity, sourceGeneration)
            // An unknown key emits nothing; returning from inside synchronized still releases the
            // lock.
            val window = progressWindows[key] ?: return
            cancelScheduledTask(window)
            val emitted = collectEvents(key, window)
            // Restarting the window means the next record within windowMillis is deferred again.
            window.windowStartedAtMillis = clock()
            emitted
        }
        dispatch(events)
    }

    fun emit(event: RunRecoveryLogEvent) {
        dispatch(listOf(event))
    }

    fun dispatch(events: List<RunRecoveryLogEvent>) {
        if (events.isEmpty()) return
        // Any Throwable thrown synchronously by the executor or sink is discarded, so logging
        // failures never reach callers that record progress.
        try {
            executor.onEvent {
                for (event in events) sink.handle(buildEvent(event, hasher))
            }
        } catch (_: Throwable) {
        }
    }

    private fun scheduleFlush(key: ProgressKey, window: ProgressWindow) {
        // At most one drain is pending per window at any time.
        if (window.scheduledTask != null) return
        val pendingAccepted = window.acceptedHighWatermark
        // Persisted progress is capped at accepted progress. For example, persisted 7 with
        // accepted 5 counts as 5.
        val pendingPersisted = minOf(window.persistedHighWatermark, pendingAccepted)
        // If nothing exceeds what was already emitted, no task is armed.
        if (
            pendingAccepted <= window.emittedAcceptedHighWatermark &&
            pendingPersisted <= window.emittedPersistedHighWatermark
        ) {
            return
        }
        val token = ++window.taskToken
        // If scheduling throws, scheduledTask stays null, so the next record inside the window
        // tries to schedule again.
        window.scheduledTask = runCatching {
            scheduler.schedule(windowMillis, DrainTask(this@ProgressTracker, key, token))
        }.getOrNull()
    }

    internal companion object {
        val Default = ProgressTracker(HmacSigner(), RunEventForwarder())

        /**
         * Allow-list for process exit reasons; any other string is left out of the record.
         */
        val exitReasons = setOf(
            "low_memory",
            "signaled",
            "excessive_resource",
            "crash",
            "crash_native",
            "anr",
            "user_requested",
            "user_stopped",
            "exit_self",
            "dependency_died",
            "init_failure",
            "permission_change",
            "freezer",
            "other",
            "unavailable",
        )

        fun collectEvents(
            key: ProgressKey,
            window: ProgressWindow,
        ): List<RunRecoveryLogEvent> {
            val events = mutableListOf<RunRecoveryLogEvent>()
            // For example, accepted 12 with 9 already emitted yields one event at 12 and moves the
            // emitted mark to 12.
            if (window.acceptedHighWatermark > window.emittedAcceptedHighWatermark) {
                events += RunRecoveryLogEvent(
                    milestone = RunEvent.POINT_ACCEPTED,
                    identity = key.identity,
                    sourceGeneration = key.sourceGeneration,
                    pointSequence = window.acceptedHighWatermark,
                )
                window.emittedAcceptedHighWatermark = window.acceptedHighWatermark
            }
            // FACT_PERSISTED never reports a sequence beyond the accepted watermark.
            val persistedSequence = minOf(window.persistedHighWatermark, window.acceptedHighWatermark)
            if (persistedSequence > window.emittedPersistedHighWatermark) {
                events += RunRecoveryLogEvent(
                    milestone = RunEvent.FACT_PERSISTED,
                    identity = key.identity,
                    sourceGeneration = key.sourceGeneration,
                    persistedSequence = persistedSequence,
                )
                window.emittedPersistedHighWatermark = persistedSequence
            }
            return events
        }

        fun cancelScheduledTask(window: ProgressWindow) {
            // Bumping the token makes it differ from the one handed to any task that was already
            // scheduled.
            window.taskToken += 1L
            window.scheduledTask?.cancel()
            window.scheduledTask = null
        }

        fun buildEvent(event: RunRecoveryLogEvent, hasher: Signer): RunRecoveryLogRecord {
            // The linked map keeps insertion order: milestone and reason first, then each optional
            // field in the order it is added below.
            val readOnlyFacts = linkedMapOf<String, String>(
                "milestone" to event.milestone.name,
                "reason" to event.reason.name,
            )
            event.entry?.let { readOnlyFacts["entry"] = it.name }
            // Null or blank identity values are omitted; the others are stored only as signer
            // output, never as raw text.
            event.identity?.accountIdentity?.takeUnless { it.isBlank() }?.let {
                readOnlyFacts["account_id_hash"] = hasher.sign(it)
            }
            event.identity?.trackId?.takeUnless { it.isBlank() }?.let {
                readOnlyFacts["track_id_hash"] = hasher.sign(it)
            }
            event.identity?.clientSessionId?.takeUnless { it.isBlank() }?.let {
                readOnlyFacts["client_session_id_hash"] = hasher.sign(it)
            }
            event.state?.let { readOnlyFacts["state"] = it.name }
            event.command?.let { readOnlyFacts["command"] = it.name }
            event.result?.let { readOnlyFacts["result"] = it.name }
            event.authoritative?.let { readOnlyFacts["authoritative"] = it.toString() }
            event.resource?.let { readOnlyFacts["resource"] = it.name }
            event.sourceGeneration?.let { readOnlyFacts["source_generation"] = it.toString() }
            event.pointSequence?.let { readOnlyFacts["point_sequence"] = it.toString() }
            event.persistedSequence?.let { readOnlyFacts["persisted_sequence"] = it.toString() }
            event.batchCount?.let { readOnlyFacts["batch_count"] = it.toString() }
            event.batchId?.let { readOnlyFacts["batch_id"] = it.toString() }
            event.uploadOutcome?.let { readOnlyFacts["upload_outcome"] = it.name }
            event.durationMillis?.let { readOnlyFacts["duration_ms"] = it.toString() }
            event.previousProcessId?.let { readOnlyFacts["previous_pid"] = it.toString() }
            event.processExitReason
                ?.takeIf { it in exitReasons }
                ?.let { readOnlyFacts["process_exit_reason"] = it }
            event.attemptId?.takeUnless { it.isBlank() }?.let {
                readOnlyFacts["attempt_id_hash"] = hasher.sign(it)
            }
            // Only the exception's simple class name is kept, never its message. Classes with a
            // blank simple name, such as anonymous classes, add no field.
            event.failure?.javaClass?.simpleName?.takeUnless { it.isBlank() }
                ?.let { readOnlyFacts["exception_class"] = it }
            return RunRecoveryLogRecord(
                eventName = event.milestone.eventName,
                fields = readOnlyFacts,
            )
        }
    }
}
