/*
 * Assembles one run-flow tracking envelope when invoked and dispatches it through the end
 * coordinator's sequencer. The layers are base contract fields, then the caller's extras, then the
 * duration map for the stored timestamp, and plus lets each later layer replace equal keys. The
 * config given at construction supplies both the version attribute and the dispatch config.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunEvent;
import app.run2.RunFlowDispatcher;
import app.run2.RunObservabilityConfigSnapshot;
import kotlin.Pair;
import java.util.Map;
import kotlin.collections.MapsKt;
import tracking.EventEnvelope;
import kotlin.jvm.functions.Function1;

public final class RunFlowEventEmitter implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final EndCoordinator context;
    public final RunEvent outcome;
    public final RunFlowEventMetadata snapshot;
    public final RunObservabilityConfigSnapshot config;
    public final Map<MetricKey, Object> extras;
    public final Function1<Long, Map<MetricKey, Object>> durationProvider;
    public final long timestampMs;

    public RunFlowEventEmitter(EndCoordinator context, RunEvent outcome, RunFlowEventMetadata snapshot,
                               RunObservabilityConfigSnapshot config, Map<MetricKey, Object> extras,
                               Function1<Long, Map<MetricKey, Object>> durationProvider, long timestampMs) {
        this.context = context;
        this.outcome = outcome;
        this.snapshot = snapshot;
        this.config = config;
        this.extras = extras;
        this.durationProvider = durationProvider;
        this.timestampMs = timestampMs;
    }

    @Override
    public final kotlin.Unit invoke() {
        RunFlowDispatcher dispatcher = context.getSequencer();
        // Point schema version is "2" only for END_RESULT and "1" otherwise. The tracking contract
        // and reason catalog versions are fixed strings.
        Map<MetricKey, Object> base = MapsKt.mapOf(
                new Pair<>(MetricKey.EVENT_ID, snapshot.getEventId()),
                new Pair<>(MetricKey.TRACKING_CONTRACT_VERSION, "run_flow_apm_v1"),
                new Pair<>(MetricKey.OBSERVABILITY_CONFIG_VERSION, config.getVersion()),
                new Pair<>(MetricKey.POINT_SCHEMA_VERSION, outcome == RunEvent.END_RESULT ? "2" : "1"),
                new Pair<>(MetricKey.REASON_CATALOG_VERSION, "1"),
                new Pair<>(MetricKey.CLIENT_EVENT_TIME_MS, snapshot.getClientEventTimeMs()),
                new Pair<>(MetricKey.NETWORK_TYPE, snapshot.getNetworkType()),
                new Pair<>(MetricKey.TIMEZONE_OFFSET, snapshot.getTimezoneOffsetMinutes())
        );
        Map<MetricKey, Object> attributes = MapsKt.plus(base, extras);
        // The duration provider runs here, at dispatch time, with the timestamp captured at
        // construction. If it throws, nothing is dispatched.
        Map<MetricKey, Object> finalAttributes = MapsKt.plus(attributes, durationProvider.invoke(timestampMs));
        dispatcher.dispatch(new EventEnvelope(outcome, finalAttributes), config);
        return kotlin.Unit.INSTANCE;
    }
}
