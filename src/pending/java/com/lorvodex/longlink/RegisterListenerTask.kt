package com.lorvodex.longlink

import ml.LongLinkListener
import nl.TunnelRegistry

class RegisterListenerTask(val tunnelName: String, val listener: LongLinkListener) : Runnable {

    override fun run() {
        // The listener is added and told the current state under one lock on the listeners map.
        synchronized(TunnelRegistry.listeners) {
            val tunnelIntName = LongLink.getTunnelName(tunnelName)
            TunnelRegistry.listeners.run {
                getOrPut(tunnelIntName) {
                    ArrayList()
                }.run {
                    // Registering the same listener twice keeps one entry.
                    if (!this.contains(listener)) {
                        this.add(listener)
                    }
                }
            }

            if (GlobalConfig.longLinkConfig.notifyCurrentStatus) {
                TunnelRegistry.states[tunnelIntName].run {
                    // A tunnel with no recorded state reports LOGIN_IDLE.
                    listener.onLoginStateChanged(this ?: LongLinkListener.LoginState.LOGIN_IDLE)
                }
            }
        }
    }

}
