package chat

import app.chart.model.ChatMessage
import app.ui.state.ListItem
import app.recommend.model.RecommendItem as Suggestion

/**
 * The row of recommended questions at the end of the chat list. The list holds at most one, so it
 * carries a fixed message id.
 */
class RecommendItem(
    val text: String,
    val suggestions: List<Suggestion>,
    val isSilent: Boolean
) : ListItem(host = ChatMessage(messageId = MESSAGE_ID)) {

    val messageId: String
        get() = MESSAGE_ID

    override fun getLabel(): String = MESSAGE_ID

    companion object {
        const val MESSAGE_ID = "local_recommend"
    }
}
