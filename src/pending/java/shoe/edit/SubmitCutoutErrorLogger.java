package shoe.edit;

import app.log.AppLog;

// Logs errors raised by the cutout submit request.
@q80.e(c = "com.dorbevo.sigma.run.shoes.ShoeCutoutFragment$submitCutout$2", f = "ShoeCutoutFragment.kt", l = {}, m = "invokeSuspend")
public final class SubmitCutoutErrorLogger extends q80.i_2 implements v80.p {
    public Object error;

    public SubmitCutoutErrorLogger(o80.d_2<? super SubmitCutoutErrorLogger> continuation) {
        super(3, (o80.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Each call builds a fresh instance so one call's error is not shared with another.
        SubmitCutoutErrorLogger suspendLambda = new SubmitCutoutErrorLogger((o80.d_2) obj3);
        // Only the second argument is kept; it must be a Throwable or null.
        suspendLambda.error = (Throwable) obj2;
        return suspendLambda.invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 coroutineSingletons = p80.a_2.COROUTINE_SUSPENDED;
        j80.h_2.b(obj);
        // Only logs; the error goes no further from here.
        AppLog.logError("ShoeCutoutFragment", "submit 接口异常", (Throwable) error);
        return j80.n.a;
    }
}
