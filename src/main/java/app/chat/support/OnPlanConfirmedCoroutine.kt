/*
 * Marks one plan as chosen across all cached chat messages by walking each message's rich content
 * and rewriting the candidates of its training-plan cards. The candidate whose goalGroupId equals
 * planId becomes SELECTED. Every other candidate that is SELECTED, PENDING_START or IN_PROGRESS
 * becomes DEPRECATED. Only messages with a changed candidate are rebuilt, and the view model is
 * updated only if one changed, so a second call with the same planId makes no update.
 */
package app.chat.support

import app.chart.model.ProcessState
import app.chart.model.TPlanCandidate
import app.chart.model.TrainingPlanCardData
import app.ui.state.ListItem
import chat.ChatMessageItem
import com.dorbevo.sigma.chat.page.ChatViewModel

/**
 * 更新本地消息中卡片状态
 */
internal suspend fun onPlanConfirmedCoroutine(
    viewModel: ChatViewModel,
    planId: String,
) {
    // With no message state there is nothing to rewrite, and the view model is left untouched.
    val messages = viewModel.messageState.value ?: return
    var changed = false

    val updatedMessages: MutableList<ListItem> = messages.map { item ->
        if (item is ChatMessageItem) {
            val listContent = item.message.richContentDTO ?: return@map item
            var contentChanged = false
            val newContentList = listContent.map { content ->
                val data = content.trainingPlanCardData ?: return@map content
                val candidates = data.candidates ?: return@map content
                var isCandidateChanged = false
                val newCandidates: MutableList<TPlanCandidate> = candidates.map { cand ->
                    val status = ProcessState.fromValue(cand.status)
                    var newCand = cand
                    // Example: with planId A, candidates A (PENDING_START) and B (SELECTED) become
                    // A (SELECTED) and B (DEPRECATED), while a DEPRECATED C stays as it is.
                    if (cand.goalGroupId == planId && status != ProcessState.SELECTED) {
                        newCand = TPlanCandidate.copyWithStatus(newCand, ProcessState.SELECTED.value)
                        isCandidateChanged = true
                    } else if (cand.goalGroupId != planId &&
                        (status == ProcessState.SELECTED ||
                                status == ProcessState.PENDING_START ||
                                status == ProcessState.IN_PROGRESS)
                    ) {
                        newCand = TPlanCandidate.copyWithStatus(newCand, ProcessState.DEPRECATED.value)
                        isCandidateChanged = true
                    }
                    newCand
                }.toMutableList()

                // Unchanged cards keep their original content object, so untouched messages are
                // passed on as the same items.
                if (isCandidateChanged) {
                    contentChanged = true
                    return@map content.copy(trainingPlanCardData = TrainingPlanCardData.withCandidates(data, newCandidates))
                }
                content
            }.toMutableList()

            if (contentChanged) {
                changed = true
                val newMsg = item.message.copy(richContentDTO = newContentList)
                // The old item is not mutated; a new item built from the new message replaces it,
                // and copyFrom carries over the rest of the old item's state.
                return@map ChatMessageItem(newMsg, false).apply {
                    copyFrom(item)
                }
            }
        }
        item
    }.toMutableList()

    if (changed) viewModel.updateMessages(updatedMessages)
}
