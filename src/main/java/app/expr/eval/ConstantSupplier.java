/*
 * Wraps one fixed value as a Kotlin no-argument function, so it can sit among lazily computed
 * values.
 */
package app.expr.eval;

import kotlin.jvm.functions.Function0;

public final class ConstantSupplier implements Function0<Object> {
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return this.value;
    }
}
