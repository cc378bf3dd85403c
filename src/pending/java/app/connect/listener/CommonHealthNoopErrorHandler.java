package app.connect.listener;

/**
 * Ignores each emitted error. create and invoke never keep the value, so a failure changes nothing
 * on screen and is not logged here.
 */
@q80.e(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$14", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthNoopErrorHandler extends q80.i_2 implements v80.o_2 {
    @Override
    public final Object invoke(Object error, Object continuation) {
        return new CommonHealthNoopErrorHandler((o80.d_2) continuation).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j80.h_2.b(obj);
        return j80.n.a;
    }

    public CommonHealthNoopErrorHandler(o80.d_2<? super CommonHealthNoopErrorHandler> continuation) {
        super(2, (o80.d_2) continuation);
    }

    @Override
    public final o80.d_2<j80.n> create(Object value, o80.d_2<?> continuation) {
        return (o80.d_2<j80.n>) (o80.d_2) new CommonHealthNoopErrorHandler((o80.d_2) continuation);
    }
}
