package app.recovery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RunReceiver {
    void onEvent(Function0<Unit> event);

    // 默认实例的持有者。
    public final class ReceiverDefaults {
        /**
         * A single shared instance, created when ReceiverDefaults is first loaded.
         */
        public static final androidx.compose.foundation.layout.a_2 DEFAULT_LAYOUT =
                new androidx.compose.foundation.layout.a_2();
    }
}
