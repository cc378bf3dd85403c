/*
 * Suspend lambda that records when a given thinking block first became visible, by stamping the
 * controller's lastPendingAt with the uptime clock. It acts only when three things hold: the
 * controller is not cancelled, no stamp exists yet, and the block it was built with still matches
 * the controller's current thinking data according to isSameChunk.
 */
package aichat;

import android.os.SystemClock;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.chart.model.ThinkingBlock;

@DebugMetadata(c = "com.dorbevo.sigma.chat.lifecycle.AiMessageLifecycleController$onThinkingDisplayed$1", f = "AiMessageLifecycleController.kt", l = {}, m = "invokeSuspend")
public final class ThinkingDisplayedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AiMessageLifecycleController controller;
    // The block captured when the callback was scheduled. It is compared at run time because the
    // controller state may have moved on by then.
    public final ThinkingBlock target;

    public ThinkingDisplayedCoroutine(AiMessageLifecycleController aiMessageLifecycleController, ThinkingBlock thinkingBlock, Continuation continuation) {
        super(2, continuation);
        this.controller = aiMessageLifecycleController;
        this.target = thinkingBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThinkingDisplayedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean z = this.controller.getCancelled();
        if (!z) {
            AiMessageLifecycleController aiMessageLifecycleController = this.controller;
            // Drops stale callbacks: if a display callback for block A runs after the state has
            // switched to block B, isSameChunk fails and no stamp is set. The null check keeps
            // only the first stamp.
            if (aiMessageLifecycleController.getLastPendingAt() == null && AiMessageLifecycleController.isSameChunk(aiMessageLifecycleController.getState().getValue().getThinkingData(), this.target)) {
                this.controller.setLastPendingAt(new Long(SystemClock.uptimeMillis()));
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passes the same target block along, so the recreated instance checks the same chunk.
        return new ThinkingDisplayedCoroutine(this.controller, this.target, continuation);
    }
}
