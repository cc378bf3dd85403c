package app.pk.observers;

import app.school3.SchoolDailyRankingResponse;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import com.dorbevo.sigma.run.pk.PKRankEndFragment;
import com.dorbevo.sigma.run.pk.adapter.PkRankingAdapter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

/** While a load-more is pending, appends the received schools to the adapter and updates the load-more state;
 *  otherwise stores the data as the ranking page and refreshes the page. */
@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankEndFragment$setupSubscriptions$6", f = "PKRankEndFragment.kt", l = {}, m = "invokeSuspend")
public final class PkRankEndListAppender extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final PKRankEndFragment fragment;

    public PkRankEndListAppender(PKRankEndFragment pkRankEndFragment, Continuation<? super PkRankEndListAppender> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = pkRankEndFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        PkRankEndListAppender pkRankEndListAppender = new PkRankEndListAppender(this.fragment, (Continuation) continuation);
        pkRankEndListAppender.result = obj;
        return (Continuation<Unit>) (Continuation) pkRankEndListAppender;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PkRankEndListAppender pkRankEndListAppender = (PkRankEndListAppender) (Object) create((SchoolDailyRankingResponse) obj, (Continuation) obj2);
        return pkRankEndListAppender.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SchoolDailyRankingResponse schoolDailyRankingResponse = (SchoolDailyRankingResponse) this.result;
        if (schoolDailyRankingResponse != null) {
            // isRefreshPending picks the branch. When it is set, the response is a further page
            // that gets appended. When it is clear, the response replaces the whole ranking page.
            if (this.fragment.isLoadingMore) {
                List arrayList = EmptyList.INSTANCE;
                List rankInfoList = schoolDailyRankingResponse.getRankInfoList();
                if (rankInfoList != null) {
                    arrayList = rankInfoList;
                }
                PkRankingAdapter pkRankingAdapter = this.fragment.rankingAdapter;
                // The old size is read before addAll so the notification covers only the new rows.
                // For example, 20 existing plus 10 received notifies positions 20 to 29.
                // A null or empty list still notifies with count 0 and still clears both pending
                // flags.
                pkRankingAdapter.appendItems(arrayList);
                // Both flags are cleared before updateLoadMoreState runs, so it runs with no
                // request marked pending.
                this.fragment.isRequestPending = false;
                this.fragment.isLoadingMore = false;
                this.fragment.updateLoadMoreState(schoolDailyRankingResponse);
            } else {
                // The first page is stored and marked ready before refreshPageContent, so the
                // refresh sees the new data.
                this.fragment.rankingPageData = schoolDailyRankingResponse;
                this.fragment.isPageReady = true;
                this.fragment.refreshPageContent();
            }
        }
        return Unit.INSTANCE;
    }
}
