/*
 * Process-wide registry that passes each server message to every registered listener, on the
 * calling thread or through a given executor. All list access is synchronized on the object.
 */
package com.lorvodex.library.videoedit.asr

import java.util.ArrayList
import java.util.concurrent.ExecutorService

/**
 * ASR消息分发单例类
 */
object RealtimeASRMessageManager {
    private val listeners: MutableList<IRealtimeASRMessageListener> = ArrayList()

    @Synchronized
    fun registerBroadcastListener(listener: IRealtimeASRMessageListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun unregisterBroadcastListener(listener: IRealtimeASRMessageListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun clearAllListeners() {
        listeners.clear()
    }

    /**
     * 消息发布到线程池
     */
    fun deliverMessage(message: String, executor: ExecutorService) {
        // Hands off to the synchronized overload, so the lock is taken on the executor's thread,
        // not the caller's.
        executor.execute { deliverMessage(message) }
    }

    @Synchronized
    fun deliverMessage(message: String) {
        // Listeners run while the lock is held, so another thread that registers or unregisters
        // waits until delivery ends.
        for (listener in listeners) {
            listener.handleMessage(message)
        }
    }

    @get:Synchronized
    val listenerCount: Int
        get() = listeners.size

}
