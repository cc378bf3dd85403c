package app.signing;

import com.facebook.imagepipeline.cache.o_2;

import coroutinecontext.CoroutineContext;
import app.coroutines.ConnectJob;
import app.coroutines.CoroutineScope;
import coroutines.ScopeDispatcher;

import sequences.Sequence;

import java.io.Closeable;
import java.util.Iterator;

/**
 * Scope over a context fixed at construction; uncaught coroutine failures in it are routed to
 * AppExceptionHandler.
 */
public final class CloseableScope implements CoroutineScope, Closeable {
    public final CoroutineContext context;

    public CloseableScope(ScopeDispatcher dispatcher) {
        context = CoroutineContext.Element.DefaultImpls.plus(o_2.h(), dispatcher).plus(new AppExceptionHandler());
    }

    @Override
    public void close() {
        CoroutineContext context = this.context;
        int keyId = ConnectJob.KEY_ID;
        // If the context has no job, or the job reports no children, close() does nothing.
        ConnectJob job = context.get(ConnectJob.Key.INSTANCE);
        if (job != null) {
            // Cancels the children of the scope's job, not the job itself.
            Sequence<ConnectJob> children = job.getChildren();
            if (children != null) {
                Iterator<ConnectJob> iterator = children.iterator();
                while (iterator.hasNext()) {
                    ConnectJob child = iterator.next();
                    child.cancel(null);
                }
            }
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
