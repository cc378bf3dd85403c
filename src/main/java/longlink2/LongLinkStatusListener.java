/*
 * Logs each long-link login state change at debug level under the dispatcher's tag, and keeps no
 * state.
 */
package longlink2;

import app.connect.LoginListener;
import app.log.AppLog;

/**
 * 长链登录状态监听器。
 *
 * 把登录状态变化写入 DEBUG 日志。
 */
public final class LongLinkStatusListener implements LoginListener {

    @Override
    public final void onLoginStateChanged(LoginListener.LoginState state) {
        AppLog.logDebug(MessageDispatcher.TAG, "Long Link login status changed: " + state);
    }

}
