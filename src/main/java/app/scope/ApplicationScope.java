/*
 * Gives the app one shared coroutine scope whose context is built once in the static initializer.
 * That context is a supervisor job with no parent, the main dispatcher, and an exception handler
 * that passes uncaught throwables to ComparisonHelper.v under the tag "ApplicationScope".
 */
package app.scope;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class ApplicationScope implements CoroutineScope {

    /**
     * Created before the static block assigns scope, which works because getCoroutineContext reads
     * the static field on each call instead of copying it at construction.
     */
    public static final ApplicationScope instance = new ApplicationScope();

    public static final CoroutineContext scope;

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope;
    }

    static {
        final class ScopeExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public ScopeExceptionHandler() {
                super(CoroutineExceptionHandler.Key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable tr) {
                ComparisonHelper.v("ApplicationScope", "Uncaught exception in ApplicationScope", tr);
            }
        }

        ScopeExceptionHandler handler = new ScopeExceptionHandler();
        // A supervisor job with no parent, so one failing child does not cancel its siblings or
        // the scope.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Combine the job with the main dispatcher, then add the exception handler.
        scope = job.plus(Dispatchers.getMain()).plus(handler);
    }
}
