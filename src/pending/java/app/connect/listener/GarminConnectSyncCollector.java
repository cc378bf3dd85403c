package app.connect.listener;

import app.trainingplan.ui.ActionHandler;
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel;
import app.response.BaseResponse;
import util.CoroutineUtils;

/**
 * Handles a sync response. Only success launches follow-up work on the view model with the
 * response and fragment. A failed response is dropped with no message or log.
 */
@q80.e(c = "com.dorbevo.sigma.connect.fragment.GarminConnectFragment$initListener$15", f = "GarminConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GarminConnectSyncCollector extends q80.i_2 implements v80.o_2 {
    public Object result;
    public final GarminConnectFragment fragment;

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((GarminConnectSyncCollector) (Object) create(response, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j80.h_2.b(obj);
        // This unchecked cast throws ClassCastException if the flow emits anything other than
        // BaseResponse.
        BaseResponse baseResponse = (BaseResponse) result;
        if (baseResponse.getSuccess()) {
            GarminConnectViewModel viewModel = fragment.getViewModel();
            CoroutineUtils.launch(viewModel, new ActionHandler(1, baseResponse, fragment));
        }
        return j80.n.a;
    }

    public GarminConnectSyncCollector(GarminConnectFragment fragment, o80.d_2<? super GarminConnectSyncCollector> continuation) {
        super(2, (o80.d_2) continuation);
        this.fragment = fragment;
    }

    @Override
    public final o80.d_2<j80.n> create(Object value, o80.d_2<?> continuation) {
        GarminConnectSyncCollector garminConnectSyncCollector = new GarminConnectSyncCollector(fragment, (o80.d_2) continuation);
        garminConnectSyncCollector.result = value;
        return (o80.d_2<j80.n>) (o80.d_2) garminConnectSyncCollector;
    }
}
