/*
 * Appends each page of daily school user rankings to the list in UserRankingListInfoDialog and
 * updates the paging state. It first drops the emission if the dialog has no activity, is not
 * added, is being removed, is detached or has no binding, so no list work runs on a torn-down
 * dialog. For a non-null page it stores the next cursor and the hasMore flag, appends the users to
 * the adapter, sets the footer to IDLE or NO_MORE, and clears loading. hasMore is written first
 * and read again later in the same run to pick the footer state.
 */
package app.pk.observers;

import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog;
import com.dorbevo.sigma.run.pk.adapter.SchoolDailyRankingUserAdapter;

import app.school3.SchoolDailyRankingUserResponse;
import app.school3.SchoolUserRankingInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.UserRankingListInfoDialog$setupSubscriptions$4", f = "UserRankingListInfoDialog.kt", l = {}, m = "invokeSuspend")
public final class UserRankingListLoadCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final UserRankingListInfoDialog dialog;

    public UserRankingListLoadCollector(UserRankingListInfoDialog dialog, Continuation<? super UserRankingListLoadCollector> continuation) {
        super(2, (Continuation) continuation);
        this.dialog = dialog;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        UserRankingListLoadCollector continuation = new UserRankingListLoadCollector(this.dialog, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UserRankingListLoadCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        List users;
        String nextCursorId;
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        SchoolDailyRankingUserResponse it = (SchoolDailyRankingUserResponse) this.value;
        // These checks come before the null test, so a torn-down dialog ignores even a valid page,
        // and loading is left unchanged.
        if (this.dialog.getActivity() == null || !this.dialog.isAdded() || this.dialog.isRemoving() || this.dialog.isDetached() || this.dialog.binding == null) {
            return Unit.INSTANCE;
        }
        if (it != null) {
            // A missing user list counts as empty, and a missing cursor as an empty string, so the
            // paging test below can run on either.
            if (it == null || (users = it.getSchoolUserRankingList()) == null) {
                users = EmptyList.INSTANCE;
            }
            if (it == null || (nextCursorId = it.getCursorId()) == null) {
                nextCursorId = "";
            }
            // A full page of 20 with a cursor means more may follow.
            if (users.size() < 20 || StringsKt.isBlank(nextCursorId)) {
                // Reached for a short page or a blank cursor; e.g. 20 users with a cursor keeps
                // paging with that cursor as pageToken, while 19 users clears the token and
                // hasMore.
                this.dialog.pageToken = "";
                this.dialog.hasMore = false;
            } else {
                UserRankingListInfoDialog userRankingListInfoDialog = this.dialog;
                userRankingListInfoDialog.pageToken = nextCursorId;
                userRankingListInfoDialog.hasMore = true;
            }
            SchoolDailyRankingUserAdapter adapter$iv = this.dialog.userAdapter;
            // An empty page or a null adapter skips the insert, but the paging fields above are
            // already updated.
            if (adapter$iv != null && !users.isEmpty()) {
                ArrayList<SchoolUserRankingInfo> items$iv = (ArrayList) adapter$iv.getItems();
                // New rows go after the existing ones; e.g. 40 rows plus 20 new notifies positions
                // 40 to 59.
                int insertStart$iv = items$iv.size();
                items$iv.addAll((Collection) users);
                adapter$iv.notifyItemRangeInserted(insertStart$iv, users.size());
            }
            // The footer follows the hasMore value just computed: IDLE while more pages may
            // follow, NO_MORE once paging ends.
            if (this.dialog.hasMore) {
                LoadMoreWrapperAdapter loadMoreWrapperAdapter = this.dialog.loadMoreAdapter;
                if (loadMoreWrapperAdapter != null) {
                    loadMoreWrapperAdapter.setState(LoadMoreWrapperAdapter.LoadState.IDLE);
                }
            } else {
                LoadMoreWrapperAdapter loadMoreWrapperAdapter = this.dialog.loadMoreAdapter;
                if (loadMoreWrapperAdapter != null) {
                    loadMoreWrapperAdapter.setState(LoadMoreWrapperAdapter.LoadState.NO_MORE);
                }
            }
            // loading is cleared last, after the list and the footer are updated.
            this.dialog.loading = false;
        }
        return Unit.INSTANCE;
    }
}
