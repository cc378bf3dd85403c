package app.connect.listener;

import app.callbacks.ActionDispatcher;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import app.data.dto.SelsaRixDto;
import app.response.BaseResponse;
import settings.AgeSettingStore;

/**
 * Handles a load response the same way as the sync collector, except that the data goes through
 * ActionDispatcher type 7. Success hands the data over, then turns refresh back on.
 */
@q80.e(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$9", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportResultCollector2 extends q80.i_2 implements v80.o_2 {
    public Object result;
    public final DataImportFragment fragment;

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((DataImportResultCollector2) (Object) create(response, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j80.h_2.b(obj);
        BaseResponse baseResponse = (BaseResponse) result;
        if (baseResponse.getSuccess()) {
            AgeSettingStore viewModel = fragment.getViewModel();
            SelsaRixDto data = (SelsaRixDto) baseResponse.getData();
            viewModel.withState(new ActionDispatcher(7, data, viewModel));
            fragment.getBinding().refreshLayout.setEnableRefresh(true);
            if (baseResponse.getData() != null) {
                String nextCursorIndex = ((SelsaRixDto) baseResponse.getData()).getNextCursorIndex();
                // A null or empty cursor ends the load-more state. Otherwise, or when data is
                // missing, refresh ends after the 500 delay.
                if (nextCursorIndex == null || nextCursorIndex.length() == 0) {
                    fragment.getBinding().refreshLayout.finishLoadMore();
                } else {
                    fragment.getBinding().refreshLayout.finishRefresh(500);
                }
            } else {
                fragment.getBinding().refreshLayout.finishRefresh(500);
            }
        } else {
            // On failure the message is reported. Refresh is finished and turned back on, so the
            // user can pull again.
            com.hjq.toast.Toaster.show(baseResponse.getMsg());
            fragment.getBinding().refreshLayout.finishRefresh(500);
            fragment.getBinding().refreshLayout.setEnableRefresh(true);
        }
        return j80.n.a;
    }

    public DataImportResultCollector2(DataImportFragment fragment, o80.d_2<? super DataImportResultCollector2> continuation) {
        super(2, (o80.d_2) continuation);
        this.fragment = fragment;
    }

    @Override
    public final o80.d_2<j80.n> create(Object value, o80.d_2<?> continuation) {
        DataImportResultCollector2 dataImportResultCollector2 = new DataImportResultCollector2(fragment, (o80.d_2) continuation);
        dataImportResultCollector2.result = value;
        return (o80.d_2<j80.n>) (o80.d_2) dataImportResultCollector2;
    }
}
