/*
 * Coroutine block run for each Boolean that a state property of RunningNotePublishFragment emits.
 * When the value is false, it clears focus from the title and content inputs of the fragment's
 * view binding; when it is true, it does nothing.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.RunningNotePublishFragment$registerStatePropertyObserver$4", f = "RunningNotePublishFragment.kt", l = {}, m = "invokeSuspend")
// Left out: FragmentRunningNotePublishBinding has no titleInput/contentInput; RunningNotePublishFragment.kt handles focus itself.
public final class RunningNoteFocusObserver extends SuspendLambda implements Function2<Boolean, Continuation<? super Unit>, Object> {
    // The emitted flag, unboxed in create from the Boolean argument.
    public boolean Z$0;
    public final RunningNotePublishFragment this$0;

    public RunningNoteFocusObserver(RunningNotePublishFragment runningNotePublishFragment, Continuation<? super RunningNoteFocusObserver> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = runningNotePublishFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        RunningNoteFocusObserver runningNoteFocusObserver = new RunningNoteFocusObserver(this.this$0, (Continuation) continuation);
        runningNoteFocusObserver.Z$0 = ((Boolean) obj).booleanValue();
        return (Continuation<Unit>) (Continuation) runningNoteFocusObserver;
    }

    @Override
    public final Object invoke(Boolean bool, Continuation<? super Unit> continuation) {
        // A null Boolean fails here on unboxing, before any instance is made.
        return invoke(bool.booleanValue(), continuation);
    }

    public final Object invoke(boolean visible, Continuation<? super Unit> continuation) {
        // The flag is boxed again so create can take it as an Object, and the new instance then
        // runs its body at once.
        return ((RunningNoteFocusObserver) (Object) create(Boolean.valueOf(visible), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A true value leaves the current focus as it is.
        if (!this.Z$0) {
            this.this$0.getViewBinding20().titleInput.clearFocus();
            this.this$0.getViewBinding20().contentInput.clearFocus();
        }
        return Unit.INSTANCE;
    }
}
