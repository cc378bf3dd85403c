/*
 * Singleton dispatcher that forwards every action to a Dispatcher2 created lazily by
 * ProviderFactory(4). The lazy value is built under synchronization on the first dispatch, so
 * concurrent first calls share one instance.
 */
package app.run2;

import app.post.ProviderFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RunObservabilityDispatcher implements Dispatcher2 {
    public static final RunObservabilityDispatcher instance = new RunObservabilityDispatcher();
    public static final Lazy dispatcher$delegate;

    static {
        dispatcher$delegate = LazyKt.lazy(
                LazyThreadSafetyMode.SYNCHRONIZED,
                new ProviderFactory(4));
    }

    @Override
    public void dispatch(Function0<Unit> action) {
        ((Dispatcher2) dispatcher$delegate.getValue()).dispatch(action);
    }
}
