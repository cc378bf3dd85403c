/*
 * Callback pair for an asynchronous result: a success value or a failure exception.
 */
package app.http;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
