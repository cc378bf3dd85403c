/*
 * Adapts a chat message into a list item that tracks whether its card was received. resolve copies
 * the item with its flags, mergeWith reports changed fields as a keyed map for partial updates,
 * and hasSameLabel decides whether two items show the same content.
 */
package chat

import app.chart.model.ChatMessage
import app.ui.state.ListItem

class CardMessageItem(
    val message: ChatMessage
) : ListItem(host=message) {
    var cardReceived: Boolean = false

    override fun resolve(): ListItem {
        return CardMessageItem(message).apply {
            cardReceived = this@CardMessageItem.cardReceived
            state = this@CardMessageItem.state
            version = this@CardMessageItem.version
            dirty = this@CardMessageItem.dirty
            hidden = this@CardMessageItem.hidden
        }
    }
    override fun mergeWith(other: ListItem): Map<String, Any>? {
        if(other !is CardMessageItem) return null
        val ret = linkedMapOf<String, Any>()
        if(other.cardReceived != cardReceived) {
            // The stored value is this item's own flag, not the other item's.
            ret["card_msg_received"] = cardReceived
        }
        if(other.dirty != dirty) {
            ret["timestamp"] = Unit
        }
        return if(ret.isNotEmpty()) ret else null
    }

    /**
     * The label falls back from localId to a non-blank messageId, then to the item's hash code as
     * text.
     */
    override fun getLabel() = message.localId ?: if(message.messageId.isNullOrBlank()) {
        hashCode().toString()
    } else message.messageId!!

    override fun hasSameLabel(other: ListItem): Boolean {
        if(other !is CardMessageItem) return false
        return cardReceived == other.cardReceived &&
                message.contentPreview == other.message.contentPreview &&
                dirty == other.dirty
    }
}
