/*
 * Builds and sends a FLOW_INTERRUPTED event when a checkpoint saved before a run reached RUNNING
 * belongs to an earlier process instance. reportInterruption checks the checkpoint's APM flag and
 * process ids, then builds a config snapshot from the checkpoint's version. It reads device
 * metadata from metadataProvider, stamps it with the detection time and hands the envelope to
 * eventSink. The companion holds one lazily built shared instance with the default collaborators.
 */
package app.recovery2

import app.run2.ConfigCenterSource
import app.run2.ConfigSnapshotSource
import app.run2.Dispatcher2
import app.run2.MetricKey
import app.run2.RunEvent
import app.run2.RunFlowDispatcher
import app.run2.RunObservabilityConfigSnapshot
import app.run2.RunObservabilityDispatcher
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import java.io.IOException
import java.security.NoSuchAlgorithmException
import tracking.EventEnvelope

internal class RunFlowInterruptionReporter(
    val eventRecorder: ConfigSnapshotSource = ConfigCenterSource(0),
    @JvmField val eventSink: RunFlowDispatcher = RunFlowDispatcher(),
    val clock: Dispatcher2 = RunObservabilityDispatcher.instance,
    val metadataProvider: SnapshotProvider = EventContextFactory.INSTANCE,
    @JvmField val hasher: (String) -> String = { StateCopyFunction(23).invoke(it) as String },
) {
    // Returns false without sending when flow APM is off for the checkpoint, the process id is
    // unchanged or blank, or the metadata snapshot fails. Otherwise it returns whatever
    // validateAndSend returns.
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun reportInterruption(
        checkpoint: RunPreRunningCheckpoint,
        currentProcessInstanceId: String,
        detectedAtMs: Long,
        processExitDiagnostics: RunProcessExitDiagnostic?,
    ): Boolean {
        if (!checkpoint.flowApmEnabled) {
            return false
        }
        val previousProcessInstanceId = checkpoint.processInstanceId
        // A matching id means this same process wrote the checkpoint, so no exit took place. A
        // blank current id cannot show a change.
        if (
            previousProcessInstanceId == currentProcessInstanceId ||
            currentProcessInstanceId.isBlank()
        ) {
            return false
        }
        // Both enable flags are set to true because the checkpoint flag was already checked above;
        // only the version comes from the checkpoint.
        val config = RunObservabilityConfigSnapshot(
            version = checkpoint.observabilityConfigVersion,
            runObservabilityEnabled = true,
            runFlowApmEnabled = true,
        )
        // Any failure while taking the snapshot ends the report with false instead of propagating.
        val metadata = runCatching {
            metadataProvider.snapshot().withClientEventTimeMs(detectedAtMs)
        }.getOrElse {
            return false
        }
        return eventSink.validateAndSend(
            envelope = EventEnvelope(
                event = RunEvent.FLOW_INTERRUPTED,
                fields = buildMap {
                    // The event id and the interruption id are both digests of the same
                    // checkpoint, told apart by the labels "event" and "interruption".
                    put(MetricKey.EVENT_ID, PreRunningStateStore.PreRunningDigests.computeDigest("event", checkpoint))
                    put(MetricKey.TRACKING_CONTRACT_VERSION, "run_flow_apm_v1")
                    put(MetricKey.OBSERVABILITY_CONFIG_VERSION, checkpoint.observabilityConfigVersion)
                    put(MetricKey.POINT_SCHEMA_VERSION, "2")
                    put(MetricKey.REASON_CATALOG_VERSION, "2")
                    put(MetricKey.CLIENT_EVENT_TIME_MS, metadata.clientEventTimeMs)
                    put(MetricKey.NETWORK_TYPE, metadata.networkType)
                    put(MetricKey.TIMEZONE_OFFSET, metadata.timezoneOffsetMinutes)
                    put(MetricKey.LAUNCH_MODE, "new_attempt")
                    put(MetricKey.ENTRY_INVOCATION_ID, checkpoint.entryInvocationId)
                    put(MetricKey.RUN_SESSION_ID, checkpoint.runSessionId)
                    put(MetricKey.ATTEMPT_TOKEN, checkpoint.attemptToken)
                    // Reports the sequence number one past the checkpoint's; for example, a
                    // checkpoint at 3 reports 4.
                    put(MetricKey.SESSION_SEQUENCE_NO, checkpoint.sessionSequenceNo + 1L)
                    put(MetricKey.ENTRY_SOURCE, checkpoint.entrySource)
                    put(MetricKey.SCENE, checkpoint.scene)
                    // A null or blank note id is left out of the map rather than sent empty.
                    val noteId = checkpoint.noteId?.takeIf { it.isNotBlank() }
                    if (noteId != null) {
                        put(MetricKey.NOTE_ID, noteId)
                    }
                    put(MetricKey.INTERRUPTION_ID, PreRunningStateStore.PreRunningDigests.computeDigest("interruption", checkpoint))
                    put(MetricKey.FROM_TRANSITION, checkpoint.lastTransition)
                    put(MetricKey.EXPECTED_NEXT_TRANSITION, checkpoint.expectedNextTransition)
                    put(MetricKey.INTERRUPTION_TYPE, "process_terminated_detected")
                    put(MetricKey.RESULT, "interrupted")
                    put(MetricKey.REASON_CODE, "PRE_RUNNING_PROCESS_EXIT")
                    put(MetricKey.RECOVERY_MODE, "unknown")
                    put(MetricKey.FAILURE_STAGE, "before_running")
                    put(MetricKey.LOSS_REASON, "process_exit")
                    put(MetricKey.DETECTED_AT_MS, detectedAtMs)
                    put(MetricKey.PREVIOUS_PROCESS_INSTANCE_ID, previousProcessInstanceId)
                    put(MetricKey.CURRENT_PROCESS_INSTANCE_ID, currentProcessInstanceId)
                    put(MetricKey.PROCESS_CHANGED, true)
                    // Without diagnostics the exit reason is "unknown". The reason source, API
                    // level and exit time are added only when diagnostics exist, and the source
                    // also must be non-blank.
                    put(
                        MetricKey.PROCESS_EXIT_REASON,
                        processExitDiagnostics?.processExitReason ?: "unknown",
                    )
                    processExitDiagnostics?.processExitReasonSource
                        ?.takeIf { it.isNotBlank() }
                        ?.let { put(MetricKey.PROCESS_EXIT_REASON_SOURCE, it) }
                    if (processExitDiagnostics != null) {
                        put(MetricKey.PROCESS_EXIT_API_LEVEL, processExitDiagnostics.apiLevel)
                    }
                    processExitDiagnostics?.processExitTimeMs?.let { put(MetricKey.PROCESS_EXIT_TIME_MS, it.toLong()) }
                },
            ),
            config = config,
        )
    }

    companion object {
        /**
         * SYNCHRONIZED lazy builds the default instance once, even when several threads reach it
         * first at the same time.
         */
        val lazyInstance: Lazy<RunFlowInterruptionReporter> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RunFlowInterruptionReporter() }
    }
}
