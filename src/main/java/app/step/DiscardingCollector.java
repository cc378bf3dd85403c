/*
 * Flow collector that accepts Unit values and discards them, returning Unit at once; one shared
 * instance is provided.
 */
package app.step;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class DiscardingCollector<T> implements FlowCollector {
    public static final DiscardingCollector instance = new DiscardingCollector<>();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The cast throws ClassCastException for any non-null value that is not Unit.
        Unit unit = (Unit) obj;
        return Unit.INSTANCE;
    }
}
