/*
 * Failure handler for a status request on the data import page that discards the Throwable and
 * only returns Unit.
 */
package app.connect.listener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$20", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportSyncStatusErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public DataImportSyncStatusErrorSuspend(Continuation<? super DataImportSyncStatusErrorSuspend> continuation) {
        super(2, (Continuation) continuation);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new DataImportSyncStatusErrorSuspend(continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        Throwable throwable = (Throwable) obj;
        // The arguments are cast but not kept; invoke builds the instance directly instead of
        // going through create.
        Continuation continuation = (Continuation) obj2;
        return new DataImportSyncStatusErrorSuspend(continuation).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only a failed resume value; with the Unit passed by invoke it just returns
        // Unit.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
