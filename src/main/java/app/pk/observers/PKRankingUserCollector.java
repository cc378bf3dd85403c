/*
 * Receives school ranking detail responses for PKRankingFragment and, for each non-null one,
 * stores it as pendingSchool, sets canFlush and calls flushPendingUpdate. It runs as a coroutine
 * step that does not suspend, so the fragment is updated while the emission is handled.
 */
package app.pk.observers;

import com.dorbevo.sigma.run.pk.PKRankingFragment;

import app.school3.SchoolRankingDetailResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankingFragment$setupSubscriptions$4", f = "PKRankingFragment.kt", l = {}, m = "invokeSuspend")
public final class PKRankingUserCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Response for this run, assigned by create on each fresh instance.
    public Object value;
    public final PKRankingFragment fragment;

    public PKRankingUserCollector(PKRankingFragment fragment, Continuation<? super PKRankingUserCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        PKRankingUserCollector continuation = new PKRankingUserCollector(this.fragment, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PKRankingUserCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the stored value is read.
        ResultKt.throwOnFailure($result);
        SchoolRankingDetailResponse it = (SchoolRankingDetailResponse) this.value;
        if (it != null) {
            PKRankingFragment pKRankingFragment = this.fragment;
            // Both fields are written before flushPendingUpdate runs, so that call sees this
            // response; PKRankingListCollector feeds the same method through pendingRanking.
            pKRankingFragment.pendingSchool = it;
            pKRankingFragment.canFlush = true;
            pKRankingFragment.flushPendingUpdate();
        }
        return Unit.INSTANCE;
    }
}
