/*
 * Suspension state for StartRunViewModel's persistCurrentMetrics, which has one suspension point.
 * On resume, invokeSuspend stores the result in L$0, flags the label as resumed and re-enters
 * through Companion.pushSessionUpdate, passing the owning view model and this object.
 */
package app.run.coroutine;

import com.dorbevo.sigma.run.viewmodel.StartRunViewModel;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.viewmodel.StartRunViewModel", f = "StartRunViewModel.kt", l = {1051}, m = "persistCurrentMetrics")
public final class PersistMetricsContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final StartRunViewModel this$0;

    public PersistMetricsContinuation(StartRunViewModel startRunViewModel, Continuation<? super PersistMetricsContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = startRunViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // The sign bit marks a resume, so the callee reuses this continuation instead of
        // allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return StartRunViewModel.Companion.pushSessionUpdate(this.this$0, this);
    }
}
