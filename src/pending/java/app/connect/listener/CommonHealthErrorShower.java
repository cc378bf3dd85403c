package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

/**
 * Passes each error's message to showAuthError. The message can be null and is passed on without a
 * check.
 */
@q80.e(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$20", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthErrorShower extends q80.i_2 implements v80.o_2 {
    public Object error;
    public final CommonHealthConnectFragment fragment;

    @Override
    public final Object invoke(Object error, Object continuation) {
        return ((CommonHealthErrorShower) (Object) create(error, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j80.h_2.b(obj);
        // This cast throws ClassCastException if the flow emits a value that is not a Throwable.
        Throwable th = (Throwable) error;
        fragment.showAuthError(th.getMessage());
        return j80.n.a;
    }

    public CommonHealthErrorShower(CommonHealthConnectFragment fragment, o80.d_2<? super CommonHealthErrorShower> continuation) {
        super(2, (o80.d_2) continuation);
        this.fragment = fragment;
    }

    @Override
    public final o80.d_2<j80.n> create(Object value, o80.d_2<?> continuation) {
        CommonHealthErrorShower commonHealthErrorShower = new CommonHealthErrorShower(fragment, (o80.d_2) continuation);
        commonHealthErrorShower.error = value;
        return (o80.d_2<j80.n>) (o80.d_2) commonHealthErrorShower;
    }
}
