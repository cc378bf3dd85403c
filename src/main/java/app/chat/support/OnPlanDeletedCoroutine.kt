/*
 * Marks every training-plan card candidate whose goalGroupId equals planId as DEPRECATED across
 * the cached chat messages, leaving other candidates as they are. A card gets a new candidate list
 * only if one of its candidates changed, and only such messages are rebuilt as new items. The view
 * model is sent a new list only when something changed, so deleting an already deprecated plan
 * does nothing.
 */
package app.chat.support

import app.chart.model.ProcessState
import app.chart.model.TPlanCandidate
import app.chart.model.TrainingPlanCardData
import chat.ChatMessageItem
import com.dorbevo.sigma.chat.page.ChatViewModel

/**
 * 更新本地消息中卡片状态
 */
internal suspend fun onPlanDeletedCoroutine(
    viewModel: ChatViewModel,
    planId: String,
) {
    val messages = viewModel.messageState.value ?: return
    var changed = false

    val updatedMessages = messages.map { item ->
        if (item is ChatMessageItem) {
            val listContent = item.message.richContentDTO ?: return@map item
            var contentChanged = false
            val newContentList = listContent.map { content ->
                val data = content.trainingPlanCardData ?: return@map content
                val candidates = data.candidates ?: return@map content
                var isCandidateChanged = false
                val newCandidates = candidates.map { cand ->
                    if (cand.goalGroupId == planId && ProcessState.fromValue(cand.status) != ProcessState.DEPRECATED) {
                        isCandidateChanged = true
                        TPlanCandidate.copyWithStatus(cand, ProcessState.DEPRECATED.value)
                    } else {
                        cand
                    }
                }

                if (isCandidateChanged) {
                    contentChanged = true
                    return@map content.copy(trainingPlanCardData = TrainingPlanCardData.withCandidates(data, newCandidates))
                }
                content
            }

            if (contentChanged) {
                changed = true
                val newMsg = item.message.copy(richContentDTO = newContentList)
                // A new item built from the new message takes the old one's place, and copyFrom
                // carries over the old item's remaining state.
                return@map ChatMessageItem(newMsg, false).apply {
                    copyFrom(item)
                }
            }
        }
        item
    }

    if (changed) viewModel.updateMessages(updatedMessages)
}
