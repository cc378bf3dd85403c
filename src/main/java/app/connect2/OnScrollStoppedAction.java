/*
 * Runs refreshPageData on the captured DataImportViewModel as a coroutine body, once per
 * invocation; nothing suspends, so the body finishes within the same call. invoke casts its first
 * argument to CoroutineScope, gets a new instance through create that shares the view model, and
 * runs invokeSuspend with Unit.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.DataImportViewModel$onScrollStopped$1", f = "DataImportViewModel.kt", l = {}, m = "invokeSuspend")
public final class OnScrollStoppedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // View model whose page data is refreshed; create copies it into each new instance.
    public final DataImportViewModel $tmp0_rcvr;

    public OnScrollStoppedAction(DataImportViewModel dataImportViewModel, Continuation<? super OnScrollStoppedAction> continuation) {
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = dataImportViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OnScrollStoppedAction(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance per call means no state carries over between runs.
        return ((OnScrollStoppedAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws only when resumed with a failure; the refresh then does not run.
        ResultKt.throwOnFailure(obj);
        // Exceptions from the refresh are not caught here and fail the coroutine.
        this.$tmp0_rcvr.refreshPageData();
        return Unit.INSTANCE;
    }
}
