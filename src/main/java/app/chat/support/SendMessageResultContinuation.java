/*
 * Coroutine body that delivers a send result to a Boolean callback when it is launched in a scope.
 * create copies the callback and success flag into a new instance, and invoke runs that copy.
 * invokeSuspend then calls the callback once without suspending.
 */
package app.chat.support;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dorbevo.sigma.chat.page.ChatViewModel$sendMessage$businessResultCallback$1$1$1", f = "ChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class SendMessageResultContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Function1<Boolean, Unit> $callback;
    public final boolean $success;

    public SendMessageResultContinuation(Function1<? super Boolean, Unit> function1, boolean z, Continuation<? super SendMessageResultContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$callback = (Function1<Boolean, Unit>) function1;
        this.$success = z;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        // Each invoke builds a new instance through create, so one lambda can be launched more
        // than once, each run with its own state.
        return ((SendMessageResultContinuation) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SendMessageResultContinuation(this.$callback, this.$success, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine resumed with a failure, so the callback runs only on a
        // successful resumption.
        ResultKt.throwOnFailure(obj);
        // Boxes the stored flag and returns at once, so the body finishes on its first run.
        this.$callback.invoke(Boolean.valueOf(this.$success));
        return Unit.INSTANCE;
    }
}
