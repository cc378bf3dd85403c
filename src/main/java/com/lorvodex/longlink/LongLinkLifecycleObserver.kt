/*
 * Maps the observed lifecycle's ON_START to onAppStatusChanged(true) and ON_STOP to
 * onAppStatusChanged(false), handing each call to LongLinkGlobal.postTask instead of running it
 * inline.
 */
package com.lorvodex.longlink

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LongLinkLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        LongLinkGlobal.postTask(Runnable { LongLinkGlobal.onAppStatusChanged(true) })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        LongLinkGlobal.postTask(Runnable { LongLinkGlobal.onAppStatusChanged(false) })
    }
}
