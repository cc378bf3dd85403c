/*
 * Builds and sends one flow-interrupted event for a process termination that was detected from an
 * earlier process exit. The constructor keeps the reporter, the event metadata, the observability
 * config and the exit diagnostic. invoke runs as a no-argument callback. It takes the dispatcher
 * and the id hasher from the reporter and dispatches a single envelope, with the config passed
 * alongside it.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunEvent;
import app.run2.RunFlowDispatcher;
import app.run2.RunObservabilityConfigSnapshot;
import tracking.EventEnvelope;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

/**
 * Reports one interruption detected from a previous process exit.
 *
 * @param session reporter supplying the event dispatcher and the
 * interruption id.
 * @param deviceInfo event metadata copied to the interrupted event.
 * @param config observability configuration attached to the event.
 * @param exitInfo process exit details copied to the event.
 */
public final class ProcessTerminationReporter implements Function0<Unit> {
    public final RunFlowInterruptionReporter session;
    public final RunFlowEventMetadata deviceInfo;
    public final RunObservabilityConfigSnapshot config;
    public final RunProcessExitDiagnostic exitInfo;

    public ProcessTerminationReporter(RunFlowInterruptionReporter session, RunFlowEventMetadata deviceInfo, RunObservabilityConfigSnapshot config, RunProcessExitDiagnostic exitInfo) {
        this.session = session;
        this.deviceInfo = deviceInfo;
        this.config = config;
        this.exitInfo = exitInfo;
    }

    @Override
    public final Unit invoke() {
        // The fields are copied into locals before use; none of them is changed here.
        RunFlowInterruptionReporter reporter = this.session;
        RunFlowEventMetadata deviceInfo = this.deviceInfo;
        RunObservabilityConfigSnapshot config = this.config;
        RunProcessExitDiagnostic exitInfo = this.exitInfo;
        RunFlowDispatcher dispatcher = reporter.eventSink;
        RunEvent eventName = RunEvent.FLOW_INTERRUPTED;
        // Fixed values mark the event as a system-detected termination: contract run_flow_apm_v1,
        // point schema and reason catalog version 1, launch mode system_diagnostic, result
        // interrupted, recovery mode unknown, and a matching interruption type and reason code.
        // The interruption id is whatever the reporter's hasher returns for the string
        // "interruption". The config supplies the version attribute and is also passed to
        // dispatch.
        dispatcher.dispatch(new EventEnvelope(eventName, MapsKt.mapOf(new Pair<>(MetricKey.EVENT_ID, deviceInfo.getEventId()), new Pair<>(MetricKey.TRACKING_CONTRACT_VERSION, "run_flow_apm_v1"), new Pair<>(MetricKey.OBSERVABILITY_CONFIG_VERSION, config.getVersion()), new Pair<>(MetricKey.POINT_SCHEMA_VERSION, "1"), new Pair<>(MetricKey.REASON_CATALOG_VERSION, "1"), new Pair<>(MetricKey.CLIENT_EVENT_TIME_MS, deviceInfo.getClientEventTimeMs()), new Pair<>(MetricKey.NETWORK_TYPE, deviceInfo.getNetworkType()), new Pair<>(MetricKey.TIMEZONE_OFFSET, deviceInfo.getTimezoneOffsetMinutes()), new Pair<>(MetricKey.LAUNCH_MODE, "system_diagnostic"), new Pair<>(MetricKey.INTERRUPTION_ID, reporter.hasher.invoke("interruption")), new Pair<>(MetricKey.INTERRUPTION_TYPE, "process_terminated_detected"), new Pair<>(MetricKey.RESULT, "interrupted"), new Pair<>(MetricKey.REASON_CODE, "PROCESS_TERMINATED_DETECTED"), new Pair<>(MetricKey.RECOVERY_MODE, "unknown"), new Pair<>(MetricKey.DETECTED_AT_MS, exitInfo.getDetectedAtMs()), new Pair<>(MetricKey.PROCESS_EXIT_REASON, exitInfo.getProcessExitReason()), new Pair<>(MetricKey.PROCESS_EXIT_REASON_SOURCE, exitInfo.getProcessExitReasonSource()), new Pair<>(MetricKey.PROCESS_EXIT_API_LEVEL, exitInfo.getApiLevel()))), config);
        // Unit is returned only to satisfy Function0<Unit>; the callback's work is the dispatch
        // above.
        return Unit.INSTANCE;
    }
}
