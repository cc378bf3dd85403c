package app.recovery2;

import kotlin.jvm.functions.Function1;

public final class PrecheckUpdater implements Function1 {

    public final long timestampMs;

    public final long sequenceNo;

    @Override
    public final Object invoke(Object object) {
        // Stamps the checkpoint with precheck_result and start_request, together with timestampMs
        // and sequenceNo.
        return RunPreRunningCheckpoint.copy((RunPreRunningCheckpoint) object, timestampMs, null, "precheck_result", "start_request", sequenceNo, null, null, null, 1019871);
    }

    public PrecheckUpdater(long timestampMs, long sequenceNo) {
        this.timestampMs = timestampMs;
        this.sequenceNo = sequenceNo;
    }
}
