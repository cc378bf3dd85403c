/*
 * Feeds the tracker fixed answers, foreground state and mobile platform, plus the current user id;
 * prepare, refresh, reset and getSessionId have empty bodies.
 */
package app.bootstrap2;

import app.log.AppLog;
import app.account3.AccountManager;

import com.lorvodex.android.apm_core.AppState;
import tracker.Platform;
import app.config.TrackerConfig;

public final class TrackerUserProvider implements TrackerConfig.Provider {
    @Override
    public final AppState getSessionState() {
        return AppState.FOREGROUND;
    }

    @Override
    public final String getUserId() {
        AccountManager.INSTANCE.getClass();
        // Read from AccountManager on every call with nothing cached here, so a change of account
        // is picked up on the next call; each value is debug-logged.
        String userId2 = AccountManager.getUserId2();
        AppLog.logDebug("Tracker", "getUserId: " + userId2);
        return userId2;
    }

    @Override
    public final Platform getPlatform() {
        return Platform.MOBILE;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void getSessionId() {
    }
}
