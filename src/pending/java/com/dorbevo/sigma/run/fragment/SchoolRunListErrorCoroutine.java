package com.dorbevo.sigma.run.fragment;

/**
 * Handles errors from the school run list. Only non-null messages are passed to
 * com.airbnb.epoxy.f0.u.
 */
@q80.e(c = "com.dorbevo.sigma.run.fragment.SchoolRunListFragment$initListener$3", f = "SchoolRunListFragment.kt", l = {}, m = "invokeSuspend")
public final class SchoolRunListErrorCoroutine extends q80.i_2 implements v80.o_2 {
    public Object L$0;

    public SchoolRunListErrorCoroutine(o80.d_2<? super SchoolRunListErrorCoroutine> continuation) {
        super(2, (o80.d_2) continuation);
    }

    @Override
    public final o80.d_2<j80.n> create(Object obj, o80.d_2<?> continuation) {
        SchoolRunListErrorCoroutine schoolRunListErrorCoroutine = new SchoolRunListErrorCoroutine((o80.d_2) continuation);
        schoolRunListErrorCoroutine.L$0 = obj;
        return (o80.d_2<j80.n>) (o80.d_2) schoolRunListErrorCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SchoolRunListErrorCoroutine) create((Throwable) obj, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 suspended = p80.a_2.COROUTINE_SUSPENDED;
        j80.h_2.b(obj);
        // The emitted Throwable must be non-null; getMessage is called on it directly.
        Throwable th = (Throwable) this.L$0;
        String message = th.getMessage();
        // An error with no message produces no output at all.
        if (message != null) {
            com.airbnb.epoxy.f0.u(message);
        }
        return j80.n.a;
    }
}
