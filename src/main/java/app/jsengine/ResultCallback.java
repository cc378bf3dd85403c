/*
 * receives a function call's typed result or the Throwable that ended it.
 */
package app.jsengine;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(Throwable t);
}
