package app.scope;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.facebook.imagepipeline.cache.o_2;

import app.coroutines.c0_2;
import app.coroutines.f0;
import app.coroutines.f2_2;
import app.coroutines.u0_2;

import mb0.m;

import dispatch.c_2;

import o80.f_2;
import o80.a_2;

/**
 * A process-wide coroutine scope reached through the single instance. Its context is built once,
 * in the static block.
 */
public final class ApplicationScope implements f0 {

    public static final ApplicationScope instance = new ApplicationScope();

    public static final f_2 scope;

    @Override
    public f_2 getCoroutineContext() {
        return scope;
    }

    static {
        final class ScopeExceptionHandler extends a_2 implements c0_2 {
            public ScopeExceptionHandler() {
                super(c0_2.a_2.a);
            }

            @Override
            public void handleException(f_2 context, Throwable tr) {
                // Exceptions reaching this handler are passed to ComparisonHelper.v under the
                // ApplicationScope tag and are not rethrown.
                ComparisonHelper.v("ApplicationScope", "Uncaught exception in ApplicationScope", tr);
            }
        }

        ScopeExceptionHandler handler = new ScopeExceptionHandler();
        f2_2 job = o_2.h();
        c_2 dispatcher = u0_2.a;
        // Combine the job with m.a, then add the exception handler.
        scope = f_2.a_2.a_3.c(job, m.a).plus(handler);
    }
}
