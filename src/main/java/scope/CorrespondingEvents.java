/*
 * Function that maps a lifecycle event to the event of the same type that ends its scope.
 */
package scope;

public interface CorrespondingEvents<E> extends io.reactivex.functions.Function<E, E> {
}
