/*
 * Serves as the resumable frame passed to the view model's enrichRecoveredJalveNorTrack.
 * savedValue, initData and label are public so that method can keep its state here, and result
 * receives the value it is resumed with.
 */
package app.trail.sport;

import com.dorbevo.sigma.trail.model.SportInitData;
import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the state of enrichRecoveredJalveNorTrack across its single suspension point.
 */
@DebugMetadata(c = "com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel", f = "HistoryTrailViewModel.kt", l = {268}, m = "enrichRecoveredJalveNorTrack")
public final class RecoverJalveNorTrackContinuation extends ContinuationImpl {
    public Object savedValue;
    public SportInitData initData;
    public Object result;
    public int label;
    public final HistoryTrailViewModel viewModel;

    public RecoverJalveNorTrackContinuation(HistoryTrailViewModel historyTrailViewModel, Continuation<? super RecoverJalveNorTrackContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = historyTrailViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its low bits. By Kotlin coroutine convention, this
        // tells the re-entered method that it is resuming this frame rather than starting fresh.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the suspended function with this frame and the data it was suspended with.
        return this.viewModel.enrichRecoveredJalveNorTrack(this.initData, this);
    }
}
