package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;

/**
 * Handles a failed load. A non-null message is reported. Either way the refresh is finished and
 * turned back on, so the list never stays stuck refreshing.
 */
@q80.e(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$8", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportErrorHandler2 extends q80.i_2 implements v80.o_2 {
    public Object error;
    public final DataImportFragment fragment;

    @Override
    public final Object invoke(Object error, Object continuation) {
        return ((DataImportErrorHandler2) (Object) create(error, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j80.h_2.b(obj);
        // This cast assumes only Throwable values are emitted. getMessage may return null, hence
        // the check.
        String message = ((Throwable) error).getMessage();
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        fragment.getBinding().refreshLayout.finishRefresh(500);
        fragment.getBinding().refreshLayout.setEnableRefresh(true);
        return j80.n.a;
    }

    public DataImportErrorHandler2(DataImportFragment fragment, o80.d_2<? super DataImportErrorHandler2> continuation) {
        super(2, (o80.d_2) continuation);
        this.fragment = fragment;
    }

    @Override
    public final o80.d_2<j80.n> create(Object value, o80.d_2<?> continuation) {
        DataImportErrorHandler2 dataImportErrorHandler2 = new DataImportErrorHandler2(fragment, (o80.d_2) continuation);
        dataImportErrorHandler2.error = value;
        return (o80.d_2<j80.n>) (o80.d_2) dataImportErrorHandler2;
    }
}
