/*
 * On fragment resume, flushes any pending invisible items with the current elapsed realtime and
 * logs how many there were. It then runs the chat list refresh in every case, even when nothing
 * was pending.
 */
package app.chat.support

import android.os.SystemClock
import com.dorbevo.sigma.chat.page.ChatViewModel
import app.log.AppLog

suspend fun runFragmentResumeFlush(viewModel: ChatViewModel) {
    if (viewModel.pendingInvisible.isNotEmpty()) {
        AppLog.logInfo(
            "Sig-Page-ViewModel",
            "doOnFragmentResume: flush pendingInvisibleCache size=${viewModel.pendingInvisible.size}"
        )
        viewModel.flushPendingInvisible(SystemClock.elapsedRealtime())
    }
    viewModel.executeChatListRefresh()
}
