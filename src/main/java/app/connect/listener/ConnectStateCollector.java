/*
 * Coroutine body that receives a boolean loading flag, copies it onto the health-connect fragment
 * and asks the fragment to refresh its loading dialog. Each call to invoke makes a fresh instance
 * through create, stores the flag in Z$0, then runs invokeSuspend once. The body never suspends.
 */
package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$23", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class ConnectStateCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public boolean Z$0;
    public final CommonHealthConnectFragment this$0;

    public ConnectStateCollector(CommonHealthConnectFragment commonHealthConnectFragment, Continuation<? super ConnectStateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = commonHealthConnectFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ConnectStateCollector collector = new ConnectStateCollector(this.this$0, (Continuation) continuation);
        // Unboxing the argument means a null value throws here rather than later in the body.
        collector.Z$0 = (Boolean) obj;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = (Boolean) obj;
        Continuation continuation = (Continuation) obj2;
        return ((ConnectStateCollector) (Object) create(Boolean.valueOf(booleanValue), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result instead of running the body.
        ResultKt.throwOnFailure(obj);
        boolean loading = this.Z$0;
        CommonHealthConnectFragment commonHealthConnectFragment = this.this$0;
        // The field is set before the refresh call, so updateLoadingDialog, run next, works from
        // the new value if it reads isLoading.
        commonHealthConnectFragment.isLoading = loading;
        commonHealthConnectFragment.updateLoadingDialog();
        return Unit.INSTANCE;
    }
}
