/*
 * Handles a boolean handed to this MemoryStampFragment lambda: true runs the finish handling and
 * false does nothing. invoke and create unbox the value into finished on a fresh instance, and
 * invokeSuspend acts on it without suspending. When finished is true, the fragment args' fromType
 * decides between ending the activity with its finish transition and running a StateCallback
 * against the view model state. In either case a StateReducer is then sent to a second view model.
 */
package com.dorbevo.sigma.run.fragment;

import app.callbacks.StateCallback;
import app.reducers.StateReducer;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MemoryStampFragment$initListener$3", f = "MemoryStampFragment.kt", l = {}, m = "invokeSuspend")
// Left out: MemoryStampFragment.kt navigates through onEach(navigateRunningNotePublishPage); it has no getArgs2()/getViewModel12(), and app.reducers.StateReducer/minified k1.n0_2 have no target.
public final class MemoryStampFinishSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // The value is unboxed from the emitted Boolean in invoke and again in create, so a null value
    // throws before invokeSuspend runs.
    public boolean finished;
    public final MemoryStampFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = (Boolean) obj;
        Continuation continuation = (Continuation) obj2;
        return ((MemoryStampFinishSuspendLambda) (Object) create(Boolean.valueOf(booleanValue), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public MemoryStampFinishSuspendLambda(MemoryStampFragment memoryStampFragment, Continuation<? super MemoryStampFinishSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = memoryStampFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        MemoryStampFinishSuspendLambda memoryStampFinishSuspendLambda = new MemoryStampFinishSuspendLambda(this.fragment, (Continuation<? super MemoryStampFinishSuspendLambda>) continuation);
        memoryStampFinishSuspendLambda.finished = (Boolean) obj;
        return (Continuation<Unit>) (Continuation) memoryStampFinishSuspendLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (this.finished) {
            MemoryStampFragment memoryStampFragment = this.fragment;
            // fromType 1 takes the activity-finish path; every other value, including 0, takes the
            // withState path.
            if (memoryStampFragment.getArgs2().fromType == 1) {
                this.fragment.requireActivity().supportFinishAfterTransition();
            } else {
                MemoryStampFragment memoryStampFragment2 = this.fragment;
                // withState reads the view model's current state and passes it to the callback.
                ViewModelStateContainerKt.withState(memoryStampFragment2.getViewModel(), new StateCallback(memoryStampFragment2, 21));
            }
            k1.n0_2 viewModel = this.fragment.getViewModel12();
            viewModel.getClass();
            // The reducer is sent after either branch, so it also runs when the activity is
            // finishing.
            viewModel.f(new StateReducer(28));
        }
        return Unit.INSTANCE;
    }
}
