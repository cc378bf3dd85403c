/*
 * Function1 that reads its argument as a double, discards the value and returns Unit.
 */
package app.valleno.upload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DoubleValueIgnorer implements Function1 {
    public static final DoubleValueIgnorer INSTANCE = new DoubleValueIgnorer();

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).doubleValue();
        return Unit.INSTANCE;
    }
}
