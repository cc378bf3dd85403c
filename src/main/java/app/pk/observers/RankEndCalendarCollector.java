/*
 * Applies calendar responses for PKRankEndFragment. A non-null response with a non-empty calendar
 * list is loaded into the fragment's RankingCalendarManager, which then rebuilds its weeks and
 * scrolls to the selected day. The selected day becomes the fragment's rankingState, and the
 * ranking is reloaded. The selected day is read only after the new days are set, so rankingState
 * follows the fresh calendar. A null response, or an empty or missing list, leaves the fragment
 * unchanged.
 */
package app.pk.observers;

import com.dorbevo.sigma.run.pk.PKRankEndFragment;
import com.dorbevo.sigma.run.pk.RankingCalendarManager;

import app.school3.SchoolCalendarItem;
import app.school3.SchoolCalendarResponse;
import devicecompat.ViewAnimUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankEndFragment$setupSubscriptions$2", f = "PKRankEndFragment.kt", l = {}, m = "invokeSuspend")
public final class RankEndCalendarCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Emitted calendar response, copied in by create for each run.
    public Object value;
    public final PKRankEndFragment fragment;

    public RankEndCalendarCollector(PKRankEndFragment fragment, Continuation<? super RankEndCalendarCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        RankEndCalendarCollector continuation = new RankEndCalendarCollector(this.fragment, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance that carries p1 and runs its body; with no suspension point, the
        // call returns Unit right away.
        return ((RankEndCalendarCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RankingCalendarManager rankingCalendarManager;
        RankingCalendarManager rankingCalendarManager2;
        RankingCalendarManager rankingCalendarManager3;
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        SchoolCalendarResponse it = (SchoolCalendarResponse) this.value;
        if (it != null) {
            // The skeleton hides for any non-null response, including an empty calendar.
            // The skeleton is left: fragment_pk_rank_end has no skeletonView (PKRankEndFragment.kt shows none).
            List calendarList = it.getCalendarList();
            Collection collection = (Collection) calendarList;
            boolean z = false;
            // z is true only for a non-null, non-empty list; e.g. an empty list gives false, and
            // nothing below runs.
            if (!(collection == null || collection.isEmpty())) {
                z = true;
            }
            boolean z2 = z;
            if (z2) {
                rankingCalendarManager = this.fragment.calendarManager;
                if (rankingCalendarManager == null) {
                    rankingCalendarManager = null;
                }
                // Gives the manager the new day list; updateWeeks, scrollToSelected and
                // getSelectedDay run after it in this block.
                rankingCalendarManager.setDays(calendarList);
                rankingCalendarManager2 = this.fragment.calendarManager;
                if (rankingCalendarManager2 == null) {
                    rankingCalendarManager2 = null;
                }
                rankingCalendarManager2.updateWeeks();
                rankingCalendarManager3 = this.fragment.calendarManager;
                if (rankingCalendarManager3 == null) {
                    rankingCalendarManager3 = null;
                }
                rankingCalendarManager3.scrollToSelected();
                PKRankEndFragment $this$reloadRanking$iv = this.fragment;
                RankingCalendarManager rankingCalendarManager4 = $this$reloadRanking$iv.calendarManager;
                if (rankingCalendarManager4 == null) {
                    rankingCalendarManager4 = null;
                }
                SchoolCalendarItem selected$iv = rankingCalendarManager4.getSelectedDay();
                // With no selected day, rankingState keeps its earlier value, and the reload below
                // still runs with it.
                if (selected$iv != null) {
                    $this$reloadRanking$iv.rankingState = selected$iv;
                }
                // isCalendarLoaded is set before reloadRanking(true) is called, so it is already true
                // during that call.
                this.fragment.isCalendarLoaded = true;
                // Triggered once for each non-empty calendar response.
                this.fragment.reloadRanking(true);
            }
        }
        return Unit.INSTANCE;
    }
}
