/*
 * Coroutine block that takes a failure, writes its message to the app log under the fragment's tag
 * and then shows it as a long toast. invoke copies the block through create, which places the
 * argument in error, and then runs invokeSuspend on that copy with Unit as the resume value.
 */
package app.connect.listener;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import app.log.AppLog;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$17", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthErrorToaster extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Holds the value handed to invoke; invokeSuspend requires it to be a Throwable.
    public Object error;
    public final CommonHealthConnectFragment fragment;

    @Override
    public final Object invoke(Object error, Object continuation) {
        return ((CommonHealthErrorToaster) (Object) create(error, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) error;
        // Logged at error level before the toast; both calls read getMessage() separately, and it
        // can be null if the Throwable has no message.
        AppLog.logError(fragment.tag, th.getMessage());
        Toaster.showLong(th.getMessage());
        return kotlin.Unit.INSTANCE;
    }

    public CommonHealthErrorToaster(CommonHealthConnectFragment fragment, kotlin.coroutines.Continuation<? super CommonHealthErrorToaster> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        CommonHealthErrorToaster commonHealthErrorToaster = new CommonHealthErrorToaster(fragment, (kotlin.coroutines.Continuation) continuation);
        commonHealthErrorToaster.error = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) commonHealthErrorToaster;
    }
}
