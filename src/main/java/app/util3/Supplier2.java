package app.util3;

/**
 * Gives a value on each get.
 */
public interface Supplier2<T> {
    T get();
}
