/*
 * Supplies the attributes for a start that succeeded by creating a new run. Request attributes for
 * the observed snapshot and sequence number come first. Then come the origin session, note,
 * request id, attempt number and fixed success values. Duration attributes built from durationMs
 * are added last.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunActiveContext;
import app.run2.RunRequestSnapshot;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class RunStartEventSupplier implements Function0<Map<MetricKey, Object>> {

    public final RunCoordinator coordinator;

    public final RunCoordinator.StartRequestObservation observation;

    public final long sequenceNo;

    public final RunActiveContext context;

    public final long durationMs;

    @Override
    public final Map<MetricKey, Object> invoke() {
        RunRequestSnapshot runRequestSnapshot = observation.getSnapshot();
        // Throws NullPointerException early if coordinator is null.
        coordinator.getClass();
        // Maps merge left to right, so REQUEST_ID and ATTEMPT_NO here replace any values in the
        // request attributes. Duration attributes, merged last, replace any key in either.
        return MapsKt.plus(MapsKt.plus(RunCoordinator.Companion.buildRequestAttributes(runRequestSnapshot, sequenceNo), MapsKt.mapOf(new Pair[]{new Pair(MetricKey.ORIGIN_RUN_SESSION_ID, context.getOriginRunSessionId()), new Pair(MetricKey.NOTE_ID, context.getNoteId()), new Pair(MetricKey.REQUEST_ID, runRequestSnapshot.getRequestId()), new Pair(MetricKey.ATTEMPT_NO, runRequestSnapshot.getAttemptNo()), new Pair(MetricKey.RESULT, "success"), new Pair(MetricKey.START_RESOLUTION, "new_run_created"), new Pair(MetricKey.REASON_CODE, "RUN_CREATED")})), RunCoordinator.Companion.buildDurationAttributes(durationMs));
    }

    public RunStartEventSupplier(RunCoordinator coordinator, RunCoordinator.StartRequestObservation observation, long sequenceNo, RunActiveContext context, long durationMs) {
        this.coordinator = coordinator;
        this.observation = observation;
        this.sequenceNo = sequenceNo;
        this.context = context;
        this.durationMs = durationMs;
    }
}
