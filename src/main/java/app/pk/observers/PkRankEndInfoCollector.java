/*
 * Receives a ranking detail response for the ranking-end fragment and stores it on the fragment.
 * invoke hands the value to create, which makes a new instance on the same fragment with the value
 * in result, then invokeSuspend runs on that instance. The response goes into calendarData and
 * isDataReady is set before refreshPageContent runs, so the refresh sees the new data. A null
 * response changes nothing and does not refresh.
 */
package app.pk.observers;

import com.dorbevo.sigma.run.pk.PKRankEndFragment;
import app.school3.SchoolRankingDetailResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Stores the received ranking detail as page data, marks it ready and refreshes the page. */
@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankEndFragment$setupSubscriptions$4", f = "PKRankEndFragment.kt", l = {}, m = "invokeSuspend")
public final class PkRankEndInfoCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the value passed to create.
    public Object result;
    public final PKRankEndFragment fragment;

    public PkRankEndInfoCollector(PKRankEndFragment pkRankEndFragment, Continuation<? super PkRankEndInfoCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = pkRankEndFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        PkRankEndInfoCollector pkRankEndInfoCollector = new PkRankEndInfoCollector(this.fragment, (Continuation) continuation);
        pkRankEndInfoCollector.result = obj;
        return (Continuation<Unit>) (Continuation) pkRankEndInfoCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PkRankEndInfoCollector pkRankEndInfoCollector = (PkRankEndInfoCollector) (Object) create((SchoolRankingDetailResponse) obj, (Continuation) obj2);
        return pkRankEndInfoCollector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the resumed value is a failure result. invoke passes Unit.INSTANCE, so
        // this path does not throw.
        ResultKt.throwOnFailure(obj);
        SchoolRankingDetailResponse schoolRankingDetailResponse = (SchoolRankingDetailResponse) this.result;
        if (schoolRankingDetailResponse != null) {
            this.fragment.calendarData = schoolRankingDetailResponse;
            this.fragment.isDataReady = true;
            // Runs last so it sees both the stored response and the ready flag.
            this.fragment.refreshPageContent();
        }
        return Unit.INSTANCE;
    }
}
