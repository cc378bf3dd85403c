/*
 * Suspend lambda that moves the controller into the Retry stage. It cancels the running lifecycle
 * job, empties the pending queue, then publishes a copy of the current state with only the stage
 * changed. It touches three pieces of controller state: lifecycleJob, pendingQueue and the state
 * flow.
 */
package aichat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

@DebugMetadata(c = "com.dorbevo.sigma.chat.lifecycle.AiMessageLifecycleController$retry$1", f = "AiMessageLifecycleController.kt", l = {}, m = "invokeSuspend")
public final class RetryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AiMessageLifecycleController controller;

    public RetryCoroutine(AiMessageLifecycleController aiMessageLifecycleController, Continuation continuation) {
        super(2, continuation);
        this.controller = aiMessageLifecycleController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance and runs it at once. There is no suspension point, so the whole
        // reset completes in this call.
        return ((RetryCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Job connectJob = this.controller.getLifecycleJob();
        if (connectJob != null) {
            // The job is cancelled before the queue and state change, so it does not keep working
            // on a message that is being reset.
            connectJob.cancel(null);
        }
        // A null job marks that no lifecycle job is running.
        this.controller.setLifecycleJob(null);
        // Leftover queued items are dropped so none of them is replayed after the retry.
        this.controller.getPendingQueue().clear();
        MutableStateFlow<AiMessageLifecycleState> state = this.controller.getState();
        AiMessageLifecycleState current = state.getValue();
        // Message id, thinking, contents, finished flag, thinking data and visibility are all
        // carried over, so text already shown survives the retry. MutableStateFlow emits only when
        // the new value differs from the old by equals, so a state already in Retry with identical
        // fields emits nothing.
        state.setValue(current.copy(current.getMessageId(), AiMessageStage.Retry, current.getThinking(), current.getContents(), current.isMessageFinished(), current.getThinkingData(), current.getThinkingVisible()));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RetryCoroutine(this.controller, continuation);
    }
}
