package app.chat.support

import app.chat.ChatApiHolder
import app.chat.ReportQueryRequest
import app.log.AppLog
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.dorbevo.sigma.chat.page.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

/**
 * onComplete runs once on the main thread, with true only for response code 0.
 */
suspend fun ChatViewModel.retrySportSummary(noteId: String, onComplete: (Boolean) -> Unit) {
    val response = try {
        ComparisonHelper.firstItem(
            ChatApiHolder.chatApi().getReportQuery(
                ReportQueryRequest(noteId = noteId, template = "oneTab")
            ).catch { error ->
                AppLog.logError("Sig-Page-ViewModel", "summary retry request failed: noteId=$noteId", error)
                // Turns a request error into a null first item, so the result is null rather than
                // a throw.
                emit(null)
            }
        )
    } catch (e: Exception) {
        AppLog.logError("Sig-Page-ViewModel", "summary retry request exception: noteId=$noteId", e)
        null
    }
    // immediate skips a re-dispatch when already on the main thread.
    withContext(Dispatchers.Main.immediate) {
        onComplete(response?.code == 0)
    }
}
