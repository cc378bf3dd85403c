/*
 * Abstract ImageSource that also observes a lifecycle and records its latest event, and offers a
 * lazily created context, resources and a PresenterHelper bound to itself.
 */
package com.lorvodex.foundation.core.v2

import al.ImageSource

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

abstract class Presenter : ImageSource(null),
    LifecycleEventObserver {
    var lastEvent: Lifecycle.Event? = null
    val contextLazy: Lazy<Context> = lazy {
        throw NullPointerException()
    }
    /**
     * Reads the resources through contextLazy on first access.
     */
    val resourcesLazy = lazy {
        contextLazy.value.resources
    }

    final override fun onStateChanged(paramLifecycleOwnerpParramEvent: LifecycleOwner, paramEvent: Lifecycle.Event) {
        lastEvent = paramEvent
        throw NullPointerException()
    }

    /**
     * Created on first use with this presenter passed in, giving one helper per presenter.
     */
    val helperLazy: Lazy<PresenterHelper> = lazy { PresenterHelper(this) }
}
