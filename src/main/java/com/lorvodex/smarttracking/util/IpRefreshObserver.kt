package com.lorvodex.smarttracking.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger
import network.IpRefresher
import java.util.concurrent.Executor

/**
 * A LifecycleObserver to handle IP refresh when the app returns to the foreground.
 */
class IpRefreshObserver : DefaultLifecycleObserver {
    /**
     * The onStart event corresponds to when the app returns to the foreground. When the
     * network callback is not registered, network changes may have been missed, so a task
     * is submitted to the executor to update the IP data. If submitting fails, the IP is
     * refreshed directly.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (!IpRefresher.networkCallbackRegistered.get()) {
            Logger.e("IPUtils", "Network callback not registered, refreshing IP on foreground.")
            val executor: Executor = IpRefresher.executor
            try {
                executor.execute { IpRefresher.refreshIp() }
            } catch (e: Exception) {
                Logger.error("IPUtils", "Failed to submit refresh IP task to executor", e)
                // If the executor rejects the task, the refresh runs synchronously on the thread
                // delivering onStart. The IP is then still refreshed on this foreground entry, but
                // that callback is blocked until the refresh returns.
                IpRefresher.refreshIp()
            }
        }
    }
}
