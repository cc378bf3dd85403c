/*
 * Shared callback that casts its argument to Number and discards the value, throwing for any other
 * type.
 */
package app.monthlyreport;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class IgnoreNumberCallback implements Function1 {
    public static final IgnoreNumberCallback INSTANCE = new IgnoreNumberCallback();

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).doubleValue();
        return Unit.INSTANCE;
    }
}
