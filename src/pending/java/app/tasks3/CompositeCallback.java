package app.tasks3;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.ShaderProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import io.sentry.a2_2;
import io.sentry.j0_2;
import io.sentry.k3_2;
import io.sentry.p0;

/**
 * One object serves two callbacks. What owner, scope and data hold depends on which callback it is
 * built for, and each method casts them to its own types.
 */
public final class CompositeCallback implements CallbackToFutureAdapter.Resolver, a2_2.c_2 {
    public final Object data;
    public final Object owner;
    public final Object scope;

    public CompositeCallback(Object owner, Object scope, Object data) {
        this.owner = owner;
        this.scope = scope;
        this.data = data;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DefaultSurfaceProcessor.e((DefaultSurfaceProcessor) this.owner, (DynamicRange) this.scope, (ShaderProvider) this.data, completer);
    }

    @Override // io.sentry.a2_2.c_2
    public final void b(p0 current) {
        io.sentry.android.core.internal.gestures.c_2 listener = (io.sentry.android.core.internal.gestures.c_2) this.owner;
        j0_2 targetScope = (j0_2) this.scope;
        p0 transaction = (p0) this.data;
        // The transaction is bound to targetScope only when no transaction is current. An existing
        // one is kept, and the skip is logged at debug level.
        if (current == null) {
            targetScope.j(transaction);
        } else {
            listener.c.getLogger()
                    .c(k3_2.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.",
                    transaction.getName());
        }
    }
}
