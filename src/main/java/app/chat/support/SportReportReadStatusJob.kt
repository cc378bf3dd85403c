/*
 * Marks the message's sport report as read by its note id; the id passed is null when the message
 * has no sport report content.
 */
package app.chat.support

import com.dorbevo.sigma.chat.page.ChatViewModel
import app.chart.model.ChatMessage

suspend fun runSportReportReadStatus(viewModel: ChatViewModel, message: ChatMessage) {
    viewModel.messageProvider.markSportMessageRead(message.sportReportContent?.noteId)
}
