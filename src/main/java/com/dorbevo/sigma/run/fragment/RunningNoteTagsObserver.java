/*
 * Coroutine block run for each list of strings that a state property of RunningNotePublishFragment
 * emits. While the fragment has no media list, the list becomes the data of the fragment's Epoxy
 * controller, with an empty list used in place of null. Once a media list is set, these emissions
 * change nothing.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.RunningNotePublishFragment$registerStatePropertyObserver$2", f = "RunningNotePublishFragment.kt", l = {}, m = "invokeSuspend")
public final class RunningNoteTagsObserver extends SuspendLambda implements Function2<List<? extends String>, Continuation<? super Unit>, Object> {
    // The emitted list, set by create and read once in invokeSuspend.
    public Object L$0;
    public final RunningNotePublishFragment this$0;

    public RunningNoteTagsObserver(RunningNotePublishFragment runningNotePublishFragment, Continuation<? super RunningNoteTagsObserver> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = runningNotePublishFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        RunningNoteTagsObserver runningNoteTagsObserver = new RunningNoteTagsObserver(this.this$0, (Continuation) continuation);
        runningNoteTagsObserver.L$0 = obj;
        return (Continuation<Unit>) (Continuation) runningNoteTagsObserver;
    }

    @Override
    public final Object invoke(List<? extends String> list, Continuation<? super Unit> continuation) {
        // Each emission builds a new instance that carries the list and then runs its body
        // directly.
        return ((RunningNoteTagsObserver) (Object) create(list, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List list = (List) this.L$0;
        if (this.this$0.getMediaList() == null) {
            if (list == null) {
                // With EmptyList.INSTANCE swapped in, setData always receives a non-null list.
                list = EmptyList.INSTANCE;
            }
            this.this$0.getEpoxyController().setData(list);
        }
        return Unit.INSTANCE;
    }
}
