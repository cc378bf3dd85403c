/*
 * Receives events as functions; the default receiver runs each one at once on the calling thread.
 */
package app.recovery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RunReceiver {
    void onEvent(Function0<Unit> event);

    RunReceiver Default = ReceiverDefaults.DEFAULT_LAYOUT;

    // 默认实例的持有者。
    public final class ReceiverDefaults {
        public static final RunReceiver DEFAULT_LAYOUT = Function0::invoke;
    }
}
