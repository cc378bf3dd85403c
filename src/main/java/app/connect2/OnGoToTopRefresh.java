/*
 * Coroutine body that calls refreshPageData once on the captured DataImportViewModel and completes
 * without suspending. invoke takes a CoroutineScope and a continuation, has create build a fresh
 * instance bound to the same view model, and starts it with Unit as the resume value.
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

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.DataImportViewModel$onGoToTopAndRefresh$2", f = "DataImportViewModel.kt", l = {}, m = "invokeSuspend")
public final class OnGoToTopRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    // Every instance made by create shares this view model.
    public final DataImportViewModel $tmp0_rcvr;

    public OnGoToTopRefresh(DataImportViewModel dataImportViewModel, Continuation<? super OnGoToTopRefresh> continuation) {
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = dataImportViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OnGoToTopRefresh(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and not used by the body.
        return ((OnGoToTopRefresh) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume value throws here and skips the refresh.
        ResultKt.throwOnFailure(obj);
        // Any exception from refreshPageData propagates out of invokeSuspend to the coroutine.
        this.$tmp0_rcvr.refreshPageData();
        return Unit.INSTANCE;
    }
}
