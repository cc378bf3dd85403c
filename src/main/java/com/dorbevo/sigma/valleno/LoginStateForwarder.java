/*
 * Relays each login state change to every listener in ScreenshotEventManager.listeners, after
 * first logging the change under the ScreenshotEventManager tag.
 */
package com.dorbevo.sigma.valleno;

import app.connect.LoginListener;
import app.log.AppLog;

public final class LoginStateForwarder implements LoginListener {
    @Override
    public final void onLoginStateChanged(LoginListener.LoginState loginState) {
        AppLog.logDebug("ScreenshotEventManager", "LongLink login status changed: " + loginState);
        for (ScreenshotEventManager.ScreenshotEventListener screenshotEventListener : ScreenshotEventManager.listeners.values()) {
            screenshotEventListener.onEvent(loginState);
        }
    }
}
