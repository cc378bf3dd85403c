/*
 * Supplies the attributes for an interruption between session creation and the precheck result,
 * recorded when the start page is not adopted. It starts from the attempt attributes for the
 * active run's attempt and sequence number. It then adds a newly generated interruption id and
 * fixed values for the type, result, reason and manual re-click recovery mode.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunAttemptContext;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class InterruptionEventSupplier implements Function0<java.util.Map<MetricKey, Object>> {

    public final RunCoordinator coordinator;

    public final RunCoordinator.ActiveRun activeRun;

    public final long sequenceNo;

    @Override
    @SuppressWarnings("unchecked")
    public final java.util.Map<MetricKey, Object> invoke() {
        RunAttemptContext runAttemptContext = activeRun.getAttempt();
        RunCoordinator runCoordinator = coordinator;
        // Throws NullPointerException early if coordinator is null; the returned class is unused.
        runCoordinator.getClass();
        // The fixed pairs are merged after the attempt attributes, so they win on a shared key
        // such as RESULT. Each call asks the id generator for a new interruption id.
        return (java.util.Map<MetricKey, Object>) MapsKt.plus(RunCoordinator.Companion.buildAttemptAttributes(runAttemptContext, sequenceNo), MapsKt.mapOf(new Pair[]{new Pair(MetricKey.INTERRUPTION_ID, runCoordinator.getIdGenerator().invoke("interruption")), new Pair(MetricKey.FROM_TRANSITION, "session_created"), new Pair(MetricKey.EXPECTED_NEXT_TRANSITION, "precheck_result"), new Pair(MetricKey.INTERRUPTION_TYPE, "client_error"), new Pair(MetricKey.RESULT, "interrupted"), new Pair(MetricKey.REASON_CODE, "START_PAGE_NOT_ADOPTED"), new Pair(MetricKey.RECOVERY_MODE, "manual_reclick")}));
    }

    public InterruptionEventSupplier(RunCoordinator coordinator, RunCoordinator.ActiveRun activeRun, long sequenceNo) {
        this.coordinator = coordinator;
        this.activeRun = activeRun;
        this.sequenceNo = sequenceNo;
    }
}
