package messagereceiver

import app.log.AppLog
import com.lorvodex.longlink.callback.MessageReceiver
import com.lorvodex.longlink.message.DownMessage

/** A client's receiver that only logs the messages the server pushes down: their ids and sizes. */
class FLog : MessageReceiver {
    override fun onMessage(messages: List<DownMessage>) {
        messages.forEach {
            AppLog.logInfo("LongLink/FLog", "receive message mid: ${it.messageId}, size: ${it.body.size}")
        }
    }
}
