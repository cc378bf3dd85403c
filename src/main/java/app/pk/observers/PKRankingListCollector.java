/*
 * Handles each daily school ranking response that PKRankingFragment collects, as a coroutine step
 * that does not suspend. When the fragment has a page request pending, the response's rank list is
 * appended to the ranking adapter and the paging flags are cleared. Otherwise the response is
 * parked on the fragment and handed to flushPendingUpdate. This collector and
 * PKRankingUserCollector both write fragment fields directly and both call flushPendingUpdate, so
 * the two share that state.
 */
package app.pk.observers;

import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.run.pk.adapter.PkRankingAdapter;

import app.school3.SchoolDailyRankingResponse;
import app.school3.SchoolRankInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankingFragment$setupSubscriptions$6", f = "PKRankingFragment.kt", l = {}, m = "invokeSuspend")
public final class PKRankingListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the emitted response for this run; create sets it on a fresh instance before
    // invokeSuspend reads it.
    public Object value;
    public final PKRankingFragment fragment;

    public PKRankingListCollector(PKRankingFragment fragment, Continuation<? super PKRankingListCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        PKRankingListCollector continuation = new PKRankingListCollector(this.fragment, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a new instance that carries p1 and runs its body at once; the body never
        // suspends, so the call returns Unit.
        return ((PKRankingListCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result holds a failure; otherwise the result value is not used.
        ResultKt.throwOnFailure($result);
        SchoolDailyRankingResponse it = (SchoolDailyRankingResponse) this.value;
        if (it != null) {
            PKRankingFragment pKRankingFragment = this.fragment;
            // isPendingRefresh selects append mode: the response adds rows to the existing list
            // instead of going through the pending-update path.
            if (pKRankingFragment.isPendingRefresh) {
                List list = it.getRankInfoList();
                // A missing rank list counts as empty, so the insert below adds no rows and
                // notifies a zero-length range.
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
                List newList = list;
                PkRankingAdapter adapter$iv = this.fragment.rankingAdapter;
                if (adapter$iv == null) {
                    adapter$iv = null;
                }
                ArrayList<SchoolRankInfo> items$iv = (ArrayList) adapter$iv.items;
                // Records the old size so the new rows are notified right after the existing ones;
                // e.g. 20 rows plus 10 new notifies positions 20 to 29.
                int insertStart$iv = items$iv.size();
                items$iv.addAll((Collection) newList);
                adapter$iv.notifyItemRangeInserted(insertStart$iv, newList.size());
                PKRankingFragment pKRankingFragment2 = this.fragment;
                // Both paging flags are cleared before updateLoadMoreState receives the response,
                // so that call sees no request in flight.
                pKRankingFragment2.isLoadingMore = false;
                pKRankingFragment2.isPendingRefresh = false;
                pKRankingFragment2.updateLoadMoreState(it);
            } else {
                // Not an append: the response is stored with rankingReady set, and
                // flushPendingUpdate then works with it alongside the school data that
                // PKRankingUserCollector stores.
                pKRankingFragment.pendingRanking = it;
                pKRankingFragment.rankingReady = true;
                pKRankingFragment.flushPendingUpdate();
            }
        }
        return Unit.INSTANCE;
    }
}
