package device;

/**
 * Single-method callback that hands one result value of type T to the listener.
 */
public interface ResultCallback<T> {
    void result(T data);
}
