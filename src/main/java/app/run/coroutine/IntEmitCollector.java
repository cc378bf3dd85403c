/*
 * A shared collector that accepts each emitted value, reads it as a Number's int and returns Unit,
 * so emissions are consumed with no effect.
 */
package app.run.coroutine;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class IntEmitCollector<T> implements FlowCollector {
    public static final IntEmitCollector instance = new IntEmitCollector<>();

    @Override
    public final Object emit(Object t, Continuation continuation) {
        ((Number) t).intValue();
        return Unit.INSTANCE;
    }
}
