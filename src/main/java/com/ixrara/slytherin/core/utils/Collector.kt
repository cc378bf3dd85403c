package com.ixrara.slytherin.core.utils

import kotlinx.coroutines.flow.FlowCollector

class Collector<T>(private val action: (T) -> Unit) : FlowCollector<T> {
    // Exceptions thrown by the action are printed and swallowed so collection keeps going.
    override suspend fun emit(value: T) {
        try {
            // Only Exception is caught; an Error still propagates and ends collection.
            action(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
