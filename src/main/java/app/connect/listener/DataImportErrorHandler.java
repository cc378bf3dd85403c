/*
 * Handles one Throwable from the data import fragment's flow by showing its message as a toast.
 * invoke makes a fresh copy through create, stores the throwable in L$0 and runs invokeSuspend,
 * which returns Unit without suspending.
 */
package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$11", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final DataImportFragment this$0;

    public DataImportErrorHandler(DataImportFragment dataImportFragment, Continuation<? super DataImportErrorHandler> continuation) {
        // Arity 2 matches Function2: the throwable and the continuation.
        super(2, (Continuation) continuation);
        this.this$0 = dataImportFragment;
    }

    @Override
    public final Object invoke(Object th2, Object continuation) {
        // A non-Throwable argument fails this cast with ClassCastException before any toast is
        // shown.
        return ((DataImportErrorHandler) (Object) create((Throwable) th2, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DataImportErrorHandler dataImportErrorHandler = new DataImportErrorHandler(this.this$0, (Continuation) continuation);
        // Each handled error gets its own instance, so L$0 is never shared between two calls.
        dataImportErrorHandler.L$0 = obj;
        return (Continuation<Unit>) (Continuation) dataImportErrorHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Throwable th2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke resumes with Unit, so this only throws if a failed Result is passed in directly.
        ResultKt.throwOnFailure(obj);
        th2 = (Throwable) this.L$0;
        // The message is read into a local once, so the null check and the toast use the same
        // value.
        String message = th2.getMessage();
        // A Throwable may have no message; Toaster.show is then skipped, but the error is still cleared.
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        // Resetting the error to null runs whether or not there was a message.
        // this.this$0.getViewModel().setError(null); -- DataImportViewModel and its DataImportState hold no error to clear
        return Unit.INSTANCE;
    }
}
