/*
 * Forwards React Native errors of type JS_ERROR to the owning container's page monitor as
 * ErrorType.JS_ERROR; all other error types are ignored.
 */
package app.render3;

import app.error2.ErrorType;
import app.horizon.host.RnErrorListener;
import app.horizon.host.RnErrorType;
import hybrid.whitescreen.WhiteScreenMonitor;

public final class JsErrorListener implements RnErrorListener {
    public final EvviNiaNonBlockContainer owner;

    public JsErrorListener(EvviNiaNonBlockContainer evviNiaNonBlockContainer) {
        this.owner = evviNiaNonBlockContainer;
    }

    @Override
    public final void onError(RnErrorType rnErrorType, String str) {
        if (rnErrorType == RnErrorType.JS_ERROR) {
            ReactPageController containerState = this.owner.containerState;
            // Nothing is reported while the container has no page controller or the controller has
            // no monitor.
            if (containerState != null) {
                // A null message is sent as an empty string.
                if (str == null) {
                    str = "";
                }
                ErrorType errorType = ErrorType.JS_ERROR;
                WhiteScreenMonitor whiteScreenMonitor = containerState.getPageMonitor();
                if (whiteScreenMonitor != null) {
                    whiteScreenMonitor.reportError(str, errorType);
                }
            }
        }
    }
}
