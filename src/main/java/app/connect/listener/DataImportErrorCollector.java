/*
 * Coroutine body that takes a Throwable and shows its message as a toast; a throwable with no
 * message shows nothing. invoke builds a new instance via create, keeps the throwable in L$0 and
 * runs the body once without suspending.
 */
package app.connect.listener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$14", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportErrorCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public DataImportErrorCollector(Continuation<? super DataImportErrorCollector> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DataImportErrorCollector collector = new DataImportErrorCollector((Continuation) continuation);
        collector.L$0 = obj;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-Throwable argument fails this cast with ClassCastException before any toast.
        return ((DataImportErrorCollector) (Object) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // L$0 holds the argument stored by create. A null message, as from new RuntimeException(),
        // skips the toast.
        String message = ((Throwable) this.L$0).getMessage();
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        return Unit.INSTANCE;
    }
}
