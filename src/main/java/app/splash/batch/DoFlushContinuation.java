/*
 * Holds the suspended state of SplashBatchEventReporter's reporting call so that it can resume.
 * Saved locals sit in the L$ and I$ fields, the step reached in label, and the value it resumes
 * with in result.
 */
package app.splash.batch;

import app.decision.SplashEvent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.splash.runtime.event.SplashBatchEventReporter", f = "SplashBatchEventReporter.kt", l = 59, m = "doFlush")
public final class DoFlushContinuation extends ContinuationImpl {
    public int label;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public SplashEvent L$3;
    public int I$0;
    public int I$1;
    public Object result;
    public final SplashBatchEventReporter this$0;

    public DoFlushContinuation(SplashBatchEventReporter reporter, Continuation<? super DoFlushContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = reporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label before re-entering reportBatch with this same object marks
        // the call as a resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reportBatch(this);
    }
}
