package com.lorvodex.longlink

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import appstate.AppStateEvent
import appstate.AppStateTracker
import callbacks.AppLifecycleCallbacks

/**
 * Forwards lifecycle start and stop as foreground and background app-state events.
 */
class LongLinkLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        AppStateTracker.notifyAppState(AppStateEvent.FOREGROUND)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        AppStateTracker.notifyAppState(AppLifecycleCallbacks.BACKGROUND)
    }
}
