/*
 * Coroutine block that handles a BaseResponse for the connect fragment. Only a successful response
 * has any effect: the whole response and the fragment go to an ActionHandler of kind 1 inside
 * withState on the fragment's view model. A failed response is dropped with no log or message.
 * invoke runs a fresh copy from create, which stores the response in result.
 */
package app.connect.listener;

import app.trainingplan.ui.ActionHandler;
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel;
import app.response.BaseResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.GarminConnectFragment$initListener$15", f = "GarminConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GarminConnectSyncCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Response given to invoke; invokeSuspend casts it to BaseResponse.
    public Object result;
    public final GarminConnectFragment fragment;

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((GarminConnectSyncCollector) (Object) create(response, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) result;
        if (baseResponse.getSuccess()) {
            GarminConnectViewModel viewModel = fragment.getViewModel();
            // Unlike the data import collectors, this passes on the full response rather than its
            // data, together with the fragment instead of the view model.
            ViewModelStateContainerKt.withState(viewModel, new ActionHandler(1, baseResponse, fragment));
        }
        return kotlin.Unit.INSTANCE;
    }

    public GarminConnectSyncCollector(GarminConnectFragment fragment, kotlin.coroutines.Continuation<? super GarminConnectSyncCollector> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        GarminConnectSyncCollector garminConnectSyncCollector = new GarminConnectSyncCollector(fragment, (kotlin.coroutines.Continuation) continuation);
        garminConnectSyncCollector.result = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) garminConnectSyncCollector;
    }
}
