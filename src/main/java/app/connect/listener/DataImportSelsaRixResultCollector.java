/*
 * Coroutine block that applies a BaseResponse carrying a SelsaRixDto to the data import screen.
 * After a success it checks the dto's next cursor to decide whether to end the load-more or the
 * refresh on srlDiaryInConnect; after a failure it toasts the message, finishes the refresh and
 * enables it again. invoke runs a copy made by create, which holds the response in result.
 */
package app.connect.listener;

import app.trainingplan.ui.ActionHandler;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import app.data.dto.SelsaRixDto;
import app.response.BaseResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import mvi.AgeSettingStore;

/**
 * Handles a load response the same way as the sync collector: the data goes through ActionHandler
 * type 3. Success hands the data over, then turns refresh back on.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$9", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportSelsaRixResultCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Response handed to invoke; invokeSuspend casts it to BaseResponse without a check.
    public Object result;
    public final DataImportFragment fragment;

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((DataImportSelsaRixResultCollector) (Object) create(response, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) result;
        if (baseResponse.getSuccess()) {
            AgeSettingStore viewModel = fragment.getViewModel();
            SelsaRixDto data = (SelsaRixDto) baseResponse.getData();
            // The dto may be null here; it is passed to the handler as is, before the null check
            // below.
            ViewModelStateContainerKt.withState(viewModel, new ActionHandler(3, data, viewModel));
            fragment.getViewBinding().srlDiaryInConnect.setEnableRefresh(true);
            if (baseResponse.getData() != null) {
                String nextCursorIndex = ((SelsaRixDto) baseResponse.getData()).getNextCursorIndex();
                // A null or empty nextCursorIndex takes the finishLoadMore branch; any non-empty
                // value, such as "1", finishes the refresh instead.
                if (nextCursorIndex == null || nextCursorIndex.length() == 0) {
                    fragment.getViewBinding().srlDiaryInConnect.finishLoadMore();
                } else {
                    fragment.getViewBinding().srlDiaryInConnect.finishRefresh(500);
                }
            } else {
                // A successful response with no data still finishes the refresh.
                fragment.getViewBinding().srlDiaryInConnect.finishRefresh(500);
            }
        } else {
            // On failure the response message is toasted, then refresh is finished and enabled
            // again.
            com.hjq.toast.Toaster.show(baseResponse.getMsg());
            fragment.getViewBinding().srlDiaryInConnect.finishRefresh(500);
            fragment.getViewBinding().srlDiaryInConnect.setEnableRefresh(true);
        }
        return kotlin.Unit.INSTANCE;
    }

    public DataImportSelsaRixResultCollector(DataImportFragment fragment, kotlin.coroutines.Continuation<? super DataImportSelsaRixResultCollector> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        DataImportSelsaRixResultCollector dataImportSelsaRixResultCollector = new DataImportSelsaRixResultCollector(fragment, (kotlin.coroutines.Continuation) continuation);
        dataImportSelsaRixResultCollector.result = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) dataImportSelsaRixResultCollector;
    }
}
