package app.connect.listener;

import dispatch.DispatchLambda;
import app.response.BaseResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

/**
 * Handles a BaseResponse for the GaoChi connect flow. Only a successful response leads to
 * follow-up work; a failed one returns Unit with nothing shown or changed.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment$initListener$15", f = "GaoChiConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GaoChiSyncStatusResultSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final GaoChiConnectFragment this$0;

    public GaoChiSyncStatusResultSuspend(GaoChiConnectFragment gaoChiConnectFragment, Continuation<? super GaoChiSyncStatusResultSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = gaoChiConnectFragment;
    }

    // Each run gets its own instance carrying the same fragment, with the response stored in L$0
    // for invokeSuspend.
    public final Continuation create(Object obj, Continuation continuation) {
        GaoChiSyncStatusResultSuspend gaoChiSyncStatusResultSuspend = new GaoChiSyncStatusResultSuspend(this.this$0, continuation);
        gaoChiSyncStatusResultSuspend.L$0 = obj;
        return gaoChiSyncStatusResultSuspend;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((GaoChiSyncStatusResultSuspend) create((BaseResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        // The response and fragment are handed together to DispatchLambda with id 6, which
        // withState runs it against the fragment's view model.
        if (baseResponse.getSuccess()) {
            GaochiConnectViewModel viewModel = this.this$0.getViewModel();
            GaoChiConnectFragment gaoChiConnectFragment2 = this.this$0;
            ViewModelStateContainerKt.withState(viewModel, new DispatchLambda(6, baseResponse, gaoChiConnectFragment2));
        }
        return Unit.INSTANCE;
    }
}
