/*
 * Coroutine block that applies a sync response to the data import screen. On success it passes the
 * SelsaRixDto and the view model to an ActionHandler of kind 3 inside withState, enables refresh
 * on srlDiaryInConnect, and then ends either the load-more or the refresh depending on the dto's
 * next cursor. On failure it toasts the message, enables refresh and then finishes it. invoke runs
 * a fresh copy built by create, which stores the response in result.
 */
package app.connect.listener;

import app.trainingplan.ui.ActionHandler;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import app.data.dto.SelsaRixDto;
import app.response.BaseResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import mvi.AgeSettingStore;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$6", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportSyncCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Set by create to the response; it must be a BaseResponse for the cast in invokeSuspend.
    public Object result;
    public final DataImportFragment fragment;

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((DataImportSyncCollector) (Object) create(response, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) result;
        if (baseResponse.getSuccess()) {
            AgeSettingStore viewModel = fragment.getViewModel();
            SelsaRixDto data = (SelsaRixDto) baseResponse.getData();
            // withState supplies the current state; the handler also receives the dto, which may
            // be null, and the view model.
            ViewModelStateContainerKt.withState(viewModel, new ActionHandler(3, data, viewModel));
            fragment.getViewBinding().srlDiaryInConnect.setEnableRefresh(true);
            if (baseResponse.getData() != null) {
                String nextCursorIndex = ((SelsaRixDto) baseResponse.getData()).getNextCursorIndex();
                // Traced: a cursor of null or "" leads to finishLoadMore, and a cursor of "20"
                // leads to finishRefresh; the dto is read from the response again for this check.
                if (nextCursorIndex == null || nextCursorIndex.length() == 0) {
                    fragment.getViewBinding().srlDiaryInConnect.finishLoadMore();
                } else {
                    fragment.getViewBinding().srlDiaryInConnect.finishRefresh(500);
                }
            } else {
                // A successful response with null data only finishes the refresh.
                fragment.getViewBinding().srlDiaryInConnect.finishRefresh(500);
            }
        } else {
            com.hjq.toast.Toaster.show(baseResponse.getMsg());
            fragment.getViewBinding().srlDiaryInConnect.setEnableRefresh(true);
            fragment.getViewBinding().srlDiaryInConnect.finishRefresh(500);
        }
        return kotlin.Unit.INSTANCE;
    }

    public DataImportSyncCollector(DataImportFragment fragment, kotlin.coroutines.Continuation<? super DataImportSyncCollector> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        DataImportSyncCollector dataImportSyncCollector = new DataImportSyncCollector(fragment, (kotlin.coroutines.Continuation) continuation);
        dataImportSyncCollector.result = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) dataImportSyncCollector;
    }
}
