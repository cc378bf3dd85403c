/*
 * Adds a login listener to the shared LongLinkStatusDispatcher map under the tunnel id that
 * LongLink derives from the name. If notifyCurrentStatus is on, it also reports the tunnel's
 * current state to the listener right away.
 */
package com.lorvodex.longlink

import app.connect.LoginListener
import longlink.LongLinkStatusDispatcher

class RegisterListenerTask(val tunnelName: String, val listener: LoginListener) : Runnable {

    override fun run() {
        // One lock covers both the add and the status read. The contains check stops the same
        // listener from being added twice, and a tunnel with no recorded status reports
        // LOGIN_IDLE.
        synchronized(LongLinkStatusDispatcher.loginListeners) {
            val tunnelIntName = LongLink.getTunnelName(tunnelName)
            LongLinkStatusDispatcher.loginListeners.run {
                getOrPut(tunnelIntName) {
                    ArrayList()
                }.run {
                    if (!this.contains(listener)) {
                        this.add(listener)
                    }
                }
            }

            if (GlobalConfig.longLinkConfig.notifyCurrentStatus) {
                LongLinkStatusDispatcher.loginStatuses[tunnelIntName].run {
                    listener.onLoginStateChanged(this ?: LoginListener.LoginState.LOGIN_IDLE)
                }
            }
        }
    }

}
