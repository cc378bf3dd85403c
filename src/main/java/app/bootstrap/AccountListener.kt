package app.bootstrap

import app.account.AccountObserver
import app.account3.AccountManager
import app.log.AppLog

/**
 * Logs the long link's account changes. The long link reads the login info afresh on every
 * connect, so a login or logout needs nothing more from it.
 */
class AccountListener : AccountObserver.Listener {
    override fun onLogin() {
        AppLog.logDebug("LongLinkHelper", "onLogin, uid = ${AccountManager.getUserId2()}")
    }

    override fun onLogout() {
        AppLog.logDebug("LongLinkHelper", "onLogout")
    }
}
