/*
 * Dispatcher that wraps each action in a SwitchCallback and passes it to a delegate. Any Throwable
 * thrown while wrapping or delegating is reported to onError, and a failure inside onError itself
 * is swallowed, so dispatch never throws.
 */
package app.run2;

import com.sellafen.slytherin.biz_common.fragment.collection.SwitchCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RetryingDispatcher implements Dispatcher2 {
    public final Dispatcher2 delegate;
    public final Function1<? super Throwable, ?> onError;

    public RetryingDispatcher(ScopedDispatcher delegate, Function1<? super Throwable, ?> onError) {
        this.delegate = delegate;
        this.onError = onError;
    }

    @Override
    public void dispatch(Function0<Unit> action) {
        try {
            // The wrapper receives both the action and this dispatcher. Only errors thrown before
            // delegate.dispatch returns reach the catch below.
            SwitchCallback roundActive = new SwitchCallback(1, action, this);
            this.delegate.dispatch((kotlin.jvm.functions.Function0) roundActive);
        } catch (Throwable t) {
            try {
                this.onError.invoke(t);
            } catch (Throwable th) {
                // Suppress inner error handler failures
            }
        }
    }
}
