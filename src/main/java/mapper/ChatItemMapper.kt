package mapper

import app.chart.model.ChatMessage
import app.ui.state.ListItem
import chat.ChatMessageItem
import chat.StateMessageItem

/** Turns loaded chat messages into list rows. */
object ChatItemMapper {

    /** The user's own messages (role 1) become state rows, every other message an AI row. */
    @JvmStatic
    fun toListItem(message: ChatMessage): ListItem =
        if (message.chatMessageRole == 1) StateMessageItem(message) else ChatMessageItem(message, false)
}
