/*
 * Handles an error message sent to the ranking-end fragment, run as a two-argument suspend lambda.
 * invoke passes the message to create, which builds a new instance bound to the same fragment and
 * stores the message in result, then runs invokeSuspend on that instance. invokeSuspend reads
 * isLoadingMore before it clears that flag and isRequestPending, so a failed load-more can still
 * be reported after both flags are reset. A null message leaves the fragment untouched.
 */
package app.pk.observers;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.log.AppLog;
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.PKRankEndFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** Clears the pending request flags, marks load-more as failed if one was in progress, and logs the error. */
@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankEndFragment$setupSubscriptions$8", f = "PKRankEndFragment.kt", l = {}, m = "invokeSuspend")
public final class PkRankEndErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // The emitted value stored by create; invokeSuspend reads it as a String.
    public Object result;
    public final PKRankEndFragment fragment;

    // The arity 2 passed to SuspendLambda matches the two-argument invoke.
    public PkRankEndErrorHandler(PKRankEndFragment pkRankEndFragment, Continuation<? super PkRankEndErrorHandler> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = pkRankEndFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        PkRankEndErrorHandler pkRankEndErrorHandler = new PkRankEndErrorHandler(this.fragment, (Continuation) continuation);
        pkRankEndErrorHandler.result = obj;
        return (Continuation<Unit>) (Continuation) pkRankEndErrorHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PkRankEndErrorHandler pkRankEndErrorHandler = (PkRankEndErrorHandler) (Object) create((String) obj, (Continuation) obj2);
        return pkRankEndErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.result;
        if (str != null) {
            // Read before the reset below. Reading isLoadingMore after it would always give false,
            // and the ERROR state would never be set.
            boolean z = this.fragment.isLoadingMore;
            this.fragment.isRequestPending = false;
            this.fragment.isLoadingMore = false;
            if (z) {
                this.fragment.loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.ERROR);
            }
            // Logs under the fragment tag, with a fixed prefix joined to the message.
            AppLog.logError("PKRankEndFragment", "请求失败: ".concat(str));
        }
        return Unit.INSTANCE;
    }
}
