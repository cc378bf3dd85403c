// Stands in for the React Native fork's ExceptionsManagerModule listener (setListener / listener), which the
// served react-android lacks: the fork hands each JS exception the module reports to this handler. Here the
// handler is kept per module and read back through listener (null until set); the served module reports as usual.
@file:JvmName("ExceptionsManagerModuleFork")

package com.facebook.react.modules.core

import com.facebook.react.bridge.JSExceptionHandler
import java.util.Collections
import java.util.WeakHashMap

private val listeners: MutableMap<ExceptionsManagerModule, JSExceptionHandler> =
    Collections.synchronizedMap(WeakHashMap())

fun ExceptionsManagerModule.setListener(listener: JSExceptionHandler?) {
    if (listener == null) listeners.remove(this) else listeners[this] = listener
}

val ExceptionsManagerModule.listener: JSExceptionHandler?
    get() = listeners[this]
