/*
 * Keeps a list of push-event listeners and hands each message string to every registered listener
 * in registration order, on the caller's thread or on a given executor. Methods that touch the
 * list hold the instance lock.
 */
package com.lorvodex.library.videoedit.chatbot

import com.lorvodex.library.videoedit.callback.IXavPushEventMessageListener

import java.util.concurrent.ExecutorService

/**
 * 推送事件广播消息Manager, 负责接收消息并将之广播给所有IXavPushEventMessageListener实现类
 */
class XavPushEventMessageManager {
    private val listeners = ArrayList<IXavPushEventMessageListener>()
    @Synchronized
    fun getListenerCount() = listeners.size

    @Synchronized
    fun registerBroadcastListener(listener: IXavPushEventMessageListener) {
        // Duplicates are kept, so a listener added twice receives each message twice.
        listeners.add(listener)
    }

    @Synchronized
    fun unregisterBroadcastListener(listener: IXavPushEventMessageListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun clearAllListeners() {
        listeners.clear()
    }

    /**
     * Queues the locked delivery on the executor, so the caller returns before listeners run.
     */
    fun deliverMessage(message: String, executorService: ExecutorService) {
        executorService.execute { deliverMessage(message) }
    }

    @Synchronized
    fun deliverMessage(message: String) {
        for (listener in listeners) {
            listener.handleMessage(message)
        }
    }
}
