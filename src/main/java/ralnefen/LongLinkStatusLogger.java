/*
 * Writes each long-link login state change to the debug log under a fixed tag, and holds no state.
 */
package ralnefen;

import app.connect.LoginListener;
import app.log.AppLog;

/**
 * 长链登录状态监听器。
 *
 * 把登录状态变化写入 DEBUG 日志。
 */
public final class LongLinkStatusLogger implements LoginListener {

    @Override
    public final void onLoginStateChanged(LoginListener.LoginState state) {
        AppLog.logDebug("Sig-Stream", "LongLink login status changed: " + state);
    }
}
