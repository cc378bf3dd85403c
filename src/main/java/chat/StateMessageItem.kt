/*
 * Wraps a chat message as a list item for status rows. mergeWith marks content, send-status and
 * dirty changes with Unit-valued keys, so only the key names matter, and returns null when none
 * changed. hasSameLabel requires equal messages, retry counts and dirty flags.
 */
package chat

import app.chart.model.ChatMessage
import app.ui.state.ListItem

class StateMessageItem(
    val message: ChatMessage
) : ListItem(host=message) {
    override fun resolve(): ListItem {
        return StateMessageItem(message).apply {
            state = this@StateMessageItem.state
            version = this@StateMessageItem.version
            dirty = this@StateMessageItem.dirty
            hidden = this@StateMessageItem.hidden
        }
    }
    override fun mergeWith(other: ListItem): Map<String, Any>? {
        if(other !is StateMessageItem) return null
        val ret = linkedMapOf<String, Any>()
        if(other.message.contentPreview != message.contentPreview) {
            ret["content"] = Unit
        }
        // A null userMessageContent on both sides counts as unchanged.
        if(other.message.userMessageContent?.sendStatus != message.userMessageContent?.sendStatus) {
            ret["state_update"] = Unit
        }
        if(other.dirty != dirty) {
            ret["timestamp"] = Unit
        }
        return if(ret.isNotEmpty()) ret else null
    }

    /**
     * The label is localId first, then a non-blank messageId, then the hash code.
     */
    override fun getLabel() = message.localId ?: if(message.messageId.isNullOrBlank()) {
        hashCode().toString()
    } else message.messageId!!

    override fun hasSameLabel(other: ListItem): Boolean {
        if(other !is StateMessageItem) return false
        return other.message == message &&
                other.message.retryCount == message.retryCount &&
                other.dirty == dirty
    }
}
