/*
 * Shows one fixed toast each time the calendar error flow of PKRankEndFragment emits a non-null
 * message; the message text itself is not displayed. The collector keeps no fragment reference, so
 * create only copies the emitted value into a fresh instance.
 */
package app.pk.observers;

import toast.ToastUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankEndFragment$setupSubscriptions$10", f = "PKRankEndFragment.kt", l = {}, m = "invokeSuspend")
public final class RankEndErrorCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Error text from the flow; only whether it is null is checked.
    public Object value;

    public RankEndErrorCollector(Continuation<? super RankEndErrorCollector> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        RankEndErrorCollector continuation = new RankEndErrorCollector((Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RankEndErrorCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        String it = (String) this.value;
        // A null emission is skipped; an empty string still counts as an error and shows the
        // toast.
        if (it != null) {
            // The toast text is a fixed string, the same whatever message arrived.
            ToastUtils.showText("赛事日历获取失败");
        }
        return Unit.INSTANCE;
    }
}
