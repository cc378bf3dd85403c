/*
 * Appends a page of school ranking users to the rank-end list dialog and updates its paging state.
 * Each emitted response supplies a user list and a cursor; the handler decides from them whether
 * another page exists, stores the cursor as the dialog's pageKey for the next request, adds the
 * users to the ranking adapter, sets the load-more footer to IDLE or NO_MORE and clears isLoading.
 * create binds a new instance to the dialog with the response stored, and invoke runs create then
 * invokeSuspend without suspending.
 */
package app.pk.observers;

import app.school3.SchoolDailyRankingUserResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog;
import com.dorbevo.sigma.run.pk.adapter.SchoolTotalRankingUserAdapter;

import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog$setupSubscriptions$2", f = "UserRankEndListInfoDialog.kt", l = {}, m = "invokeSuspend")
public final class UserRankListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    // Response handed to create; a null response leaves the dialog unchanged, including its
    // isLoading flag.
    public Object emitted;
    public final UserRankEndListInfoDialog dialog;

    public UserRankListUpdater(UserRankEndListInfoDialog userRankEndListInfoDialog, Continuation<? super UserRankListUpdater> continuation) {
        super(2, (Continuation) continuation);
        this.dialog = userRankEndListInfoDialog;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        UserRankListUpdater userRankListUpdater = new UserRankListUpdater(this.dialog, (Continuation) continuation);
        userRankListUpdater.emitted = value;
        return (Continuation<Unit>) (Continuation) userRankListUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UserRankListUpdater) (Object) create((SchoolDailyRankingUserResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SchoolDailyRankingUserResponse schoolDailyRankingUserResponse = (SchoolDailyRankingUserResponse) this.emitted;
        if (schoolDailyRankingUserResponse != null) {
            List schoolUserRankingList = schoolDailyRankingUserResponse.getSchoolUserRankingList();
            // A null list and a null cursor become an empty list and an empty string, so the
            // checks below need no null handling.
            if (schoolUserRankingList == null) {
                schoolUserRankingList = EmptyList.INSTANCE;
            }
            String cursorId = schoolDailyRankingUserResponse.getCursorId();
            if (cursorId == null) {
                cursorId = "";
            }
            // Only a full page with a cursor means another page can be loaded
            if (schoolUserRankingList.size() < 20 || StringsKt.isBlank(cursorId)) {
                // Examples: 19 users with any cursor, or 20 users with a cursor of only spaces,
                // clear pageKey and set hasMore false.
                this.dialog.pageKey = "";
                this.dialog.hasMore = false;
            } else {
                // Example: 20 users with cursor "c1" keep "c1" as pageKey for the next request and
                // set hasMore true.
                this.dialog.pageKey = cursorId;
                this.dialog.hasMore = true;
            }
            SchoolTotalRankingUserAdapter schoolTotalRankingUserAdapter = this.dialog.rankingAdapter;
            if (schoolTotalRankingUserAdapter != null) {
                // Items are added rather than replacing the list, so successive pages accumulate
                // in the adapter.
                schoolTotalRankingUserAdapter.addItems(schoolUserRankingList);
            }
            // The footer follows the hasMore value just computed: IDLE while more pages remain,
            // NO_MORE once the last page has arrived.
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
            // Cleared last, after the footer state is set, and only when a non-null response
            // arrived.
            this.dialog.isLoading = false;
        }
        return Unit.INSTANCE;
    }
}
