/*
 * Wraps a plain callback as a FlowCollector, so each emitted value is handed to the listener.
 */
package com.ixrara.slytherin.core.utils

import kotlinx.coroutines.flow.FlowCollector

class ListenerCollector<T>(private val listener: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        try {
            listener(value)
        } catch (e: Exception) {
            // The exception is printed rather than rethrown, so the flow keeps going to later
            // values.
            e.printStackTrace()
        }
    }
}
