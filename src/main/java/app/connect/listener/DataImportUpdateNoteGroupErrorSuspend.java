/*
 * Failure handler for a note group update: it reads the Throwable's message and shows it through
 * Toaster.
 */
package app.connect.listener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$17", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportUpdateNoteGroupErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the Throwable stored by create; invokeSuspend casts it back to read the message.
    public Object L$0;

    public DataImportUpdateNoteGroupErrorSuspend(Continuation<? super DataImportUpdateNoteGroupErrorSuspend> continuation) {
        super(2, (Continuation) continuation);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        DataImportUpdateNoteGroupErrorSuspend dataImportUpdateNoteGroupErrorSuspend = new DataImportUpdateNoteGroupErrorSuspend(continuation);
        dataImportUpdateNoteGroupErrorSuspend.L$0 = obj;
        return dataImportUpdateNoteGroupErrorSuspend;
    }

    public final Object invoke(Object obj, Object obj2) {
        // Goes through create so the Throwable is kept in L$0, unlike the handlers that drop their
        // error.
        return ((DataImportUpdateNoteGroupErrorSuspend) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String message = ((Throwable) this.L$0).getMessage();
        // A Throwable may have a null message; then nothing is passed to Toaster.show.
        if (message != null) {
            // The raw message text is shown as it is, with no prefix or fallback.
            com.hjq.toast.Toaster.show(message);
        }
        return Unit.INSTANCE;
    }
}
