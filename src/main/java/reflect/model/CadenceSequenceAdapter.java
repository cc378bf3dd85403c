/*
 * Joins the one-receiver property view with KProperty and adds no members of its own.
 */
package reflect.model;

public interface CadenceSequenceAdapter<T, V> extends DslComponentData<T, V>, KProperty<V> {
}
