/*
 * Processes one page of user rankings for the total ranking dialog. invoke passes the response to
 * create, which makes a new instance on the same dialog with the response in result, and
 * invokeSuspend then runs on it. The page size and the cursor decide whether paging continues; the
 * cursor is stored in keyword and hasMore is set. The users are then appended to the adapter and
 * the footer is set to IDLE or NO_MORE to match. loadingMore is cleared last, and a null response
 * changes nothing, loadingMore included.
 */
package app.pk.observers;

import app.school3.SchoolDailyRankingUserResponse;
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.UserTotalRankingListInfoDialog;
import com.dorbevo.sigma.run.pk.adapter.SchoolTotalRankingUserAdapter;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

/** Appends the received users to the adapter, updates the paging cursor and the load-more state. */
@DebugMetadata(c = "com.dorbevo.sigma.run.pk.UserTotalRankingListInfoDialog$setupSubscriptions$2", f = "UserTotalRankingListInfoDialog.kt", l = {}, m = "invokeSuspend")
public final class UserRankingListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final UserTotalRankingListInfoDialog dialog;

    public UserRankingListUpdater(UserTotalRankingListInfoDialog userTotalRankingListInfoDialog, Continuation<? super UserRankingListUpdater> continuation) {
        super(2, (Continuation) continuation);
        this.dialog = userTotalRankingListInfoDialog;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        UserRankingListUpdater userRankingListUpdater = new UserRankingListUpdater(this.dialog, (Continuation) continuation);
        userRankingListUpdater.result = obj;
        return (Continuation<Unit>) (Continuation) userRankingListUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UserRankingListUpdater userRankingListUpdater = (UserRankingListUpdater) (Object) create((SchoolDailyRankingUserResponse) obj, (Continuation) obj2);
        return userRankingListUpdater.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SchoolDailyRankingUserResponse schoolDailyRankingUserResponse = (SchoolDailyRankingUserResponse) this.result;
        if (schoolDailyRankingUserResponse != null) {
            // A null list becomes the empty list. Such a page appends nothing and counts as a
            // short page, which ends paging.
            List arrayList = EmptyList.INSTANCE;
            List schoolUserRankingList2 = schoolDailyRankingUserResponse.getSchoolUserRankingList();
            if (schoolUserRankingList2 != null) {
                arrayList = schoolUserRankingList2;
            }
            // A null cursor becomes the empty string so it can go through the StringsKt.isBlank check
            // below.
            String cursorId = schoolDailyRankingUserResponse.getCursorId();
            if (cursorId == null) {
                cursorId = "";
            }
            // Paging stops on a short page or when StringsKt.isBlank is true for the cursor. For example,
            // 19 users stop paging even with a cursor. 20 users continue only with a cursor for
            // which isBlank is false.
            if (arrayList.size() < 20 || kotlin.text.StringsKt.isBlank(cursorId)) {
                // Clearing keyword together with hasMore means no cursor is kept once paging ends.
                this.dialog.keyword = "";
                this.dialog.hasMore = false;
            } else {
                // The cursor is kept for the next request only when another page is expected.
                this.dialog.keyword = cursorId;
                this.dialog.hasMore = true;
            }
            SchoolTotalRankingUserAdapter schoolTotalRankingUserAdapter = this.dialog.userAdapter;
            if (schoolTotalRankingUserAdapter != null) {
                // Rows are appended after the existing ones. A null adapter skips the append, but
                // the flags and the footer still update.
                schoolTotalRankingUserAdapter.addItems(arrayList);
            }
            // The footer follows the decision above. For example, 20 users with a cursor end in
            // IDLE, and 5 users end in NO_MORE.
            if (this.dialog.hasMore) {
                LoadMoreWrapperAdapter loadMoreWrapperAdapter = this.dialog.loadMoreAdapter;
                if (loadMoreWrapperAdapter != null) {
                    loadMoreWrapperAdapter.setState(LoadMoreWrapperAdapter.LoadState.IDLE);
                }
            } else {
                LoadMoreWrapperAdapter loadMoreWrapperAdapter2 = this.dialog.loadMoreAdapter;
                if (loadMoreWrapperAdapter2 != null) {
                    loadMoreWrapperAdapter2.setState(LoadMoreWrapperAdapter.LoadState.NO_MORE);
                }
            }
            // Cleared last, after the cursor, the adapter and the footer have been updated.
            this.dialog.loadingMore = false;
        }
        return Unit.INSTANCE;
    }
}
