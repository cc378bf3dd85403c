/*
 * Receives either a result or the error that prevented producing it.
 */
package image.fresco;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable err);
}
