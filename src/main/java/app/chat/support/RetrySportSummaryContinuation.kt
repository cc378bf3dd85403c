/*
 * Retries the one-tab report query for a note and tells the caller on the main thread whether the
 * retry succeeded.
 */
package app.chat.support

import app.chat.ChatApiHolder
import app.chat.ReportQueryRequest
import app.log.AppLog
import com.dorbevo.sigma.chat.page.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.retrySportSummary(noteId: String, onComplete: (Boolean) -> Unit) {
    val response = try {
        // Only the first response is used. A thrown exception is logged and also ends in null.
        ChatApiHolder.chatApi().getReportQuery(
            ReportQueryRequest(noteId = noteId, reportType = "oneTab")
        ).catch { error ->
            AppLog.logError("Sig-Page-ViewModel", "summary retry request failed: noteId=$noteId", error)
            // A request error ends the flow empty, so the result is null rather than a throw.
        }.firstOrNull()
    } catch (e: Exception) {
        AppLog.logError("Sig-Page-ViewModel", "summary retry request exception: noteId=$noteId", e)
        null
    }
    withContext(Dispatchers.Main.immediate) {
        // Success means a response with code 0. A null response, or any other code such as 500,
        // gives false.
        onComplete(response?.code == 0)
    }
}
