/*
 * Forwards pause and resume of the host lifecycle to the container's evviNiaAbs, keeping its host
 * state, view visibility events and viewIsFont flag in step with the page. On pause it also ends
 * page tracking through the container. Resume does not start any tracking.
 */
package com.lorvodex.xhsreactnative.container

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import event.PageEvent
import app.render3.EvviNiaNonBlockContainer

/**
 * Both callbacks do nothing when disableLifecycleWhenInvisible is set or when evviNiaAbs is
 * null.
 */
class EvviNiaNonBlockContainerLifecycleObserver(private val container: EvviNiaNonBlockContainer) :
    LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (!container.disableLifecycleWhenInvisible) {
            container.evviNiaAbs?.let {
                it.hostPause(container.activity)
                it.notifyViewDisappear()
                it.viewIsFont = false
                container.trackPageEnd()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!container.disableLifecycleWhenInvisible) {
            container.evviNiaAbs?.let {
                it.hostResume(container.activity)
                // The appear event has no known source, so PageEvent.UNKNOWN is passed.
                it.notifyViewAppear(PageEvent.UNKNOWN.value)
                it.viewIsFont = true
            }
        }
    }
}
