/*
 * Advances a pre-running checkpoint to the start_result step, with enter_running_result expected
 * next. It also records the note, request and run session ids known at that point, storing blank
 * ids as null.
 */
package app.recovery2;

import app.run2.RunActiveContext;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class StartResultUpdater implements Function1 {

    public final RunActiveContext context;

    public final String requestId;

    public final String runSessionId;

    public final long timestampMs;

    public final long sequenceNo;

    @Override
    public final Object invoke(Object object) {
        long j = timestampMs;
        long j2 = sequenceNo;
        RunPreRunningCheckpoint checkpoint = (RunPreRunningCheckpoint) object;

        String noteId = context.getNoteId();
        String requestIdOrNull = requestId;
        // A blank request id such as "  " becomes null; null stays null and non-blank values pass
        // through.
        if (requestIdOrNull != null && StringsKt.isBlank(requestIdOrNull)) {
            requestIdOrNull = null;
        }

        String runSessionIdOrNull = runSessionId;
        // The run session id follows the same rule.
        if (runSessionIdOrNull != null && StringsKt.isBlank(runSessionIdOrNull)) {
            runSessionIdOrNull = null;
        }

        // The note id comes from the active context. The checkpoint's own run session id is kept,
        // while the cleaned run session id goes in the position the other copies use for the
        // operation id.
        return checkpoint.copy(checkpoint.getSchemaVersion(), checkpoint.getOwnerUserId(), checkpoint.getProcessInstanceId(), checkpoint.getAndroidProcessId(), checkpoint.getProcessObservedAtMs(), j, checkpoint.getRetrospectiveClaimProcessInstanceId(), checkpoint.getEntryInvocationId(), checkpoint.getRunSessionId(), checkpoint.getAttemptToken(), checkpoint.getEntrySource(), checkpoint.getScene(), "start_result", "enter_running_result", j2, noteId, requestIdOrNull, runSessionIdOrNull, checkpoint.getObservabilityConfigVersion(), checkpoint.getFlowApmEnabled());
    }

    public StartResultUpdater(RunActiveContext context, String requestId, String runSessionId, long timestampMs, long sequenceNo) {
        this.context = context;
        this.requestId = requestId;
        this.runSessionId = runSessionId;
        this.timestampMs = timestampMs;
        this.sequenceNo = sequenceNo;
    }
}
