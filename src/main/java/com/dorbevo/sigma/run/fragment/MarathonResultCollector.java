/*
 * Handles each BaseResponse emitted to the marathon fragment. When the code is 0, it shows a short
 * toast and dispatches a marathonNoteFeedback cross-platform event carrying the fragment's note
 * id. It then finishes the host activity if the fragment still has one. Any other code does
 * nothing beyond logging. Anything thrown inside the block, including from the event dispatch or
 * from finish, is caught and answered with a different short toast, so it never reaches the
 * collector.
 */
package com.dorbevo.sigma.run.fragment;

import android.app.Activity;

import com.hjq.toast.Toaster;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import app.download7.CrossPlatformEventBridge;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.log.AppLog;
import app.response.BaseResponse;
import kotlin.ResultKt;
import kotlin.Unit;

// ===== MarathonFragment =====
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MarathonFragment$registerStatePropertyObserver$3", f = "MarathonFragment.kt", l = {}, m = "invokeSuspend")
public final class MarathonResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final MarathonFragment fragment;

    public MarathonResultCollector(MarathonFragment fragment, Continuation<? super MarathonResultCollector> continuation) {
        super(2, (Continuation)continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(final Object obj, final Continuation<?> continuation) {
        final MarathonResultCollector marathonResultCollector = new MarathonResultCollector(this.fragment, (Continuation)continuation);
        marathonResultCollector.value = obj;
        return (Continuation<Unit>)(Continuation)marathonResultCollector;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((MarathonResultCollector)(Object)create((BaseResponse)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final BaseResponse baseResponse = (BaseResponse)this.value;
        try {
            // Every response is logged at error level with the onSuccess prefix, whatever its
            // code.
            AppLog.logError("MarathonFragment", "onSuccess: " + baseResponse);
            // Only code 0 leads to the toast, the event and finish. For example, a code of 1 falls
            // through to the plain Unit return with no toast and no finish.
            if (baseResponse.getCode() == 0) {
                Toaster.showShort((CharSequence)"\u64cd\u4f5c\u6210\u529f");
                final MarathonFragment fragment = this.fragment;
                CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("marathonNoteFeedback", fragment.getNoteId()));
                // getActivity returns null once the fragment is detached. In that case the event
                // has already been sent, but nothing is finished.
                final Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return Unit.INSTANCE;
                }
            }
            return Unit.INSTANCE;
        }
        catch (Throwable t) {
            // Catching Throwable also catches errors raised later in the code-0 path. So a failing
            // dispatch shows this toast right after the first one.
            Toaster.showShort((CharSequence)"\u64cd\u4f5c\u5931\u8d25");
            return Unit.INSTANCE;
        }
    }
}
