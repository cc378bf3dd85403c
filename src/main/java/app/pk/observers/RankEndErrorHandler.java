/*
 * Reacts to error messages emitted to the rank-end list dialog: a non-blank message ends the
 * dialog's loading flag and switches its load-more footer to the error state. create binds a new
 * instance to the same dialog and stores the message, invoke casts the argument to String and runs
 * create then invokeSuspend, and the body completes without suspending.
 */
package app.pk.observers;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog$setupSubscriptions$4", f = "UserRankEndListInfoDialog.kt", l = {}, m = "invokeSuspend")
public final class RankEndErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Message handed to create; a null or blank value makes invokeSuspend return without changing
    // the dialog.
    public Object emitted;
    public final UserRankEndListInfoDialog dialog;

    public RankEndErrorHandler(UserRankEndListInfoDialog userRankEndListInfoDialog, Continuation<? super RankEndErrorHandler> continuation) {
        super(2, (Continuation) continuation);
        this.dialog = userRankEndListInfoDialog;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        RankEndErrorHandler rankEndErrorHandler = new RankEndErrorHandler(this.dialog, (Continuation) continuation);
        rankEndErrorHandler.emitted = value;
        return (Continuation<Unit>) (Continuation) rankEndErrorHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RankEndErrorHandler) (Object) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.emitted;
        // Null, empty and whitespace-only messages are all skipped; for example a message of only
        // spaces is blank and leaves isLoading and the footer as they were.
        if (str != null && !StringsKt.isBlank(str)) {
            // isLoading is cleared before the footer changes, so the dialog is not left marked as
            // loading after an error; a null loadMoreAdapter only skips the footer update.
            this.dialog.isLoading = false;
            LoadMoreWrapperAdapter loadMoreWrapperAdapter = this.dialog.loadMoreAdapter;
            if (loadMoreWrapperAdapter != null) {
                loadMoreWrapperAdapter.setState(LoadMoreWrapperAdapter.LoadState.ERROR);
            }
        }
        return Unit.INSTANCE;
    }
}
