/*
 * Advances a pre-running checkpoint to the precheck_result step, with start_request as the
 * expected next step.
 */
package app.recovery2;

import kotlin.jvm.functions.Function1;

public final class PrecheckUpdater implements Function1 {

    public final long timestampMs;

    public final long sequenceNo;

    @Override
    public final Object invoke(Object object) {
        RunPreRunningCheckpoint cp = (RunPreRunningCheckpoint) object;
        // Builds a copy in which only timestampMs, the two step names and sequenceNo differ from
        // the input; every other field is passed through.
        return cp.copy(cp.getSchemaVersion(), cp.getOwnerUserId(), cp.getProcessInstanceId(), cp.getAndroidProcessId(), cp.getProcessObservedAtMs(), timestampMs, cp.getRetrospectiveClaimProcessInstanceId(), cp.getEntryInvocationId(), cp.getRunSessionId(), cp.getAttemptToken(), cp.getEntrySource(), cp.getScene(), "precheck_result", "start_request", sequenceNo, cp.getNoteId(), cp.getRequestId(), cp.getOperationId(), cp.getObservabilityConfigVersion(), cp.getFlowApmEnabled());
    }

    public PrecheckUpdater(long timestampMs, long sequenceNo) {
        this.timestampMs = timestampMs;
        this.sequenceNo = sequenceNo;
    }
}
