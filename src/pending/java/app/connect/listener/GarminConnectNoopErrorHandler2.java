package app.connect.listener;

/**
 * Ignores errors from this flow. The emitted value is never stored, so a failure leaves the screen
 * unchanged, with no message or log.
 */
@q80.e(c = "com.dorbevo.sigma.connect.fragment.GarminConnectFragment$initListener$7", f = "GarminConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GarminConnectNoopErrorHandler2 extends q80.i_2 implements v80.o_2 {
    @Override
    public final Object invoke(Object error, Object continuation) {
        return new GarminConnectNoopErrorHandler2((o80.d_2) continuation).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        j80.h_2.b(obj);
        return j80.n.a;
    }

    public GarminConnectNoopErrorHandler2(o80.d_2<? super GarminConnectNoopErrorHandler2> continuation) {
        super(2, (o80.d_2) continuation);
    }

    @Override
    public final o80.d_2<j80.n> create(Object value, o80.d_2<?> continuation) {
        return (o80.d_2<j80.n>) (o80.d_2) new GarminConnectNoopErrorHandler2((o80.d_2) continuation);
    }
}
