package app.connect.listener;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import app.log.AppLog;

/**
 * Logs each error under the fragment tag and shows its message in a long toast. Both calls receive
 * the message as is, even when it is null. Nothing is retried and no state changes.
 */
@q80.e(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$17", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthErrorToaster extends q80.i_2 implements v80.o_2 {
    public Object error;
    public final CommonHealthConnectFragment fragment;

    @Override
    public final Object invoke(Object error, Object continuation) {
        return ((CommonHealthErrorToaster) (Object) create(error, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j80.h_2.b(obj);
        // This cast throws ClassCastException if the flow emits a value that is not a Throwable.
        Throwable th = (Throwable) error;
        AppLog.logError(fragment.tag, th.getMessage());
        Toaster.showLong(th.getMessage());
        return j80.n.a;
    }

    public CommonHealthErrorToaster(CommonHealthConnectFragment fragment, o80.d_2<? super CommonHealthErrorToaster> continuation) {
        super(2, (o80.d_2) continuation);
        this.fragment = fragment;
    }

    @Override
    public final o80.d_2<j80.n> create(Object value, o80.d_2<?> continuation) {
        CommonHealthErrorToaster commonHealthErrorToaster = new CommonHealthErrorToaster(fragment, (o80.d_2) continuation);
        commonHealthErrorToaster.error = value;
        return (o80.d_2<j80.n>) (o80.d_2) commonHealthErrorToaster;
    }
}
