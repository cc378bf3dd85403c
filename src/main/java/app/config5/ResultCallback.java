/*
 * Two-outcome callback with no payload: onSuccess or onError.
 */
package app.config5;

public interface ResultCallback {
    void onSuccess();

    void onError();
}
