/*
 * Handles error messages for the total user ranking dialog. invoke passes the message to create,
 * which builds a new instance on the same dialog with the message in result, then invokeSuspend
 * runs on it. For a non-blank message it clears the dialog's loadingMore flag and sets the
 * load-more footer to ERROR when the adapter exists. It does not log, and it leaves hasMore and
 * the keyword cursor as they are.
 */
package app.pk.observers;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.UserTotalRankingListInfoDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** Marks the load-more footer as failed when a non-blank error message arrives. */
@DebugMetadata(c = "com.dorbevo.sigma.run.pk.UserTotalRankingListInfoDialog$setupSubscriptions$4", f = "UserTotalRankingListInfoDialog.kt", l = {}, m = "invokeSuspend")
public final class UserRankingListErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // The emitted message stored by create.
    public Object result;
    public final UserTotalRankingListInfoDialog dialog;

    public UserRankingListErrorHandler(UserTotalRankingListInfoDialog userTotalRankingListInfoDialog, Continuation<? super UserRankingListErrorHandler> continuation) {
        super(2, (Continuation) continuation);
        this.dialog = userTotalRankingListInfoDialog;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        UserRankingListErrorHandler userRankingListErrorHandler = new UserRankingListErrorHandler(this.dialog, (Continuation) continuation);
        userRankingListErrorHandler.result = obj;
        return (Continuation<Unit>) (Continuation) userRankingListErrorHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UserRankingListErrorHandler userRankingListErrorHandler = (UserRankingListErrorHandler) (Object) create((String) obj, (Continuation) obj2);
        return userRankingListErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.result;
        // Null messages, and those for which StringsKt.isBlank is true, are ignored and leave loadingMore
        // and the footer untouched.
        if (str != null && !kotlin.text.StringsKt.isBlank(str)) {
            // Cleared before the footer update, so it is reset even when loadMoreAdapter is null.
            this.dialog.loadingMore = false;
            LoadMoreWrapperAdapter loadMoreWrapperAdapter = this.dialog.loadMoreAdapter;
            // A null adapter skips only the footer change; loadingMore is already cleared.
            if (loadMoreWrapperAdapter != null) {
                loadMoreWrapperAdapter.setState(LoadMoreWrapperAdapter.LoadState.ERROR);
            }
        }
        return Unit.INSTANCE;
    }
}
