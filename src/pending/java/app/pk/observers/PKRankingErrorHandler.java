/*
 * Restores the PK ranking fragment's screen when an error message is emitted: it stops the
 * pull-to-refresh indicator, resets and hides the loading view, shows a failure toast, and returns
 * the title and bottom bars to their resting position and full opacity. create binds a new
 * instance to the fragment and stores the message, invoke runs create then invokeSuspend, and
 * nothing suspends.
 */
package app.pk.observers;

import toast.ToastUtils;
import devicecompat.ViewAnimUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.dorbevo.sigma.run.pk.PKRankingFragment;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankingFragment$setupSubscriptions$10", f = "PKRankingFragment.kt", l = {}, m = "invokeSuspend")
public final class PKRankingErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Message handed to create; only its nullness is checked, so even an empty string triggers the
    // reset.
    public Object emitted;
    public final PKRankingFragment fragment;

    public PKRankingErrorHandler(PKRankingFragment pKRankingFragment, Continuation<? super PKRankingErrorHandler> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = pKRankingFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        PKRankingErrorHandler pKRankingErrorHandler = new PKRankingErrorHandler(this.fragment, (Continuation) continuation);
        pKRankingErrorHandler.emitted = value;
        return (Continuation<Unit>) (Continuation) pKRankingErrorHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PKRankingErrorHandler) (Object) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (((String) this.emitted) != null) {
            // The refresh indicator is stopped first so the list does not keep showing a
            // pull-to-refresh state after the failure.
            this.fragment.binding.refreshLayout.setRefreshing(false);
            this.fragment.binding.loadingView.reset();
            ViewAnimUtils.animateVisibility(this.fragment.binding.loadingView, false, 0L, 7);
            ToastUtils.showText("赛事日历获取失败");
            // Translation 0 and alpha 1 show both bars fully in place, whatever offset or fade
            // they had when the error arrived.
            this.fragment.binding.titleBar.setTranslationY(0.0f);
            this.fragment.binding.titleBar.setAlpha(1.0f);
            this.fragment.binding.bottomBar.setTranslationY(0.0f);
            this.fragment.binding.bottomBar.setAlpha(1.0f);
        }
        return Unit.INSTANCE;
    }
}
