/*
 * Assembles one tracking envelope when invoked and hands it to the dispatcher taken from the
 * registry's store. The attribute map is built in layers: fixed contract fields from the metadata
 * snapshot and config come first, then the caller's extras, then the duration map computed for the
 * stored timestamp. MapsKt.plus lets each later layer replace equal keys from earlier ones. All
 * inputs are fixed at construction, so repeated invocations rebuild and dispatch the same
 * envelope.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunContext;
import app.run2.RunEvent;
import app.run2.RunFlowDispatcher;
import app.run2.RunObservabilityConfigSnapshot;
import kotlin.Pair;
import java.util.Map;
import kotlin.collections.MapsKt;
import tracking.EventEnvelope;
import kotlin.jvm.functions.Function1;

/**
 * Builds the same envelope as the run-flow emitter, but for publish-page events, and dispatches
 * them through PublishRegistry's store.
 */
public final class PageEventEmitter implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final PublishRegistry runContext;
    public final RunEvent outcome;
    public final RunFlowEventMetadata snapshot;
    public final RunContext source;
    public final Map<MetricKey, Object> extras;
    public final Function1<Long, Map<MetricKey, Object>> durationProvider;
    public final long timestampMs;

    public PageEventEmitter(PublishRegistry runContext, RunEvent outcome, RunFlowEventMetadata snapshot,
                            RunContext source, Map<MetricKey, Object> extras,
                            Function1<Long, Map<MetricKey, Object>> durationProvider, long timestampMs) {
        this.runContext = runContext;
        this.outcome = outcome;
        this.snapshot = snapshot;
        this.source = source;
        this.extras = extras;
        this.durationProvider = durationProvider;
        this.timestampMs = timestampMs;
    }

    @Override
    public final kotlin.Unit invoke() {
        RunFlowDispatcher dispatcher = runContext.getStore();
        RunObservabilityConfigSnapshot config = source.getConfig();
        // Point schema version is "2" only for PUBLISH_PAGE_RESULT and "1" for every other event.
        // The contract and reason catalog versions are fixed strings.
        Map<MetricKey, Object> base = MapsKt.mapOf(
                new Pair<>(MetricKey.EVENT_ID, snapshot.getEventId()),
                new Pair<>(MetricKey.TRACKING_CONTRACT_VERSION, "run_flow_apm_v1"),
                new Pair<>(MetricKey.OBSERVABILITY_CONFIG_VERSION, config.getVersion()),
                new Pair<>(MetricKey.POINT_SCHEMA_VERSION, outcome == RunEvent.PUBLISH_PAGE_RESULT ? "2" : "1"),
                new Pair<>(MetricKey.REASON_CATALOG_VERSION, "1"),
                new Pair<>(MetricKey.CLIENT_EVENT_TIME_MS, snapshot.getClientEventTimeMs()),
                new Pair<>(MetricKey.NETWORK_TYPE, snapshot.getNetworkType()),
                new Pair<>(MetricKey.TIMEZONE_OFFSET, snapshot.getTimezoneOffsetMinutes())
        );
        Map<MetricKey, Object> attributes = MapsKt.plus(base, extras);
        // The duration provider runs synchronously here with the timestamp captured at
        // construction. An exception from it stops the dispatch.
        Map<MetricKey, Object> finalAttributes = MapsKt.plus(attributes, durationProvider.invoke(timestampMs));
        // The config handed to dispatch is read again from source, not reused from the local read
        // at the start.
        dispatcher.dispatch(new EventEnvelope(outcome, finalAttributes), source.getConfig());
        return kotlin.Unit.INSTANCE;
    }
}
