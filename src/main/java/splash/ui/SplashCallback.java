/*
 * Events a splash renderer reports: shown, rendered, tapped, skipped, completed or failed.
 */
package splash.ui;

public interface SplashCallback {
    void onComplete();

    void onError(String message);

    void onRender(String value);

    void onShow();

    void onSkip();

    void onTap(String trigger);
}
