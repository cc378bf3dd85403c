/*
 * Static state set on first use: the AccountManager.getUserId2 value as sessionKey, and a fresh
 * RunSettings.
 */
package app.run3;

import app.account3.AccountManager;

public final class AppState {
    public static String sessionKey;
    public static RunSettings settings;

    static {
        sessionKey = AccountManager.getUserId2();
        settings = new RunSettings();
    }
}
