/*
 * Marks callables that are properties; it adds nothing to KCallable.
 */
package reflect.model;

public interface KProperty<V> extends KCallable<V> {
}
