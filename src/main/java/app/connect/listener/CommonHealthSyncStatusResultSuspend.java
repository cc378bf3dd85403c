/*
 * Handles a status response as a one-step coroutine: a successful response is passed, together
 * with the fragment, to BranchFunction with id 4 inside withState on the fragment's view model,
 * and any other response is ignored.
 */
package app.connect.listener;

import app.lambdas.BranchFunction;
import app.response.BaseResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$29", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthSyncStatusResultSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the BaseResponse stored by create and read back in invokeSuspend.
    public Object L$0;
    // Fragment whose view model is read and which is handed to BranchFunction along with the
    // response.
    public final CommonHealthConnectFragment this$0;

    public CommonHealthSyncStatusResultSuspend(CommonHealthConnectFragment commonHealthConnectFragment, Continuation<? super CommonHealthSyncStatusResultSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = commonHealthConnectFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        CommonHealthSyncStatusResultSuspend commonHealthSyncStatusResultSuspend = new CommonHealthSyncStatusResultSuspend(this.this$0, continuation);
        commonHealthSyncStatusResultSuspend.L$0 = obj;
        return commonHealthSyncStatusResultSuspend;
    }

    public final Object invoke(Object obj, Object obj2) {
        // Goes through create so the response reaches invokeSuspend through L$0.
        return ((CommonHealthSyncStatusResultSuspend) create((BaseResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        // The response and fragment are passed to BranchFunction with id 4, which
        // withState runs it against the fragment's view model.
        if (baseResponse.getSuccess()) {
            // Only a successful response reaches the view model; a failed one shows no message and
            // changes no state.
            CommonHealthConnectFragment commonHealthConnectFragment = this.this$0;
            CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
            CommonConnectViewModel viewModel = commonHealthConnectFragment.getViewModel();
            ViewModelStateContainerKt.withState(viewModel, new BranchFunction(4, baseResponse, this.this$0));
        }
        return Unit.INSTANCE;
    }
}
