/*
 * Error kinds passed to RnErrorListener: a JS error or a white screen.
 */
package app.horizon.host;

public enum RnErrorType {
    JS_ERROR,
    WHITE_SCREEN
}
