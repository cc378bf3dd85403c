/*
 * Handles error messages for the user ranking paging in UserRankingListInfoDialog. A non-null,
 * non-blank message ends the current load and switches the load-more footer to its error state.
 * Null or whitespace-only messages leave the dialog untouched.
 */
package app.pk.observers;

import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.UserRankingListInfoDialog$setupSubscriptions$6", f = "UserRankingListInfoDialog.kt", l = {}, m = "invokeSuspend")
public final class UserRankingErrorCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    // Dialog whose loading flag and footer adapter this collector updates.
    public final UserRankingListInfoDialog dialog;

    public UserRankingErrorCollector(UserRankingListInfoDialog dialog, Continuation<? super UserRankingErrorCollector> continuation) {
        super(2, (Continuation) continuation);
        this.dialog = dialog;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        UserRankingErrorCollector continuation = new UserRankingErrorCollector(this.dialog, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UserRankingErrorCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        String it = (String) this.value;
        // Blank text counts as no error, so such an emission changes neither loading nor the
        // footer.
        if (it != null && !StringsKt.isBlank(it)) {
            // loading is cleared even when no footer adapter exists yet; the footer update below
            // runs only when loadMoreAdapter is set.
            this.dialog.loading = false;
            LoadMoreWrapperAdapter loadMoreWrapperAdapter = this.dialog.loadMoreAdapter;
            if (loadMoreWrapperAdapter != null) {
                loadMoreWrapperAdapter.setState(LoadMoreWrapperAdapter.LoadState.ERROR);
            }
        }
        return Unit.INSTANCE;
    }
}
