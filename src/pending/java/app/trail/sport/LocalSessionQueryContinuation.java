/*
 * Resumable frame for the view model's queryLocalSession. savedValue, session and label are public
 * fields that method can keep state in, and result receives the value it is resumed with.
 */
package app.trail.sport;

import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel", f = "HistoryTrailViewModel.kt", l = {290}, m = "queryLocalSession")
public final class LocalSessionQueryContinuation extends ContinuationImpl {
    public Object savedValue;
    public Object session;
    public Object result;
    public int label;
    public final HistoryTrailViewModel viewModel;

    public LocalSessionQueryContinuation(HistoryTrailViewModel historyTrailViewModel, Continuation<? super LocalSessionQueryContinuation> continuation) {
        super((Continuation) continuation);
        viewModel = historyTrailViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its low bits, which by Kotlin coroutine convention
        // marks the call below as a resume of this frame.
        label |= Integer.MIN_VALUE;
        // No target: HistoryTrailViewModel (its .kt) no longer has queryLocalSession; the suspend function this frame belongs to is gone.
        return HistoryTrailViewModel.queryLocalSession(viewModel, null, this);
    }
}
