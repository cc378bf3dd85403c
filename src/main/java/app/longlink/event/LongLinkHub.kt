/*
 * Singleton hub for the sigma_event long link: it starts one LongLinkClient, hands each batch of
 * down messages to a single-thread executor, and keeps listener maps keyed by string. Initializers
 * run top to bottom, so the client is started before receivers and handlers are assigned.
 */
package app.longlink.event

import androidx.activity.TargetActionTask
import app.log.AppLog
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.longlink.model.PushMessage
import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import app.longlink.send.LongLinkManager
import com.lorvodex.longlink.LongLinkGlobal
import com.lorvodex.longlink.callback.MessageReceiver
import com.lorvodex.longlink.message.DownMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object LongLinkHub {
    val TAG = LongLinkHub::class.simpleName

    fun addListener(key: String, listener: EventListener2) {
        // The same key replaces the earlier listener; the concurrent map allows calls from any
        // thread.
        receivers[key] = listener
    }

    fun removeListener(key: String) {
        receivers.remove(key)
    }

    /**
     * One worker thread, so message batches are handled one at a time in the order they are
     * submitted.
     */
    val executor = Executors.newSingleThreadExecutor(NamedThreadFactory(0))

    private val messageReceiver: MessageReceiver = object : MessageReceiver {
        override fun onMessage(messages: MutableList<DownMessage>) {
            AppLog.logError(TAG, "MessageReceiver onMessage: ${messages.size}")
            // Incoming messages are handled on the hub's own single thread
            executor.execute(TargetActionTask(messages, 13))
        }
    }

    var client: LongLinkClient? = null

    init {
        if (client == null) {
            client = LongLinkClient(
                ClientConfig().apply {
                    tag = "sigma_event"
                    executor = Executors.newSingleThreadExecutor()
                    serializeType = "protobuf"
                }).apply {
                // The qualified name is needed because inside apply a bare messageReceiver
                // resolves to the client's own property.
                messageReceiver = this@LongLinkHub.messageReceiver
                start()
            }
        }
        // The global listener is registered under the same tag the client uses.
        LongLinkGlobal.registerListener("sigma_event", EventChannelListener())
    }

    val receivers = ConcurrentHashMap<String, EventListener2>()
    val handlers = ConcurrentHashMap<String, MessageListener>()

    // The events pushed down the hub's tunnel (a new puzzle piece) reach their listener
    init {
        // Sits in a second init, after handlers is initialized; the key matches the client tag.
        handlers["sigma_event"] = app.bootstrap2.SigmaChatMessageListener()
    }

    fun interface EventListener2 {
        fun onMessageReceived(status: ConnectResultStatus)
    }

    interface MessageListener {
        fun onMessage2(message: PushMessage)
    }
}
