/*
 * Waits 200 ms, then renders the message as a stream message, stamped with the elapsed realtime
 * read after that delay.
 */
package app.chat.support

import android.os.SystemClock
import com.dorbevo.sigma.chat.page.ChatViewModel
import kotlinx.coroutines.delay
import app.chart.model.ChatMessage
import kotlin.time.Duration.Companion.milliseconds

suspend fun runInsightFeed(viewModel: ChatViewModel, message: ChatMessage) {
    delay(200.milliseconds)
    viewModel.renderStreamMessage(message, SystemClock.elapsedRealtime())
}
