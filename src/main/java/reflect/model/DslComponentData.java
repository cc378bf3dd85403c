/*
 * A property read from a receiver of type T: get(receiver) returns its value, and its getter is a
 * one-argument function of that receiver.
 */
package reflect.model;

import kotlin.jvm.functions.Function1;

public interface DslComponentData<T, V> extends KProperty<V>, Function1<T, V> {

    V get(T receiver);

    Getter<T, V> getGetter();

    interface Getter<T, V> extends ExternalSettlementWaiter<V>, Function1<T, V> {
    }
}
