/*
 * Supplies the attributes for the event reporting the outcome of entering the running state. Five
 * maps are merged in order. First come identity fields from the active context and sequence
 * number. Next come delivery, attempt, result, readiness, reason and timeout values, then duration
 * attributes. Last are the failed component for a Failed outcome and the health scope and rule
 * version when collection health is on. A later map overrides an earlier one on a shared key.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunActiveContext;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import java.util.Collections;
import java.util.Map;

public final class RunEntryEventSupplier implements Function0<Map<MetricKey, Object>> {

    public final EnterRunningOutcome outcome;
    
    public final RunActiveContext context;
    
    public final RunCoordinator coordinator;
    
    public final long sequenceNo;
    
    public final TerminalDeliveryController delivery;
    
    public final int attemptNo;
    
    public final String result;
    
    /**
     * Its three readiness flags are read directly as fields into the second map.
     */
    public final RunEnterRunningReadiness readiness;
    public final String reasonCode;
    public final long durationMs;

    @Override
    public final Map<MetricKey, Object> invoke() {
        EnterRunningOutcome session = outcome;
        Map map = MapsKt.emptyMap();
        // Only a Failed outcome adds FAILED_COMPONENT; any other outcome leaves this map empty.
        if (session instanceof EnterRunningOutcome.Failed) {
            // singletonMap accepts a null value, so the key is sent even when no failed component
            // is set.
            map = Collections.singletonMap(MetricKey.FAILED_COMPONENT, ((EnterRunningOutcome.Failed) session).getFailedComponent());
        }

        RunActiveContext entry = context;
        Map healthMap;
        // With collection health off, both health keys are left out, but COLLECTION_HEALTH_ENABLED
        // is still reported as false in the second map.
        if (!entry.getConfig().isCollectionHealthEnabled()) {
            healthMap = MapsKt.emptyMap();
        } else {
            healthMap = MapsKt.mapOf(new Pair[]{new Pair(MetricKey.HEALTH_SCOPE, "gps_runtime_only"), new Pair(MetricKey.RULE_VERSION, "run_collection_health_v1")});
        }

        // Throws NullPointerException early if coordinator is null.
        coordinator.getClass();
        // ATTEMPT_NO comes from the constructor argument and OPERATION_ID from the delivery's
        // terminal key, not from the context.
        return MapsKt.plus(MapsKt.plus(MapsKt.plus(MapsKt.plus(MapsKt.mapOf(new Pair[]{new Pair(MetricKey.ENTRY_INVOCATION_ID, entry.getEntryInvocationId()), new Pair(MetricKey.RUN_SESSION_ID, entry.getRunSessionId()), new Pair(MetricKey.ORIGIN_RUN_SESSION_ID, entry.getOriginRunSessionId()), new Pair(MetricKey.ATTEMPT_TOKEN, entry.getAttemptToken()), new Pair(MetricKey.SESSION_SEQUENCE_NO, Long.valueOf(sequenceNo)), new Pair(MetricKey.ENTRY_SOURCE, entry.getEntrySource().getWireValue()), new Pair(MetricKey.SCENE, entry.getScene().getWireValue()), new Pair(MetricKey.NOTE_ID, entry.getNoteId())}), MapsKt.mapOf(new Pair[]{new Pair(MetricKey.OPERATION_ID, delivery.getTerminalKey()), new Pair(MetricKey.ATTEMPT_NO, Integer.valueOf(attemptNo)), new Pair(MetricKey.ENTRY_MODE, "new_run"), new Pair(MetricKey.RESULT, result), new Pair(MetricKey.STATE_MACHINE_READY, readiness.stateMachineReady), new Pair(MetricKey.TIMER_READY, readiness.timerReady), new Pair(MetricKey.RECORDER_READY, readiness.recorderReady), new Pair(MetricKey.REASON_CODE, reasonCode), new Pair(MetricKey.TIMEOUT_MS, delivery.getTimeoutMs()), new Pair(MetricKey.COLLECTION_HEALTH_ENABLED, entry.getConfig().isCollectionHealthEnabled())})), RunCoordinator.Companion.buildDurationAttributes(durationMs)), map), healthMap);
    }

    public RunEntryEventSupplier(EnterRunningOutcome outcome, RunActiveContext context, RunCoordinator coordinator, long sequenceNo, TerminalDeliveryController delivery, int attemptNo, String result, RunEnterRunningReadiness readiness, String reasonCode, long durationMs) {
        this.outcome = outcome;
        this.context = context;
        this.coordinator = coordinator;
        this.sequenceNo = sequenceNo;
        this.delivery = delivery;
        this.attemptNo = attemptNo;
        this.result = result;
        this.readiness = readiness;
        this.reasonCode = reasonCode;
        this.durationMs = durationMs;
    }
}
