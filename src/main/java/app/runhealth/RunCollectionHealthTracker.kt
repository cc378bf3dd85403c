/*
 * Drives one run's collection-health record through dormant, running and closed states and turns
 * gaps in that run into RunCollectionAnomaly reports. episodeState is the shared record that every
 * method reads and replaces with copies. runtimeInput gates reporting: while it is null, nothing
 * is sent to eventSink. A resume starts a running segment and replays any failure queued while
 * dormant or suspended. While running, a provider failure opens one GPS episode checkpoint that
 * closeEpisode later reports and clears, and handleRuntimeExit reports a runtime gap or a changed
 * process after the fact. Sink and store exceptions are swallowed, so reporting never stops the
 * state changes.
 */
package app.runhealth

import app.recovery2.TimeSource
import java.util.UUID

/**
 * Keeps one run's collection-health record in memory, saves it through episodeStore and reports
 * anomalies through eventSink. monotonicMillis is used as the monotonic clock and epochMillis as
 * the wall clock throughout.
 */
class RunCollectionHealthTracker(
    val episodeStore: EventStore,
    val eventSink: ActionHandler,
    val clock: TimeSource,
    val idSource: () -> String,
    val gapThresholdMs: Long,
    val graceWindowMs: Long,
    val stableWindowMs: Long,
    val ratioThreshold: Double,
) {
    /**
     * Identity of the current process. Its process fields override the stored ones on resume and
     * reset, and while it is null no anomaly is dispatched or offered to canHandle.
     */
    var runtimeInput: RunHealthIdentity? = null
    /**
     * The live record. When it is null, resume and handleRuntimeExit return false, and
     * bumpEventCount, onEpisodeSignal, resetState and persistState return at once.
     */
    var episodeState: RunRecord? = null
    /**
     * When true, resume starts a new segment even if the record already says running.
     * onEpisodeSignal also queues failures instead of opening an episode.
     */
    var suspended: Boolean = false
    /**
     * At most one queued failure, replaced only by one of lower rank. resume clears it and replays
     * it.
     */
    var pendingEvent: DormantExplicitFailure? = null
    /**
     * Monotonic and wall times of the last resume or same-process runtime restart, always written
     * as a pair by setCheckpoint.
     */
    var checkpointMonoMs: Long? = null
    var checkpointWallMs: Long? = null

    /**
     * Returns false with no record, and true without changes when the record is already running
     * and not suspended. Otherwise it rewrites the record as a fresh running segment: start and
     * state-change timestamps become now, event, gap and exit tracking are cleared, and process
     * identity comes from runtimeInput where present. A suspended resume bumps segmentNo, for
     * example 3 to 4, and zeroes eventCount. A resume from a state such as dormant keeps both.
     */
    fun resume(): Boolean {
        val state = episodeState ?: return false
        if (state.state == "running" && !suspended) return true

        val processInstanceId = runtimeInput?.processInstanceId ?: state.processInstanceId
        val nowMono = clock.monotonicMillis()
        val nowWall = clock.epochMillis()
        val pendingReason = suspended
        val gpsGapEventCount = if (pendingReason) 0L else state.eventCount
        val currentInput = runtimeInput
        val launchMode = currentInput?.launchMode ?: state.launchMode
        val segmentNo = if (pendingReason) state.segmentNo + 1 else state.segmentNo
        // Unlike the neighbouring fields there is no fallback here: with runtimeInput set, its
        // androidProcessId is used even when null. isExitInfoMatch then cannot match, because it
        // needs a non-null evidence pid equal to this one.
        val androidProcessId = if (currentInput != null) currentInput.androidProcessId else state.androidProcessId
        val processName = currentInput?.processName ?: state.processName
        val copy = state.copy(
            pauseReason = null,
            status = "running",
            launchMode = launchMode,
            segmentNo = segmentNo,
            state = "running",
            runStartWallTimeMs = nowWall,
            runStartElapsedMs = nowMono,
            stateChangedAt = nowWall,
            stateChangedElapsedMs = nowMono,
            episodeStartTimeMs = nowWall,
            episodeStartElapsedMs = nowMono,
            processInstanceId = processInstanceId,
            androidProcessId = androidProcessId,
            processName = processName,
            interruptionReason = null,
            interrupted = false,
            lastEventWallTimeMs = null,
            lastEventElapsedMs = null,
            lastEventName = null,
            eventCount = gpsGapEventCount,
            lastBusinessPointTime = null,
            lastBusinessPointElapsedMs = null,
            previousProcessInstanceId = if (pendingReason) 0L else state.previousProcessInstanceId,
            lastGapStartWallTimeMs = null,
            lastGapStartElapsedMs = null,
            previousRawTimeMs = gpsGapEventCount,
            rawHitCountAtResume = state.rawHitCount,
            lastExitEvidence = null,
            recheckCheckpoint = null,
        )
        // The record and the suspended flag change before the replay below. That way
        // onEpisodeSignal sees a running, unsuspended state and opens an episode instead of
        // queueing the failure again.
        episodeState = copy
        suspended = false
        // Marks the resume time in the checkpoint fields. The save that follows increments
        // sequence and stamps updatedAt.
        setCheckpoint(nowMono, nowWall)
        persistState()
        // A failure reported while dormant or suspended is replayed once running.
        val pending = pendingEvent
        if (pending != null) {
            // Cleared before the replay so the failure is dispatched only once. onEpisodeSignal
            // then opens the episode and saves again.
            pendingEvent = null
            onEpisodeSignal(
                pending.causeCode,
                pending.confirmationRule,
                pending.providerErrorCode,
                pending.providerRawErrorCode,
            )
        }
        return true
    }

    /**
     * Counts an event in memory only while the record's state is running. It does not save, so the
     * count and last-event times reach the store on the next persistState. The last-event wall
     * time later feeds the idle-time check in handleRuntimeExit and lastRawCallbackTimeMs of an
     * episode-open report.
     */
    fun bumpEventCount(eventName: String) {
        val state = episodeState ?: return
        if (state.state != "running") return
        val nowWall = clock.epochMillis()
        val nowMono = clock.monotonicMillis()
        val copy = state.copy(
            lastEventWallTimeMs = nowWall,
            lastEventElapsedMs = nowMono,
            lastEventName = eventName,
            eventCount = state.eventCount + 1,
        )
        episodeState = copy
    }

    /**
     * Opens an explicit GPS failure episode. The failure is ignored in any other non-running
     * state, or when an episode checkpoint is already open. So at most one episode is open at a
     * time, and a second failure during it is dropped.
     */
    fun onEpisodeSignal(causeCode: String, confirmationRule: String, providerErrorCode: String?, providerRawErrorCode: String?) {
        val state = episodeState ?: return
        // While suspended or dormant only one failure is kept: the one with the lowest rank.
        // On a tie the strict < keeps the earlier one.
        if (suspended || state.state == "dormant") {
            val dormantEvent = DormantExplicitFailure(
                causeCode,
                confirmationRule,
                providerErrorCode,
                providerRawErrorCode,
            )
            val pending = pendingEvent
            if (pending == null || dormantEvent.rank() < pending.rank()) {
                pendingEvent = dormantEvent
            }
            return
        }
        if (state.state != "running") return
        if (state.checkpoint != null) return

        val nowMono = clock.monotonicMillis()
        val nowWall = clock.epochMillis()
        // Only these two cause codes set a status. For example, location_service_disabled gives
        // locationServiceStatus disabled and a null permission status.
        val permissionStatus =
            if (causeCode == "location_permission_revoked") "denied" else null
        val gpsServiceStatus =
            if (causeCode == "location_service_disabled") "disabled" else null
        // A new id for each episode. closeEpisode reads it back from the checkpoint, linking the
        // open and close reports.
        val episodeId = idSource()
        val baseCheckpoint = RunHealthEpisodeCheckpoint(
            episodeId = episodeId,
            primaryChannel = "gps",
            startWallTimeMs = nowWall,
            startElapsedMs = nowMono,
            processInstanceIdAtStart = state.processInstanceId,
            reportPhase = "episode_open",
            causeCode = causeCode,
            confirmationRule = confirmationRule,
            providerErrorCode = providerErrorCode,
            providerRawErrorCode = providerRawErrorCode,
            permissionStatus = permissionStatus,
            locationServiceStatus = gpsServiceStatus,
            gpsGapType = "explicit_provider_failure",
        )
        // Opening an episode drops any pending recheck checkpoint. The change is in memory only
        // until persistState at the end of this method.
        episodeState = state.copy(recheckCheckpoint = null, checkpoint = baseCheckpoint)

        val lastValidProviderTime = state.lastEventWallTimeMs
        val lastBusinessPointTime = state.lastBusinessPointTime
        // causeConfidence is confirmed for any cause other than the literal unknown, blank codes
        // included. closeEpisode instead treats a blank code as unknown.
        val anomaly = RunCollectionAnomaly(
            anomalyEpisodeId = episodeId,
            reportPhase = "episode_open",
            primaryChannel = "gps",
            affectedChannels = "gps",
            causeCode = causeCode,
            causeConfidence = if (causeCode != "unknown") "confirmed" else "unknown",
            confirmationRule = confirmationRule,
            segmentNo = state.segmentNo,
            episodeStartTimeMs = nowWall,
            recoveryStatus = "ongoing",
            providerErrorCode = providerErrorCode,
            providerRawErrorCode = providerRawErrorCode,
            permissionStatus = permissionStatus,
            locationServiceStatus = gpsServiceStatus,
            gpsGapType = baseCheckpoint.gpsGapType,
            lastRawCallbackTimeMs = lastValidProviderTime,
            lastBusinessPointTimeMs = lastBusinessPointTime,
            gpsGapThresholdMs = gapThresholdMs,
            distanceConfirmationThresholdM = ratioThreshold,
        )
        val input = runtimeInput
        if (input != null) {
            // A throwing sink is ignored, so the new episode is still persisted below.
            try {
                eventSink.dispatch(anomaly, input)
            } catch (_: Throwable) {
            }
        }
        persistState()
    }

    /**
     * Judges a possible runtime stop for a running state. If processInstanceId differs from the
     * state's, it builds a process_killed retrospective report with repeatable ids and returns the
     * sink's canHandle answer, leaving episodeState unchanged. Otherwise it returns true without
     * reporting while either the last save or the last activity is within graceWindowMs. Past
     * that, it reports a gap, restarts the run's timing under the given process and saves.
     */
    fun handleRuntimeExit(
        state: RunRecord,
        evidence: RunProcessExitEvidence?,
        processInstanceId: String,
        recoveryStatus: String,
        dataRecovered: String,
    ): Boolean {
        val current = episodeState ?: return false
        // The running check uses the state argument, not the live record. In the same-process
        // path, current supplies the live recheck checkpoint, visibility and the base of the
        // rebuilt record.
        if (state.state != "running") return false
        val nowWall = clock.epochMillis()
        val previousProcessInstanceId = state.processInstanceId
        val processChanged = previousProcessInstanceId != processInstanceId
        var causeConfidence = "unknown"
        var affectedChannels = "runtime"
        val lastBusinessPointTime = state.lastBusinessPointTime
        val lastEventWallTimeMs = state.lastEventWallTimeMs
        val updatedAt = state.updatedAt
        val episodeStartTimeMs = state.episodeStartTimeMs
        if (processChanged) {
            // The process instance changed: report the killed process retrospectively.
            val appVisibility = current.appVisibility
            val matchedEvidence =
                if (evidence != null && isExitInfoMatch(evidence, state, nowWall)) evidence else null
            // A negative difference, when the wall clock reads earlier than the stored start, is
            // clamped to zero.
            val sinceEpisodeStartMs =
                (nowWall - episodeStartTimeMs).let { if (it < 0) 0L else it }
            // Built from session, segment and old process instance, so detecting the same killed
            // process again gives the same event and episode ids. A null runSessionId is joined as
            // the text null.
            val identity = listOf(
                state.runSessionId,
                state.segmentNo.toString(),
                previousProcessInstanceId,
            ).joinToString("|")
            val eventId = buildProcessKilledId("event", identity)
            val episodeId = buildProcessKilledId("episode", identity)
            if (state.recheckCheckpoint != null) {
                affectedChannels = "gps,runtime"
            }
            // The cause comes only from matched evidence. Confidence becomes confirmed only when
            // that evidence names a cause other than unknown.
            val causeCode = matchedEvidence?.causeCode ?: "unknown"
            if (matchedEvidence != null && matchedEvidence.causeCode != "unknown") {
                causeConfidence = "confirmed"
            }
            val confirmationRule =
                if (matchedEvidence == null) "runtime_process_changed_detected" else "runtime_process_exit_evidence"
            val sinceLastPersistMs = (nowWall - updatedAt).let { if (it < 0) 0L else it }
            // Idle time runs from the latest of last event, last business point and run start,
            // with a missing time counted as 0. For example, now 100_000, last event 70_000,
            // business point null and run start 10_000 give 30_000.
            val idleMs = nowWall - maxOf(lastEventWallTimeMs ?: 0L, maxOf(lastBusinessPointTime ?: 0L, state.runStartWallTimeMs))
            // In this report, recoveryStatus is process_killed and dataRecovered is false whatever
            // the caller passed. The duration is wall-clock and estimated.
            val anomaly = RunCollectionAnomaly(
                eventId = eventId,
                anomalyEpisodeId = episodeId,
                reportPhase = "retrospective",
                primaryChannel = "runtime",
                affectedChannels = affectedChannels,
                causeCode = causeCode,
                causeConfidence = causeConfidence,
                confirmationRule = confirmationRule,
                segmentNo = state.segmentNo,
                episodeStartTimeMs = state.episodeStartTimeMs,
                episodeEndTimeMs = nowWall,
                durationMs = sinceEpisodeStartMs,
                durationSource = "wall_clock",
                durationPrecision = "estimated",
                crossProcess = true,
                recoveryStatus = "process_killed",
                dataRecovered = "false",
                processExitEvidence = matchedEvidence,
                previousProcessInstanceId = state.processInstanceId,
                currentProcessInstanceId = processInstanceId,
                lastCheckpointStatus = state.status,
                lastCheckpointTimeMs = updatedAt,
                checkpointAgeMs = sinceLastPersistMs,
                lastWatchdogTimeMs = episodeStartTimeMs,
                watchdogGapMs = sinceEpisodeStartMs,
                lastBusinessGpsTimeMs = state.lastBusinessPointTime,
                gpsGapMs = if (idleMs >= 0L) idleMs else 0L,
                runtimeGapThresholdMs = graceWindowMs,
                appStateBeforeGap = state.appVisibility,
                appStateAtDetection = appVisibility,
            )
            // Returns the sink's canHandle result. It returns false when runtimeInput is null or
            // the call throws. Nothing is saved on this path.
            val input = runtimeInput
            if (input != null) {
                try {
                    return eventSink.canHandle(anomaly, input)
                } catch (_: Throwable) {
                }
            }
            return false
        }
        // Same-process path: a save within graceWindowMs counts as alive. For example, with
        // graceWindowMs 30_000 and updatedAt 12_000 ms ago, it returns true with no report.
        val sinceLastPersistMs = (nowWall - updatedAt).let { if (it < 0) 0L else it }
        if (sinceLastPersistMs < graceWindowMs) return true
        val idleMs = nowWall - maxOf(lastEventWallTimeMs ?: 0L, maxOf(lastBusinessPointTime ?: 0L, state.runStartWallTimeMs))
        // Recent activity also counts as alive. Both the save age and the idle time must reach
        // graceWindowMs before a gap is reported.
        if ((if (idleMs < 0) 0L else idleMs) < graceWindowMs) return true
        val matchedEvidence =
            if (evidence != null && isExitInfoMatch(evidence, state, nowWall)) evidence else null
        val causeCode = matchedEvidence?.causeCode ?: "unknown"
        // Without matched evidence, the rule records that every signal stopped.
        val confirmationRule =
            if (matchedEvidence == null) "runtime_all_signals_stopped" else "runtime_process_exit_evidence"
        val sinceEpisodeStartMs =
            (nowWall - episodeStartTimeMs).let { if (it < 0) 0L else it }
        // Uses idSource rather than the repeatable ids of the process-changed path.
        val episodeId = idSource()
        if (current.recheckCheckpoint != null) {
            affectedChannels = "gps,runtime"
        }
        val resolvedConfidence =
            if (matchedEvidence != null && causeCode != "unknown") "confirmed" else causeConfidence
        // processChanged is always false on this path, so the duration is monotonic and exact. For
        // example, episodeStartElapsedMs 50_000 and monotonic now 140_000 give 90_000.
        val durationMs = if (processChanged) {
            sinceEpisodeStartMs
        } else {
            (clock.monotonicMillis() - state.episodeStartElapsedMs).let { if (it < 0) 0L else it }
        }
        val timeSource = if (processChanged) "wall_clock" else "monotonic"
        val durationConfidence = if (processChanged) "estimated" else "exact"
        val anomaly = RunCollectionAnomaly(
            anomalyEpisodeId = episodeId,
            reportPhase = "retrospective",
            primaryChannel = "runtime",
            affectedChannels = affectedChannels,
            causeCode = causeCode,
            causeConfidence = resolvedConfidence,
            confirmationRule = confirmationRule,
            segmentNo = state.segmentNo,
            episodeStartTimeMs = state.episodeStartTimeMs,
            episodeEndTimeMs = nowWall,
            durationMs = durationMs,
            durationSource = timeSource,
            durationPrecision = durationConfidence,
            crossProcess = processChanged,
            recoveryStatus = recoveryStatus,
            dataRecovered = dataRecovered,
            processExitEvidence = matchedEvidence,
            previousProcessInstanceId = state.processInstanceId,
            currentProcessInstanceId = processInstanceId,
            lastCheckpointStatus = state.status,
            lastCheckpointTimeMs = updatedAt,
            checkpointAgeMs = sinceLastPersistMs,
            lastWatchdogTimeMs = episodeStartTimeMs,
            watchdogGapMs = sinceEpisodeStartMs,
            lastBusinessGpsTimeMs = state.lastBusinessPointTime,
            gpsGapMs = if (idleMs < 0L) 0L else idleMs,
            runtimeGapThresholdMs = graceWindowMs,
            appStateBeforeGap = state.appVisibility,
            appStateAtDetection = current.appVisibility,
        )
        // Dispatch only with an identity. Sink exceptions are ignored so the restart below still
        // happens.
        val input = runtimeInput
        if (input != null) {
            try {
                eventSink.dispatch(anomaly, input)
            } catch (_: Throwable) {
            }
        }
        // Restarts the run from the live record. Start times become now, the process instance
        // becomes the given one, and event, business-point and gap tracking are reset. Unlisted
        // fields, such as an open episode checkpoint, keep their live values.
        val nowMono = clock.monotonicMillis()
        episodeState = current.copy(
            runStartWallTimeMs = nowWall,
            runStartElapsedMs = clock.monotonicMillis(),
            episodeStartTimeMs = nowWall,
            episodeStartElapsedMs = nowMono,
            processInstanceId = processInstanceId,
            lastEventWallTimeMs = null,
            lastEventElapsedMs = null,
            lastEventName = null,
            eventCount = 0L,
            lastBusinessPointTime = null,
            lastBusinessPointElapsedMs = null,
            previousProcessInstanceId = 0L,
            lastGapStartWallTimeMs = null,
            lastGapStartElapsedMs = null,
            previousRawTimeMs = 0L,
            rawHitCountAtResume = current.rawHitCount,
            lastExitEvidence = null,
            recheckCheckpoint = null,
        )
        // Records the restart time and saves. The new updatedAt becomes the base for the next
        // sinceLastPersistMs grace check.
        setCheckpoint(clock.monotonicMillis(), nowWall)
        persistState()
        return true
    }

    /**
     * Reports the end of the episode in checkpoint. It then replaces episodeState with state minus
     * its checkpoint, with status and state both set to finalStatus, so live fields that differ
     * from the state argument are overwritten. It saves only when persist is true; resetState
     * passes false and clears the store afterwards.
     */
    fun closeEpisode(
        state: RunRecord,
        checkpoint: RunHealthEpisodeCheckpoint,
        recoveryStatus: String,
        dataRecovered: String,
        finalStatus: String,
        persist: Boolean,
    ) {
        val nowMono = clock.monotonicMillis()
        val nowWall = clock.epochMillis()
        val processInstanceIdAtStart = checkpoint.processInstanceIdAtStart
        // The episode crosses processes only when a start instance was recorded and differs from
        // the state's current one. A null start id counts as same-process.
        val inDuration =
            processInstanceIdAtStart != null && processInstanceIdAtStart != state.processInstanceId
        val primaryChannel = checkpoint.primaryChannel
        val causeCode = checkpoint.causeCode
        val resolvedCause = causeCode ?: "unknown"
        // Confirmed only for a non-null, non-blank cause other than unknown. A missing cause is
        // reported as unknown.
        val causeConfidence = if (causeCode != null && !causeCode.isBlank() && causeCode != "unknown") "confirmed" else "unknown"
        // Defaults apply when the checkpoint has no rule or no gap type.
        val confirmationRule = checkpoint.confirmationRule ?: "gps_gap_with_distance_evidence"
        // Across a process change only wall-clock time is comparable.
        val elapsedMs =
            if (inDuration) nowWall - checkpoint.startWallTimeMs else nowMono - checkpoint.startElapsedMs
        // For example, startElapsedMs 10_000 and monotonic now 25_000 give 15_000, exact. A
        // negative difference is reported as 0.
        val backgroundTimeMs = if (elapsedMs >= 0L) elapsedMs else 0L
        val timeSource = if (inDuration) "wall_clock" else "monotonic"
        val durationConfidence2 = if (inDuration) "estimated" else "exact"
        val providerErrorCode = checkpoint.providerErrorCode
        val providerRawErrorCode = checkpoint.providerRawErrorCode
        val permissionStatus = checkpoint.permissionStatus
        val locationServiceStatus = checkpoint.locationServiceStatus
        val gpsDiagnosisKind = checkpoint.gpsGapType ?: "explicit_provider_failure"
        val anomaly = RunCollectionAnomaly(
            anomalyEpisodeId = checkpoint.episodeId,
            reportPhase = "episode_close",
            primaryChannel = primaryChannel,
            affectedChannels = primaryChannel,
            causeCode = resolvedCause,
            causeConfidence = causeConfidence,
            confirmationRule = confirmationRule,
            segmentNo = state.segmentNo,
            episodeStartTimeMs = checkpoint.startWallTimeMs,
            episodeEndTimeMs = nowWall,
            durationMs = backgroundTimeMs,
            durationSource = timeSource,
            durationPrecision = durationConfidence2,
            crossProcess = inDuration,
            recoveryStatus = recoveryStatus,
            dataRecovered = dataRecovered,
            providerErrorCode = providerErrorCode,
            providerRawErrorCode = providerRawErrorCode,
            permissionStatus = permissionStatus,
            locationServiceStatus = locationServiceStatus,
            gpsGapType = gpsDiagnosisKind,
            previousProcessInstanceId = processInstanceIdAtStart,
            currentProcessInstanceId = state.processInstanceId,
        )
        // Sink exceptions are swallowed, so the episode still closes in the record below.
        val input = runtimeInput
        if (input != null) {
            try {
                eventSink.dispatch(anomaly, input)
            } catch (_: Throwable) {
            }
        }
        episodeState = withStatus(state.copy(checkpoint = null), finalStatus)
        if (persist) {
            persistState()
        }
    }

    /**
     * Builds a new dormant record from the identity, the tracker's four thresholds and the current
     * clocks. It neither assigns episodeState nor saves. The arguments are positional, so their
     * order must follow RunRecord's constructor.
     */
    fun createDormantState(input: RunHealthIdentity): RunRecord {
        val nowMono = clock.monotonicMillis()
        val nowWall = clock.epochMillis()
        return RunRecord(
            2,
            null,
            0L,
            "dormant",
            0L,
            0L,
            input.ownerUserId,
            input.runSessionId,
            input.noteId,
            input.launchMode,
            1,
            input.observabilityConfigVersion,
            input.ruleVersion,
            input.healthScope,
            gapThresholdMs,
            graceWindowMs,
            stableWindowMs,
            ratioThreshold,
            "dormant",
            "foreground",
            0L,
            0L,
            nowWall,
            nowMono,
            0L,
            0L,
            0L,
            input.processInstanceId,
            input.androidProcessId,
            input.processName,
            null,
            false,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            null,
            null,
            null,
            null,
            0L,
            0L,
            0L,
            0L,
            0L,
            null,
            null,
        )
    }

    /**
     * Ends tracking. It closes any open episode as not_recovered_before_end without saving, then
     * clears the store. Last, it drops the record and identity, so later calls return early until
     * a new record is set.
     */
    fun resetState() {
        val state = episodeState ?: return
        val checkpoint = state.checkpoint
        if (checkpoint != null) {
            val input = runtimeInput
            // Closes against the current process id, so crossProcess in the close report reflects
            // a process change since the episode opened.
            val currentProcessId = input?.processInstanceId ?: state.processInstanceId
            closeEpisode(
                state.copy(processInstanceId = currentProcessId, recheckCheckpoint = null),
                checkpoint,
                "not_recovered_before_end",
                "false",
                "closed",
                false,
            )
        }
        // Takes the record closeEpisode wrote, or the unchanged one when no episode was open.
        val rebuilt = episodeState ?: state
        episodeState = withStatus(rebuilt.copy(recheckCheckpoint = null, checkpoint = null), "closed")
        // Store exceptions are swallowed, so the in-memory reset below always runs.
        try {
            episodeStore.clear()
        } catch (_: Throwable) {
        }
        episodeState = null
        runtimeInput = null
    }

    /**
     * Saves a copy with sequence incremented by one and updatedAt stamped on both clocks, for
     * example sequence 7 becomes 8. The in-memory record takes these values before the save, so
     * they stick even if the save throws.
     */
    fun persistState() {
        val state = episodeState ?: return
        val nowMono = clock.monotonicMillis()
        val copy = state.copy(sequence = state.sequence + 1, updatedAt = clock.epochMillis(), updatedAtElapsedMs = nowMono)
        episodeState = copy
        try {
            episodeStore.save(copy)
        } catch (_: Throwable) {
        }
    }

    /**
     * Keeps status and state equal and stamps the change on both clocks. It returns a copy and
     * leaves episodeState untouched.
     */
    fun withStatus(state: RunRecord, status: String): RunRecord =
        state.copy(
            status = status,
            state = status,
            stateChangedAt = clock.epochMillis(),
            stateChangedElapsedMs = clock.monotonicMillis(),
        )

    fun clearCheckpoint() {
        checkpointMonoMs = null
        checkpointWallMs = null
    }

    /**
     * Writes both readings together so they describe the same moment.
     */
    fun setCheckpoint(monoMs: Long, wallMs: Long) {
        checkpointMonoMs = monoMs
        checkpointWallMs = wallMs
    }

    companion object {
        /**
         * Evidence matches only if all of these hold: the record supports exit info, the source is
         * application_exit_info, the pid is non-null and equals the record's, and the process
         * names are equal. The exit time must also lie in [episodeStartTimeMs, tick]. For example,
         * start 1_000 and tick 5_000 accept an exit at 4_000 but reject 900.
         */
        fun isExitInfoMatch(
            evidence: RunProcessExitEvidence,
            state: RunRecord,
            tick: Long,
        ): Boolean {
            // A null exit time never matches.
            val happenedAt = evidence.processExitTimeMs ?: return false
            return state.supportsExitInfo() && evidence.source == "application_exit_info" && evidence.pid != null && evidence.pid == state.androidProcessId && evidence.processName == state.processName && happenedAt >= state.episodeStartTimeMs && happenedAt <= tick
        }

        /**
         * Same-process recoveries are reported as recovered with dataRecovered unknown. When the
         * instance id differs, handleRuntimeExit ignores these values and reports process_killed.
         */
        fun recoverFromExitInfo(
            tracker: RunCollectionHealthTracker,
            state: RunRecord,
            evidence: RunProcessExitEvidence?,
            runtimeInstanceId: String,
        ): Boolean = tracker.handleRuntimeExit(state, evidence, runtimeInstanceId, "recovered", "unknown")

        /**
         * Returns the prefix, a dash and a name-based UUID of the prefix and identity, so equal
         * inputs give equal ids in any process. Hashing the prefix too keeps the event and episode
         * ids for one identity distinct.
         */
        fun buildProcessKilledId(prefix: String, identity: String): String {
            val builder = StringBuilder()
            builder.append(prefix)
            builder.append('-')
            builder.append(UUID.nameUUIDFromBytes("run_collection_process_killed|$prefix|$identity".toByteArray(charset("UTF-8"))))
            return builder.toString()
        }
    }
}
