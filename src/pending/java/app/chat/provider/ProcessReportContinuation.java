/*
 * Holds state for resuming SportSummaryMsgProvider.processReportResponse: invokeSuspend stores the
 * resumed result in savedResult and calls the static processReportResponse again with this$0,
 * null, false and this object as the continuation.
 */
package app.chat.provider;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.chat.provider.SportSummaryMsgProvider", f = "SportSummaryMsgProvider.kt", l = 164, m = "processReportResponse")
public final class ProcessReportContinuation extends ContinuationImpl {

    public Object l$1;

    public Object savedResult;
    public int label;
    public final SportSummaryMsgProvider this$0;

    public ProcessReportContinuation(SportSummaryMsgProvider this$0, Continuation<? super ProcessReportContinuation> continuation) {
        super((Continuation<Object>)continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedResult = obj;
        // Only the top bit is set on resumption, and the lower bits of label keep whatever value
        // they held.
        label |= 1 << 31;

        return SportSummaryMsgProvider.processReportResponse(this$0, null, false, this);
    }
}
