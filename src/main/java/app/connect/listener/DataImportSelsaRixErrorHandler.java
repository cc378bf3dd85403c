/*
 * Coroutine block for a failed SelsaRix request on the data import screen: it shows the failure's
 * message as a toast, then finishes the refresh on srlDiaryInConnect and turns refresh back on.
 * invoke runs a fresh copy made by create, which stores the failure in error.
 */
package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$8", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportSelsaRixErrorHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Value handed to invoke; invokeSuspend casts it to Throwable.
    public Object error;
    public final DataImportFragment fragment;

    @Override
    public final Object invoke(Object error, Object continuation) {
        return ((DataImportSelsaRixErrorHandler) (Object) create(error, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        String message = ((Throwable) error).getMessage();
        // A Throwable without a message gives no toast, but the refresh steps below still run.
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        // Both refresh steps run whether or not a toast was shown, so refresh is enabled again
        // after any failure.
        fragment.getViewBinding().srlDiaryInConnect.finishRefresh(500);
        fragment.getViewBinding().srlDiaryInConnect.setEnableRefresh(true);
        return kotlin.Unit.INSTANCE;
    }

    public DataImportSelsaRixErrorHandler(DataImportFragment fragment, kotlin.coroutines.Continuation<? super DataImportSelsaRixErrorHandler> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        DataImportSelsaRixErrorHandler dataImportSelsaRixErrorHandler = new DataImportSelsaRixErrorHandler(fragment, (kotlin.coroutines.Continuation) continuation);
        dataImportSelsaRixErrorHandler.error = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) dataImportSelsaRixErrorHandler;
    }
}
