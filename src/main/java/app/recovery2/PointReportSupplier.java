/*
 * Builds and dispatches one run-flow tracking event. The envelope starts with header attributes:
 * the event id, time, network type and time zone offset from the metadata, the config version, and
 * fixed contract, schema and launch-mode values. The caller's supplier then adds the attributes
 * specific to the event. The finished envelope goes to the coordinator's dispatcher along with the
 * config.
 */
package app.recovery2;

import tracking.EventEnvelope;
import app.run2.MetricKey;
import app.run2.RunEvent;
import app.run2.RunFlowDispatcher;
import app.run2.RunObservabilityConfigSnapshot;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class PointReportSupplier implements Function0<Unit> {

    public final RunCoordinator coordinator;

    public final RunEvent event;

    public final RunFlowEventMetadata metadata;

    public final RunObservabilityConfigSnapshot config;

    /**
     * Invoked on each call to invoke and must return a Map, or the cast at the merge fails.
     */
    public final Function0 attributesSupplier;

    @Override
    public final Unit invoke() {
        RunFlowDispatcher runFlowDispatcher = coordinator.getPreferenceStore();
        // Supplier attributes are merged last and override any header key they repeat.
        // POINT_SCHEMA_VERSION is "2" only for START_RESULT and "1" for every other event.
        EventEnvelope envelope = new EventEnvelope(event, MapsKt.plus(MapsKt.mapOf(new Pair[]{new Pair(MetricKey.EVENT_ID, metadata.getEventId()), new Pair(MetricKey.TRACKING_CONTRACT_VERSION, "run_flow_apm_v1"), new Pair(MetricKey.OBSERVABILITY_CONFIG_VERSION, config.getVersion()), new Pair(MetricKey.POINT_SCHEMA_VERSION, (event == RunEvent.START_RESULT ? "2" : "1")), new Pair(MetricKey.REASON_CATALOG_VERSION, "1"), new Pair(MetricKey.CLIENT_EVENT_TIME_MS, metadata.getClientEventTimeMs()), new Pair(MetricKey.NETWORK_TYPE, metadata.getNetworkType()), new Pair(MetricKey.TIMEZONE_OFFSET, metadata.getTimezoneOffsetMinutes()), new Pair(MetricKey.LAUNCH_MODE, "new_attempt")}), (Map) attributesSupplier.invoke()));
        runFlowDispatcher.dispatch(envelope, config);

        return Unit.INSTANCE;
    }

    public PointReportSupplier(RunCoordinator coordinator, RunEvent event, RunFlowEventMetadata metadata, RunObservabilityConfigSnapshot config, Function0 attributesSupplier) {
        this.coordinator = coordinator;
        this.event = event;
        this.metadata = metadata;
        this.config = config;
        this.attributesSupplier = attributesSupplier;
    }
}
