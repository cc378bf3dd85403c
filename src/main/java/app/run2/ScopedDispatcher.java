/*
 * Dispatcher that starts each action in a new coroutine on its scope, with an empty extra context
 * and the default start mode. dispatch returns at once, and the action runs on the scope's
 * dispatcher. Exceptions thrown by the action go to the scope's handling, not to the caller.
 */
package app.run2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.ContextScope;

public final class ScopedDispatcher implements Dispatcher2 {
    public final CoroutineScope scope;

    public ScopedDispatcher(ContextScope scope) {
        this.scope = scope;
    }

    @Override
    public void dispatch(Function0<Unit> action) {
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SafeDispatchAction(action, null));
    }
}
