/*
 * Callback for errors, tagged as a JS error or a white screen, with message text.
 */
package app.horizon.host;

public interface RnErrorListener {
    void onError(RnErrorType errorType, String message);
}
