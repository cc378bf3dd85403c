/*
 * Coroutine block that receives a failure value and forwards its message to the fragment's
 * sendAuthAction. Each call to invoke builds a fresh copy through create, which stores the
 * argument in error before invokeSuspend reads it, so one instance is not reused between calls.
 */
package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$20", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthErrorShower extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Set only by create on the new copy; invokeSuspend casts it to Throwable, so any other value
    // ends in a ClassCastException.
    public Object error;
    public final CommonHealthConnectFragment fragment;

    @Override
    public final Object invoke(Object error, Object continuation) {
        return ((CommonHealthErrorShower) (Object) create(error, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows only when the resume value carries a failure; invoke passes Unit, so on that
        // path nothing is thrown here.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) error;
        // getMessage() may be null for a Throwable built without a message, and it is passed on as
        // is.
        fragment.sendAuthAction(th.getMessage());
        return kotlin.Unit.INSTANCE;
    }

    public CommonHealthErrorShower(CommonHealthConnectFragment fragment, kotlin.coroutines.Continuation<? super CommonHealthErrorShower> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        CommonHealthErrorShower commonHealthErrorShower = new CommonHealthErrorShower(fragment, (kotlin.coroutines.Continuation) continuation);
        commonHealthErrorShower.error = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) commonHealthErrorShower;
    }
}
