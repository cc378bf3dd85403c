/*
 * Adapts a three-argument Kotlin function to VoiceManager.logPlayBegin. Each argument must be a
 * boxed Long, or the cast or the unboxing throws.
 */
package app.voice3;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class LongTripleInvoker implements Function3 {
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        VoiceManager.logPlayBegin(((Long) p1).longValue(), ((Long) p2).longValue(), ((Long) p3).longValue());
        return Unit.INSTANCE;
    }
}
