package scope;

/**
 * apply maps a lifecycle event to the event that ends its scope.
 */
public interface CorrespondingEvents<E> extends t70.d_2<E, E> {
}
