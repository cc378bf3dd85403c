/*
 * Clears a chat view model's stale waiting state inside a coroutine. The active reply id is set to
 * null and the waiting queue and stream cache are emptied. The work has no suspension points, so
 * one resume runs it to the end.
 */
package app.chat.support;

import com.dorbevo.sigma.chat.page.ChatViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dorbevo.sigma.chat.page.ChatViewModel$reconcileStaleWaitingState$1", f = "ChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReconcileStaleWaitingStateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ChatViewModel viewModel;

    public ReconcileStaleWaitingStateCoroutine(ChatViewModel chatViewModel, Continuation<? super ReconcileStaleWaitingStateCoroutine> continuation) {
        // The arity 2 matches the two arguments of Function2: the scope and the continuation.
        super(2, (Continuation) continuation);
        this.viewModel = chatViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets a fresh instance bound to the same view model, so instances are never
        // reused between runs.
        return (Continuation<Unit>) (Continuation) new ReconcileStaleWaitingStateCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Builds a new instance and runs its body at once, passing Unit as the first resume value.
        return ((ReconcileStaleWaitingStateCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows the stored exception if the coroutine was resumed with a failure, so nothing
        // gets cleared in that case.
        ResultKt.throwOnFailure(obj);
        this.viewModel.activeReplyId = null;
        this.viewModel.waitingQueue.clear();
        this.viewModel.streamCache.clear();
        return Unit.INSTANCE;
    }
}
