package ralnefen

import app.chart.model.ChatMessage
import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import app.longlink.send.LongLinkManager
import com.lorvodex.longlink.callback.MessageReceiver
import com.lorvodex.longlink.message.DownMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SignalClient {
    /**
     * A single thread handles batches one at a time in arrival order, so a slow batch delays every
     * later one.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(SigmaThreadFactory(0))

    // Listeners keyed by conversation id
    val listeners = ConcurrentHashMap<String, MessageListener>()

    interface MessageListener {
        fun onMessage(message: ChatMessage)
    }

    var client: LongLinkClient? = null

    // Last badged message id per user, so the same refresh pushed again raises the badge once
    private val badgedMessageIds = ConcurrentHashMap<String, String>()

    /**
     * True when [message] is the first refresh seen for [userId] with its id; an empty user id
     * (logged out) never badges.
     */
    fun isNewForUser(message: ChatMessage, userId: String): Boolean {
        if (userId.isEmpty()) return false
        return badgedMessageIds.put(userId, message.messageId) != message.messageId
    }

    init {
        // Runs once, on first access to SignalClient, so the long link starts the first time
        // anything touches this object.
        initClientIfNeeded()
    }

    private fun initClientIfNeeded() {
        if (client == null) {
            // Library callbacks arrive on their own thread and only hand the batch off to the
            // executor, so the receiving thread is never blocked by parsing.
            val callbackExecutor = Executors.newSingleThreadExecutor()
            val config = ClientConfig().apply {
                tag = "sigma"
                executor = callbackExecutor
                serializeType = "protobuf"
            }
            val longLinkClient = LongLinkClient(config)
            longLinkClient.messageReceiver = object : MessageReceiver {
                override fun onMessage(messages: MutableList<DownMessage>?) {
                    // Kind 0 selects the chat stream handling in MessageDispatchTask.
                    executor.execute(MessageDispatchTask(messages, 0))
                }
            }
            longLinkClient.start()
            client = longLinkClient
            LongLinkManager.setUserId("sigma", LongLinkStatusLogger())
        }
    }
}
