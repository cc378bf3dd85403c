/*
 * Supplies the attributes for a run start request event. It starts from the coordinator's request
 * attributes for the snapshot and its session sequence number. It then adds the request id,
 * attempt number, fixed API and payload schema versions, the context snapshot id, and the time
 * elapsed since the session was created.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunRequestSnapshot;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class RequestEventSupplier implements Function0<Map<MetricKey, Object>> {

    public final RunCoordinator coordinator;

    public final RunRequestSnapshot snapshot;

    public final long nowMs;

    public final long sessionCreatedMs;

    @Override
    public final Map<MetricKey, Object> invoke() {
        RunRequestSnapshot runRequestSnapshot = snapshot;
        // Throws NullPointerException early if coordinator is null.
        coordinator.getClass();
        long j = runRequestSnapshot.getSessionSequenceNo();
        Pair[] pairs = new Pair[9];
        pairs[0] = new Pair(MetricKey.REQUEST_ID, runRequestSnapshot.getRequestId());
        pairs[1] = new Pair(MetricKey.ATTEMPT_NO, runRequestSnapshot.getAttemptNo());
        pairs[2] = new Pair(MetricKey.API_VERSION, "v1");
        pairs[3] = new Pair(MetricKey.PAYLOAD_SCHEMA_VERSION, "1");
        pairs[4] = new Pair(MetricKey.REQUEST_CONTEXT_SNAPSHOT_ID, runRequestSnapshot.getRequestContextSnapshotId());
        // Elapsed time is nowMs minus sessionCreatedMs, floored at zero: 1500 and 1200 give 300,
        // while 1000 and 1200 give 0 instead of -200.
        long j2 = this.nowMs - this.sessionCreatedMs;
        if (j2 < 0) {
            j2 = 0;
        }
        pairs[5] = new Pair(MetricKey.ELAPSED_FROM_SESSION_CREATED_MS, Long.valueOf(j2));
        // These three fixed values describe the elapsed figure as monotonic, exact and measured
        // within one process.
        pairs[6] = new Pair(MetricKey.ELAPSED_SOURCE, "monotonic");
        pairs[7] = new Pair(MetricKey.ELAPSED_PRECISION, "exact");
        pairs[8] = new Pair(MetricKey.ELAPSED_CROSS_PROCESS, Boolean.FALSE);
        // The added pairs are merged after the request attributes and override any key both
        // contain.
        return MapsKt.plus(RunCoordinator.Companion.buildRequestAttributes(runRequestSnapshot, j), MapsKt.mapOf(pairs));
    }

    public RequestEventSupplier(RunCoordinator coordinator, RunRequestSnapshot snapshot, long nowMs, long sessionCreatedMs) {
        this.coordinator = coordinator;
        this.snapshot = snapshot;
        this.nowMs = nowMs;
        this.sessionCreatedMs = sessionCreatedMs;
    }
}
