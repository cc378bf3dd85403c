/*
 * Shows the outcome of a sign-up request emitted to the PK ranking fragment: true shows a success
 * toast and reloads the fragment's data, false shows a failure toast, and null does nothing.
 * create binds a new instance to the fragment and stores the emitted Boolean, invoke runs create
 * then invokeSuspend, and no step suspends.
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

import com.dorbevo.sigma.run.pk.PKRankingFragment;

import kotlin.reflect.KProperty;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankingFragment$setupSubscriptions$14", f = "PKRankingFragment.kt", l = {}, m = "invokeSuspend")
public final class SignUpResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Boolean handed to create; a null value makes invokeSuspend return without any toast or
    // reload.
    public Object emitted;
    public final PKRankingFragment fragment;

    public SignUpResultHandler(PKRankingFragment pKRankingFragment, Continuation<? super SignUpResultHandler> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = pKRankingFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        SignUpResultHandler signUpResultHandler = new SignUpResultHandler(this.fragment, (Continuation) continuation);
        signUpResultHandler.emitted = value;
        return (Continuation<Unit>) (Continuation) signUpResultHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SignUpResultHandler) (Object) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Boolean bool = (Boolean) this.emitted;
        if (bool == null) {
            return Unit.INSTANCE;
        }
        // Unboxing happens only after the null check above, so a null emission cannot throw here.
        if (bool.booleanValue()) {
            ToastUtils.showText("报名成功");
            PKRankingFragment pKRankingFragment = this.fragment;
            // Data is reloaded only after a successful sign-up; the failure branch shows its toast
            // and leaves the data as it is.
            pKRankingFragment.refreshData(false);
        } else {
            ToastUtils.showText("报名失败");
        }
        return Unit.INSTANCE;
    }
}
