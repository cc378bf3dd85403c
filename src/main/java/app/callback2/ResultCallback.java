/*
 * Declares four no-argument hooks: start, cancel, complete and error.
 */
package app.callback2;

public interface ResultCallback<T> {
    void onStart();

    void onCancel();

    void onComplete();

    void onError();
}
