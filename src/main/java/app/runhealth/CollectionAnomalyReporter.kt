/*
 * Turns a run collection anomaly and the run's health identity into one collection-anomaly event
 * envelope, then passes it to a run-flow dispatcher together with the observability config
 * snapshot given at construction. canHandle and dispatch each build a fresh envelope through
 * buildEvent. They share no state besides the dispatcher, the event-info supplier and the
 * snapshot, so they can be called in either order. buildEvent always writes a fixed set of
 * identity, version and anomaly fields, then adds optional fields only when their source is
 * present. It also derives runtime-gap fields from process-exit evidence or from the primary
 * channel.
 */
package app.runhealth

import app.run2.MetricKey
import app.run2.RunEvent
import app.run2.RunFlowDispatcher
import app.run2.RunObservabilityConfigSnapshot
import tracking.EventEnvelope

/**
 * Builds collection_anomaly events from a run anomaly and the run's health identity
 * and hands them to the run flow dispatcher.
 */
class CollectionAnomalyReporter(
    store: RunObservabilityConfigSnapshot
) : ActionHandler {
    /**
     * Each reporter creates one dispatcher and uses it both to validate and to send.
     */
    private val sender = RunFlowDispatcher()
    /**
     * Supplies per-event defaults: a fallback event id, the network type and the timezone offset
     * in minutes.
     */
    private val provider: EventInfoSupplier = EventInfoFactory.INSTANCE
    private val store = store

    /**
     * Returns whatever validateAndSend reports. Any Throwable, including one thrown while building
     * the event, yields false instead of propagating.
     */
    override fun canHandle(anomaly: RunCollectionAnomaly, identity: RunHealthIdentity): Boolean {
        return try {
            sender.validateAndSend(buildEvent(anomaly, identity), store)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Unlike canHandle, this does not catch exceptions from building or dispatching; they reach
     * the caller.
     */
    override fun dispatch(anomaly: RunCollectionAnomaly, identity: RunHealthIdentity) {
        sender.dispatch(buildEvent(anomaly, identity), store)
    }

    private fun buildEvent(anomaly: RunCollectionAnomaly, identity: RunHealthIdentity): EventEnvelope {
        // Client time prefers the episode end and falls back to the start for an episode with no
        // end time; for example, end null and start 1000 gives 1000.
        val clientTime = anomaly.episodeEndTimeMs ?: anomaly.episodeStartTimeMs
        val info = provider.getEventInfo()
        val point = buildMap {
            // An event id carried by the anomaly wins, so a re-sent anomaly keeps its id;
            // otherwise the supplier's id is used.
            put(MetricKey.EVENT_ID, anomaly.eventId ?: info.eventId)
            // These four version strings are constants that label every emitted event; changing
            // one relabels all events from this reporter.
            put(MetricKey.TRACKING_CONTRACT_VERSION, "run_flow_apm_v1")
            put(MetricKey.OBSERVABILITY_CONFIG_VERSION, identity.observabilityConfigVersion)
            put(MetricKey.POINT_SCHEMA_VERSION, "run_collection_health_android_v2")
            put(MetricKey.REASON_CATALOG_VERSION, "run_collection_health_reason_v2")
            put(MetricKey.CLIENT_EVENT_TIME_MS, clientTime)
            put(MetricKey.NETWORK_TYPE, info.networkType)
            put(MetricKey.TIMEZONE_OFFSET, info.timezoneOffsetMinutes)
            put(MetricKey.LAUNCH_MODE, identity.launchMode)
            put(MetricKey.RUN_SESSION_ID, identity.runSessionId)
            put(MetricKey.NOTE_ID, identity.noteId)
            put(MetricKey.ANOMALY_EPISODE_ID, anomaly.anomalyEpisodeId)
            put(MetricKey.REPORT_PHASE, anomaly.reportPhase)
            put(MetricKey.PRIMARY_CHANNEL, anomaly.primaryChannel)
            put(MetricKey.AFFECTED_CHANNELS, anomaly.affectedChannels)
            put(MetricKey.CAUSE_CODE, anomaly.causeCode)
            put(MetricKey.CAUSE_CONFIDENCE, anomaly.causeConfidence)
            put(MetricKey.CONFIRMATION_RULE, anomaly.confirmationRule)
            put(MetricKey.SEGMENT_NO, anomaly.segmentNo)
            put(MetricKey.EPISODE_START_TIME_MS, anomaly.episodeStartTimeMs)
            put(MetricKey.RECOVERY_STATUS, anomaly.recoveryStatus)
            put(MetricKey.HEALTH_SCOPE, identity.healthScope)
            put(MetricKey.RULE_VERSION, identity.ruleVersion)
            // From here on, keys are added only when their value is present, so absent values are
            // left out of the map rather than written as null.
            anomaly.episodeEndTimeMs?.let { put(MetricKey.EPISODE_END_TIME_MS, it) }
            anomaly.durationMs?.let { put(MetricKey.DURATION_MS, it) }
            // Duration source, precision and the cross-process flag depend on durationMs. They are
            // written only when a duration exists, even if they are set on their own.
            anomaly.durationMs?.let { put(MetricKey.DURATION_SOURCE, anomaly.durationSource) }
            anomaly.durationMs?.let { put(MetricKey.DURATION_PRECISION, anomaly.durationPrecision) }
            anomaly.durationMs?.let { put(MetricKey.CROSS_PROCESS, anomaly.crossProcess) }
            anomaly.dataRecovered?.let { put(MetricKey.DATA_RECOVERED, it) }
            anomaly.recoveryDistanceM?.let { put(MetricKey.RECOVERY_DISTANCE_M, it) }
            // Blank strings count as missing for these provider, permission, service and source
            // fields, so "" or "  " never reaches the event.
            anomaly.providerErrorCode?.takeIf { it.isNotBlank() }?.let {
                put(MetricKey.PROVIDER_ERROR_CODE, it)
            }
            anomaly.providerRawErrorCode?.takeIf { it.isNotBlank() }?.let {
                put(MetricKey.PROVIDER_RAW_ERROR_CODE, it)
            }
            anomaly.permissionStatus?.takeIf { it.isNotBlank() }?.let {
                put(MetricKey.PERMISSION_STATUS, it)
            }
            anomaly.locationServiceStatus?.takeIf { it.isNotBlank() }?.let {
                put(MetricKey.LOCATION_SERVICE_STATUS, it)
            }
            anomaly.gpsGapType?.let { put(MetricKey.GPS_GAP_TYPE, it) }
            anomaly.locationSource?.takeIf { it.isNotBlank() }?.let {
                put(MetricKey.LOCATION_SOURCE, it)
            }
            anomaly.lastRawCallbackTimeMs?.let { put(MetricKey.LAST_RAW_CALLBACK_TIME_MS, it) }
            anomaly.lastBusinessPointTimeMs?.let { put(MetricKey.LAST_BUSINESS_POINT_TIME_MS, it) }
            anomaly.gpsGapDurationMs?.let { put(MetricKey.GPS_GAP_DURATION_MS, it) }
            anomaly.rawCallbackCountDuringGap?.let { put(MetricKey.RAW_CALLBACK_COUNT_DURING_GAP, it) }
            anomaly.rejectedPointCountDuringGap?.let { put(MetricKey.REJECTED_POINT_COUNT_DURING_GAP, it) }
            anomaly.accuracyRejectedCount?.let { put(MetricKey.ACCURACY_REJECTED_COUNT, it) }
            anomaly.timestampRejectedCount?.let { put(MetricKey.TIMESTAMP_REJECTED_COUNT, it) }
            anomaly.coordinateRejectedCount?.let { put(MetricKey.COORDINATE_REJECTED_COUNT, it) }
            anomaly.driftRejectedCount?.let { put(MetricKey.DRIFT_REJECTED_COUNT, it) }
            anomaly.pointBeforeSequenceNo?.let { put(MetricKey.POINT_BEFORE_SEQUENCE_NO, it) }
            anomaly.pointAfterSequenceNo?.let { put(MetricKey.POINT_AFTER_SEQUENCE_NO, it) }
            anomaly.gpsGapThresholdMs?.let { put(MetricKey.GPS_GAP_THRESHOLD_MS, it) }
            anomaly.distanceConfirmationThresholdM?.let {
                put(MetricKey.DISTANCE_CONFIRMATION_THRESHOLD_M, it)
            }
            // Process-exit evidence takes priority. When it is present, OS evidence is marked
            // available and the gap type is always process_exit.
            val evidence = anomaly.processExitEvidence
            if (evidence != null) {
                put(MetricKey.PROCESS_EXIT_REASON, evidence.processExitReason)
                evidence.rawReason?.let { put(MetricKey.PROCESS_EXIT_RAW_REASON, it) }
                put(MetricKey.OS_EXIT_EVIDENCE_AVAILABLE, true)
                put(MetricKey.RUNTIME_GAP_TYPE, "process_exit")
                put(MetricKey.PROCESS_EXIT_REASON_SOURCE, evidence.source)
                put(MetricKey.PROCESS_EXIT_API_LEVEL, evidence.apiLevel)
                evidence.processExitTimeMs?.let { put(MetricKey.PROCESS_EXIT_TIME_MS, it) }
            } else if (anomaly.primaryChannel == "runtime") {
                put(MetricKey.OS_EXIT_EVIDENCE_AVAILABLE, false)
                put(
                    MetricKey.RUNTIME_GAP_TYPE,
                    if (
                        anomaly.confirmationRule == "runtime_process_changed_detected" ||
                        anomaly.recoveryStatus == "process_killed"
                    ) "process_exit" else "all_signals_stopped"
                )
            }
            anomaly.previousProcessInstanceId?.let {
                put(MetricKey.PREVIOUS_PROCESS_INSTANCE_ID, it)
            }
            // PROCESS_CHANGED is written only when a current id exists. It is true whenever the
            // previous id differs, including when the previous id is null.
            anomaly.currentProcessInstanceId?.let {
                put(MetricKey.CURRENT_PROCESS_INSTANCE_ID, it)
                put(MetricKey.PROCESS_CHANGED, it != anomaly.previousProcessInstanceId)
            }
            anomaly.checkpointAgeMs?.let { put(MetricKey.CHECKPOINT_AGE_MS, it) }
            anomaly.lastCheckpointStatus?.let { put(MetricKey.LAST_CHECKPOINT_STATUS, it) }
            anomaly.lastCheckpointTimeMs?.let { put(MetricKey.LAST_CHECKPOINT_TIME_MS, it) }
            anomaly.lastWatchdogTimeMs?.let { put(MetricKey.LAST_WATCHDOG_TIME_MS, it) }
            anomaly.watchdogGapMs?.let { put(MetricKey.WATCHDOG_GAP_MS, it) }
            anomaly.lastBusinessGpsTimeMs?.let { put(MetricKey.LAST_BUSINESS_GPS_TIME_MS, it) }
            anomaly.gpsGapMs?.let { put(MetricKey.GPS_GAP_MS, it) }
            anomaly.appStateBeforeGap?.let { put(MetricKey.APP_STATE_BEFORE_GAP, it) }
            anomaly.appStateAtDetection?.let { put(MetricKey.APP_STATE_AT_DETECTION, it) }
            // Runtime anomalies always carry a gap threshold, which defaults to 10000 ms when the
            // anomaly gives none.
            if (anomaly.primaryChannel == "runtime") {
                put(
                    MetricKey.RUNTIME_GAP_THRESHOLD_MS,
                    anomaly.runtimeGapThresholdMs ?: 10000L
                )
            }
        }
        // Wraps the finished map as a COLLECTION_ANOMALY event for the dispatcher.
        return EventEnvelope(RunEvent.COLLECTION_ANOMALY, point)
    }
}
