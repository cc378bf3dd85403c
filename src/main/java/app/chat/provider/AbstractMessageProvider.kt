/*
 * Abstract base of a chat message source: subclasses report availability, set up with a context
 * and id, load message lists that reach an onLoaded callback which may receive null, and turn each
 * message with its optional referenced message into a result or null. The base holds the optional
 * location and reporter and the shared read-report call.
 */
package app.chat.provider

import android.content.Context
import app.chart.model.ChatMessage
import app.chart.model.ReferMessage
import app.chat.ChatApiHolder
import app.chat.ReadSportNoteRequest
import app.chat.sig.SigEventReporter
import app.location4.Location2
import app.log.AppLog
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import kotlinx.coroutines.flow.catch

abstract class AbstractMessageProvider {
    /** The user's location, sent along with each request. */
    var messageStore: Location2? = null
    var chatManager: SigEventReporter? = null

    /**
     * Reports the message as read; a failed report is only logged.
     */
    suspend fun markSportMessageRead(messageId: String?) {
        // catch sits before collect, so a failing request is logged rather than thrown to the
        // caller; each value the flow emits is logged as a success.
        ChatApiHolder.chatApi().readReport(ReadSportNoteRequest(messageId, "read"))
            .catch { error -> AppLog.logError("Sig-Pvd-Abstract", "readReport error", error) }
            .collect { value -> AppLog.logInfo("Sig-Pvd-Abstract", "readReport success: $value") }
    }

    abstract fun isAvailable(): Boolean

    abstract suspend fun initManager(context: Context, id: String)

    abstract suspend fun fetchMessages(onLoaded: (List<ChatMessage>?) -> Unit)

    abstract suspend fun sendRequest(id: String?, onLoaded: (List<ChatMessage>?) -> Unit)

    open fun bindPageArgs(args: ChatPageArgs) {}

    abstract suspend fun processMessage(message: ChatMessage, referMessage: ReferMessage?, id: String?): ChatMessage?

    open suspend fun onMessageReceived(message: ChatMessage) {}
}
