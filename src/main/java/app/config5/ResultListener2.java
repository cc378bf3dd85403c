/*
 * Same shape as ResultCallback: success and error notifications without payload.
 */
package app.config5;

public interface ResultListener2 {
    void onSuccess();
    void onError();
}
