/*
 * A property read without a receiver: get() returns its value, and its getter is itself a
 * no-argument function.
 */
package reflect.model;

import kotlin.jvm.functions.Function0;

public interface BubbleController<V> extends KProperty<V>, Function0<V> {

    V get();

    Getter<V> getGetter();

    interface Getter<V> extends ExternalSettlementWaiter<V>, Function0<V> {
    }
}
