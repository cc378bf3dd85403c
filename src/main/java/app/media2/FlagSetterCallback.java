/*
 * Kotlin one-argument callback that ignores its argument and marks the shared AtomicBoolean true
 * each time it is invoked.
 */
package app.media2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

public final class FlagSetterCallback implements Function1 {
    public final AtomicBoolean flag;

    @Override
    public final Object invoke(Object object) {
        flag.set(true);
        return kotlin.Unit.INSTANCE;
    }

    public FlagSetterCallback(AtomicBoolean flag) {
        this.flag = flag;
    }
}
