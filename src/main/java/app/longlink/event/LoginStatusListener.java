/*
 * Implements LoginListener by writing each login state change to the debug log under the
 * LongLinkHub tag.
 */
package app.longlink.event;

import app.connect.LoginListener;
import app.log.AppLog;

public final class LoginStatusListener implements LoginListener {
    @Override // app.connect.LoginListener
    public final void onLoginStateChanged(LoginListener.LoginState state) {
        AppLog.logDebug(LongLinkHub.INSTANCE.getTAG(), "Long Link login status changed: " + state);
    }
}
