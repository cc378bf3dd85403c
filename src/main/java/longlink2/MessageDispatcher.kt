/*
 * Opens one long-link client the first time the companion object is used, and queues each received
 * message batch on a shared single-thread executor, so batches run one at a time in arrival order.
 * The init block builds the client only when none is stored. It wires the private receiver in and
 * starts the client, then registers a status listener under the same tag. Listeners sit in a
 * copy-on-write list, whose iterators work on a snapshot while others add or remove entries.
 */
package longlink2

import app.log.AppLog
import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import app.longlink.send.LongLinkManager
import app.tasks3.ActionRunnable
import com.lorvodex.longlink.callback.MessageReceiver
import com.lorvodex.longlink.message.DownMessage
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MessageDispatcher {

  interface EventListener2 {
    fun onEvent(message: EventMessage)
  }

  companion object {
    @JvmField
    val TAG = MessageDispatcher::class.simpleName
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(0))
    val listeners = CopyOnWriteArrayList<EventListener2>()
    var client: LongLinkClient? = null

    private val receiver = object : MessageReceiver {
      override fun onMessage(downMessages: MutableList<DownMessage>) {
        AppLog.logError(TAG, "MessageReceiver onMessage: ${downMessages.size}")
        executor.execute(
          ActionRunnable(downMessages, 5)
        )
      }
    }

    init {
      client ?: run {
        // This second single-thread executor goes to the client config and is separate from the
        // dispatch executor above.
        val executor = Executors.newSingleThreadExecutor()
        client = ClientConfig().let {
          it.tag = "sigma_rn"
          it.executor = executor
          it.serializeType = "protobuf"
          val client = LongLinkClient(it)
          client.messageReceiver = receiver
          client.start()
          client
        }
      }

      LongLinkManager.setUserId("sigma_rn", LongLinkStatusListener())
    }
  }
}
