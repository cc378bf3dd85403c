package pb

import app.chart.model.ChatMessage

/**
 * The chat's message changes, as its listeners hear them.
 */
object ChatMessageManager {

    interface MessageListener {
        /** A message already shown changed (a streamed answer grew or finished). */
        fun onUpdateMessage(message: ChatMessage)

        /** A new message arrived. */
        fun onMessageReceived(message: ChatMessage)
    }
}
