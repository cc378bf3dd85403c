package app.longlink.event

import app.connect.LoginListener
import app.log.AppLog

/**
 * Follows the login state of the event channel's tunnel and logs each change under the hub's tag.
 */
class EventChannelListener : LoginListener {
    override fun onLoginStateChanged(loginState: LoginListener.LoginState) {
        AppLog.logInfo(LongLinkHub.TAG, "event channel login state: $loginState")
    }
}
