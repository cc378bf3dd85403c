/*
 * Carries a ready fragment result and, when run, asks the download manager to show its dialog with
 * the result's local video path and cache flag. create makes a fresh copy bound to the same
 * result, and invoke runs that copy at once, so each launch starts from its own instance.
 */
package app.fragment;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager;
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/* compiled from: FragmentDownloadManager.kt */
@DebugMetadata(c = "com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager$fetchAndPrepare$2", f = "FragmentDownloadManager.kt", l = {}, m = "invokeSuspend")
public final class FetchAndPrepareSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Arity 2 matches the scope and continuation arguments that invoke receives.
    public FetchAndPrepareSuspend(PieceReadyResult pieceReadyResult, Continuation<? super FetchAndPrepareSuspend> pvt) {
        super(2, (Continuation) pvt);
        this.params = pieceReadyResult;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> pvt) {
        return (Continuation<Unit>) (Continuation) new FetchAndPrepareSuspend(this.params, (Continuation) pvt);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object pvt) {
        return ((FetchAndPrepareSuspend) (Object) create((CoroutineScope) scope, (Continuation) pvt)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so the dialog is never shown after
        // a failed resumption.
        ResultKt.throwOnFailure(obj);
        PieceReadyResult result = params;
        FragmentDto fragmentDto = result.getDto();
        FragmentDownloadManager.showFragmentDialog(fragmentDto, result.getLocalVideoPath(), result.getFromCache());
        return Unit.INSTANCE;
    }

    // Fixed at construction and shared by every copy that create makes.
    public final PieceReadyResult params;
}
