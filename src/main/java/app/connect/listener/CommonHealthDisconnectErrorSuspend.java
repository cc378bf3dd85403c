/*
 * Handles a failed request whose error arrives as a Throwable, run as a one-step coroutine: the
 * error itself is ignored and the only effect is that the fragment's isLinked flag is set back to
 * false.
 */
package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$7", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthDisconnectErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Fragment captured at construction; create passes it on to every new instance, and
    // invokeSuspend writes its isLinked flag.
    public final CommonHealthConnectFragment this$0;

    public CommonHealthDisconnectErrorSuspend(CommonHealthConnectFragment commonHealthConnectFragment, Continuation<? super CommonHealthDisconnectErrorSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = commonHealthConnectFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new CommonHealthDisconnectErrorSuspend(this.this$0, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // create ignores its first argument, so the Throwable is never stored; a fresh instance is
        // built and run at once with Unit as the resume value.
        return ((CommonHealthDisconnectErrorSuspend) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the resume value is a failed Result; invoke always passes Unit, so this
        // never throws on that path.
        ResultKt.throwOnFailure(obj);
        CommonHealthConnectFragment commonHealthConnectFragment = this.this$0;
        // Only a true flag is written, so a second error for an already unlinked fragment changes
        // nothing.
        if (commonHealthConnectFragment.isLinked) {
            commonHealthConnectFragment.isLinked = false;
        }
        return Unit.INSTANCE;
    }
}
