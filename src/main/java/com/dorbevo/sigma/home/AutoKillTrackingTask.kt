/*
 * Reports the last process exit after a run was killed. It first reads exit reasons from
 * ExitReasons: one query with no pid, plus one for each pid saved in the two checkpoints. It then
 * sends a "system_auto_kill" event to both the tracking and APM trackers. When
 * shouldReportInterruption is set, three more steps follow in order: it reports a pre-running
 * checkpoint under the state store's lock, it schedules a health commit through SyncController,
 * and, if the last exit has a time, it hands a termination diagnostic to the run-flow reporter.
 * Several calls in the first and third steps are wrapped so that a thrown error ends only that
 * step, not run().
 */
package com.dorbevo.sigma.home

import android.content.Context
import app.account3.AccountManager
import app.bootstrap2.ExitReasons
import app.storage.KeyValueStore
import app.zalnoren.proto.EventType
import app.recovery2.CapturedRunPreRunningCheckpoint
import app.recovery2.PreRunningStateStore
import app.recovery2.ProcessTerminationReporter
import app.recovery2.RunFlowEventMetadata
import app.recovery2.RunFlowInterruptionReporter
import app.recovery2.RunProcessExitDiagnostic
import app.runhealth.CapturedRunHealthCheckpoint
import app.runhealth.RunProcessExitEvidence
import app.runhealth.SyncController
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager

/**
 * All inputs are fixed at construction. userId is passed to scheduleCommit as the identity, while
 * both analytics events use AccountManager.getUserId2() instead.
 */
class AutoKillTrackingTask(
    private val context: Context,
    private val preRunningCheckpoint: CapturedRunPreRunningCheckpoint?,
    private val healthCheckpoint: CapturedRunHealthCheckpoint?,
    private val shouldReportInterruption: Boolean,
    private val userId: String,
) {
    suspend fun run() {
        val killReasonInfo = ExitReasons.getLastExitReason(context, null)
        // Queried only when the pre-running checkpoint has a frozen process id; otherwise this is
        // null and no pre-running evidence is built.
        val preRunningDiagnostic =
            preRunningCheckpoint?.frozen?.androidProcessId?.let { pid ->
                ExitReasons.getLastExitReason(context, pid)
            }
        // Exit info for the health checkpoint's process is looked up only when that checkpoint is
        // finished and supports exit info; otherwise the commit gets no exit evidence.
        val finalEvidence =
            healthCheckpoint?.frozen
                ?.takeIf { checkpoint -> checkpoint.finished && checkpoint.supportsExitInfo() }
                ?.androidProcessId
                ?.let { pid ->
                    ExitReasons.getLastExitReason(context, pid)
                }
        // The cast assumes configLazy holds a KeyValueStore, and a missing flag reads as false.
        val autoKill = (ExitReasons.configLazy.value as KeyValueStore).getBoolean("last_in_background", false)
        val killReason = killReasonInfo.legacyReason

        // Both events carry the same kill reason, user and session values; this impression event
        // stores auto_kill as a boolean, while the APM event below stores it as text.
        val impressionEvent = TrackEvent2.Builder()
        impressionEvent.eventId = 109319
        impressionEvent.pageName = "running_map_page"
        impressionEvent.eventName = "system_auto_kill"
        impressionEvent.putString("run_session_id", u_2.d)
        impressionEvent.putString("custom_user_id", AccountManager.getUserId2())
        impressionEvent.putString("kill_reason", killReason)
        impressionEvent.putBoolean("auto_kill", autoKill)
        impressionEvent.eventType = EventType.IMPRESSION
        TrackerFactory.getTracker().send(impressionEvent)

        val apmEvent = TrackerEventDetail.Builder()
        apmEvent.eventName = "system_auto_kill"
        // A rate of 1.0 asks that none of these APM events be sampled out.
        apmEvent.setSampleRate(1.0)
        apmEvent.putString("page_name", "running_map_page")
        apmEvent.putString("custom_user_id", AccountManager.getUserId2())
        apmEvent.putString("kill_reason", killReason)
        apmEvent.putString("auto_kill", autoKill.toString())
        apmEvent.putString("run_session_id", u_2.d)
        TrackerManager.track(apmEvent)

        // The analytics above are always sent; everything below runs only when interruption
        // reporting is requested.
        if (!shouldReportInterruption) {
            return
        }

        // Built only when the diagnostic has an exit time, which becomes processExitTimeMs; a null
        // time leaves the evidence null.
        val preRunningEvidence =
            preRunningDiagnostic?.occurredAtMs?.let { occurredAtMs ->
                RunProcessExitDiagnostic(
                    detectedAtMs = preRunningDiagnostic.detectedAtMs,
                    processExitReason = preRunningDiagnostic.legacyReason,
                    processExitReasonSource = preRunningDiagnostic.reasonSource,
                    apiLevel = preRunningDiagnostic.apiLevel,
                    processName = preRunningDiagnostic.processName,
                    pid = preRunningDiagnostic.pid,
                    importance = preRunningDiagnostic.importance,
                    processExitTimeMs = occurredAtMs,
                )
            }

        // Report a pre-running checkpoint left behind by a previous process of the same user.
        val stateStore = PreRunningStateStore.lazyInstance.value
        val checkpoint = preRunningCheckpoint
        // return@synchronized leaves only this block, so scheduleCommit and the final report still
        // run whichever check fails.
        synchronized(stateStore.lock) {
            // Skipped when there is no checkpoint, when it was written by the current process
            // instance, or when the stored user differs from the checkpoint's owner.
            if (checkpoint == null ||
                checkpoint.frozen.processInstanceId == stateStore.getKey() ||
                stateStore.readUserId() != checkpoint.frozen.ownerUserId
            ) {
                return@synchronized
            }
            val frozen = checkpoint.frozen
            // A failed read becomes null, which falls through to the lock's isAllowed check rather
            // than aborting.
            val stored =
                try {
                    stateStore.snapshotStore.read()
                } catch (e: Throwable) {
                    null
                }
            // A stored snapshot equal to the claimed one counts as tracked; otherwise the lock
            // decides, and an exception counts as not tracked.
            val tracked =
                if (stored == checkpoint.claimed) {
                    true
                } else {
                    try {
                        stateStore.lock.isAllowed(checkpoint)
                    } catch (e: Throwable) {
                        false
                    }
                }
            if (!tracked) {
                return@synchronized
            }
            // The end time prefers the exit diagnostic's detection time, then the store's
            // timestamp; with neither, nothing is reported.
            val endMs = preRunningEvidence?.detectedAtMs ?: stateStore.readTimestamp() ?: return@synchronized
            // Only exit info of the checkpoint's own process within its lifetime is attached.
            val matchedEvidence =
                preRunningEvidence?.takeIf { evidence ->
                    val exitTimeMs = evidence.processExitTimeMs
                    // For example, with processObservedAtMs 1000 and endMs 5000, an exit at 4000
                    // from the same pid with source application_exit_info is attached, while one
                    // at 6000 or from another pid gives null.
                    exitTimeMs != null &&
                        evidence.processExitReasonSource == "application_exit_info" &&
                        evidence.pid == frozen.androidProcessId &&
                        exitTimeMs >= frozen.processObservedAtMs &&
                        exitTimeMs <= endMs
                }
            val reported =
                try {
                    // A thrown error aborts the block, so none of the cleanup below runs.
                    stateStore.interruptionReporter.reportInterruption(frozen, stateStore.getKey(), endMs, matchedEvidence)
                } catch (e: Throwable) {
                    return@synchronized
                }
            // Cleanup runs only after a successful report, and each call has its own try, so a
            // failed delete still lets isBlocked run.
            if (reported) {
                try {
                    stateStore.snapshotStore.delete(checkpoint.claimed)
                } catch (e: Throwable) {
                    // cleanup failures are ignored
                }
                try {
                    stateStore.lock.isBlocked(checkpoint)
                } catch (e: Throwable) {
                    // cleanup failures are ignored
                }
            }
        }

        // Scheduled whenever reporting is on, even with a null health checkpoint. Exit evidence is
        // attached only when the exit has a time, and runFlowReason maps to a cause code:
        // "freezer" becomes "process_freezer", "device_restart" and "user_force_stop" pass
        // through, and any unlisted value becomes "unknown".
        SyncController.get().scheduleCommit(
            checkpoint = healthCheckpoint,
            exitEvidence = finalEvidence?.occurredAtMs?.let { occurredAtMs ->
                RunProcessExitEvidence(
                    causeCode = when (finalEvidence.runFlowReason) {
                        "device_restart" -> "device_restart"
                        "freezer" -> "process_freezer"
                        "anr" -> "process_anr"
                        "low_memory" -> "process_low_memory"
                        "crash" -> "process_crash"
                        "user_force_stop" -> "user_force_stop"
                        else -> "unknown"
                    },
                    processExitReason = finalEvidence.legacyReason,
                    rawReason = finalEvidence.rawReason,
                    source = finalEvidence.reasonSource,
                    apiLevel = finalEvidence.apiLevel,
                    processExitTimeMs = occurredAtMs,
                    processName = finalEvidence.processName,
                    pid = finalEvidence.pid,
                    importance = finalEvidence.importance,
                )
            },
            config = null,
            identity = userId,
        )

        // The final report needs an exit time from the no-pid query; without one, run() ends here.
        if (killReasonInfo.occurredAtMs != null) {
            val reporter = RunFlowInterruptionReporter.lazyInstance.value
            val diagnostic = RunProcessExitDiagnostic(
                detectedAtMs = killReasonInfo.detectedAtMs,
                processExitReason = killReasonInfo.legacyReason,
                processExitReasonSource = killReasonInfo.reasonSource,
                apiLevel = killReasonInfo.apiLevel,
                processName = killReasonInfo.processName,
                pid = killReasonInfo.pid,
                importance = killReasonInfo.importance,
                processExitTimeMs = killReasonInfo.occurredAtMs,
            )
            // In this labelled block, return@report ends only this report when reading the session
            // or the metadata throws.
            run report@{
                val session =
                    try {
                        reporter.eventRecorder.snapshot
                    } catch (e: Throwable) {
                        return@report
                    }
                // Nothing is dispatched when run observability is disabled for the session.
                if (session.isRunObservabilityEnabled) {
                    val metadata =
                        try {
                            // The metadata is stamped with the exit's detection time as its client
                            // event time.
                            reporter.metadataProvider.snapshot().withClientEventTimeMs(killReasonInfo.detectedAtMs)
                        } catch (e: Throwable) {
                            return@report
                        }
                    // The report work is wrapped in ProcessTerminationReporter and handed to
                    // reporter.clock's dispatch, which receives the reporter, metadata, session
                    // and diagnostic.
                    reporter.clock.dispatch(ProcessTerminationReporter(reporter, metadata, session, diagnostic))
                }
            }
        }
    }
}
