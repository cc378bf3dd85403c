/*
 * Keyed in-process event bus: each string key maps to one lazily created bus whose shared flow
 * feeds collectors launched in lifecycle scopes, and a bus leaves the registry on destroy once
 * unobserved.
 */
package com.ixrara.slytherin.core.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object LittleBus {

    private val buses = mutableMapOf<String, EventBus<*>>()

    class EventBus<T>(val key: String) : LifecycleObserver {
        // With no replay or extra buffer, post suspends until every current collector takes the
        // event, and an event posted with no collectors is lost.
        private val flow =
            MutableSharedFlow<T>()
        private val readOnlyFlow = flow.asSharedFlow()


        suspend fun post(event: T) {
            flow.emit(event)
        }

        fun register(owner: LifecycleOwner, onEvent: (T) -> Unit) {
            owner.lifecycle.addObserver(this)

            // Collection ends when the owner's lifecycleScope is cancelled.
            owner.lifecycleScope.launch {
                readOnlyFlow.collect(Collector(onEvent))
            }
        }

        // Drops the bus from the registry once nothing collects from it anymore.
        @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Locks on LittleBus, the same monitor the @Synchronized getEventBus uses, so removal
            // cannot interleave with lookup or creation.
            synchronized(LittleBus) {
                if (flow.subscriptionCount.value <= 0) {
                    buses.remove(key)
                }
            }
        }
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> getEventBus(key: String): EventBus<T> {
        return buses.computeIfAbsent(key) { EventBus<T>(key = key) } as EventBus<T>
    }

}
