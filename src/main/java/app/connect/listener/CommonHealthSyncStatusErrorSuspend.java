/*
 * Failure handler for a status request that discards the Throwable and does nothing beyond
 * returning Unit.
 */
package app.connect.listener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$28", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthSyncStatusErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public CommonHealthSyncStatusErrorSuspend(Continuation<? super CommonHealthSyncStatusErrorSuspend> continuation) {
        super(2, (Continuation) continuation);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new CommonHealthSyncStatusErrorSuspend(continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // The arguments are cast but not kept; invoke builds the instance directly instead of
        // going through create.
        Throwable throwable = (Throwable) obj;
        Continuation continuation = (Continuation) obj2;
        return new CommonHealthSyncStatusErrorSuspend(continuation).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The only possible effect is rethrowing a failed resume value; with the Unit passed by
        // invoke it just returns Unit.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
