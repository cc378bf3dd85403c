/*
 * Events a settings-guide dialog reports: shown, go-enable clicked, close clicked.
 */
package app.dispatch;

public enum DialogEvent {
    SHOW,
    CLICK_GO_ENABLE,
    CLICK_CLOSE
}
