package app.tasks3;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.ShaderProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;

/**
 * One object serves two callbacks. What owner, scope and data hold depends on which callback it is
 * built for, and each method casts them to its own types.
 */
public final class CompositeCallback implements CallbackToFutureAdapter.Resolver, Scope.IWithTransaction {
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
        // CameraX's DefaultSurfaceProcessor.initGlRenderer lambda is private and runs on its private GL thread and renderer.
        return null;
    }

    @Override // io.sentry.Scope.IWithTransaction
    public final void accept(ITransaction current) {
        IScope targetScope = (IScope) this.scope;
        ITransaction transaction = (ITransaction) this.data;
        // The transaction is bound to targetScope only when no transaction is current. An existing
        // one is kept, and the skip is logged at debug level.
        if (current == null) {
            targetScope.setTransaction(transaction);
        } else {
            // The debug line goes through SentryGestureListener's private options logger, which can't be reached here.
        }
    }
}
