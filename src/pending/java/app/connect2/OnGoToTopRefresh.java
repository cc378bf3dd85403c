package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;

import app.coroutines.CoroutineScope;
import j80.ResultKt;
import j80.Unit;
import o80.Continuation;
import app.coroutines2.CoroutineSingletons;
import q80.DebugMetadata;
import q80.SuspendLambda;
import app.func.Function2;

/**
 * Refreshes the page data of the view model. The scope argument is not used.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.DataImportViewModel$onGoToTopAndRefresh$2", f = "DataImportViewModel.kt", l = {}, m = "invokeSuspend")
public final class OnGoToTopRefresh extends SuspendLambda implements Function2 {
    public final DataImportViewModel $tmp0_rcvr;

    public OnGoToTopRefresh(DataImportViewModel dataImportViewModel, Continuation<? super OnGoToTopRefresh> continuation) {
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = dataImportViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OnGoToTopRefresh(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // app.func.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((OnGoToTopRefresh) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // There is no suspension point, so the refresh is started within the first invoke and Unit
        // is returned.
        this.$tmp0_rcvr.refreshPageData();
        return Unit.a;
    }
}
