/*
 * Suspend lambda that records the moment the avatar was first shown, by stamping the controller's
 * lastMessageAt with the uptime clock. It reads the controller's cancelled flag and writes only
 * lastMessageAt, which it fills at most once.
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

@DebugMetadata(c = "com.dorbevo.sigma.chat.lifecycle.AiMessageLifecycleController$onAvatarDisplayed$1", f = "AiMessageLifecycleController.kt", l = {}, m = "invokeSuspend")
public final class AvatarDisplayedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AiMessageLifecycleController controller;

    public AvatarDisplayedCoroutine(AiMessageLifecycleController aiMessageLifecycleController, Continuation continuation) {
        super(2, continuation);
        this.controller = aiMessageLifecycleController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs it at once. The body
        // has no suspension point, so it finishes within this call.
        return ((AvatarDisplayedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A cancelled controller gets no timestamp.
        if (!this.controller.getCancelled()) {
            AiMessageLifecycleController aiMessageLifecycleController = this.controller;
            // Only the first call sets the stamp, so repeated avatar callbacks keep the earliest
            // time.
            if (aiMessageLifecycleController.getLastMessageAt() == null) {
                // uptimeMillis is monotonic and excludes deep sleep, so differences against other
                // uptime stamps are not disturbed by wall-clock changes.
                aiMessageLifecycleController.setLastMessageAt(new Long(SystemClock.uptimeMillis()));
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Carries the same controller into the new instance. The scope argument is ignored.
        return new AvatarDisplayedCoroutine(this.controller, continuation);
    }
}
