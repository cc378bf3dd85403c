/*
 * Wraps a chat message with retry, pin, last-message and like flags as a list item. copyFrom and
 * resolve copy these flags into a new item. mergeWith compares this item with a newer one and
 * returns only the keys whose displayed parts changed, with values from the newer item, or null
 * when nothing did. hasSameLabel is the full equality check over the same parts.
 */
package chat

import app.chart.model.ChatMessage
import app.ui.state.ListItem

class ChatMessageItem(
    var message: ChatMessage,
    var needRetry: Boolean
) : ListItem(host=message) {
    var lastMessage: Boolean = false
    var pinned: Boolean = false
    /**
     * Starts from the message's localSequence when the item is built.
     */
    var version2 = message.localSequence
    var extras : MutableMap<Int, String>? = null
    var thinkingAnimated: Boolean = false
    /** Like state set by the like/unlike action; 0 until the user rates the message. */
    var likeStatus: Int = 0

    /**
     * Copies version and display flags but not message, needRetry, lastMessage or dirty; resolve
     * sets lastMessage and dirty itself.
     */
    fun copyFrom(other: ChatMessageItem) {
        version2 = other.version2
        version = other.version
        pinned = other.pinned
        extras = other.extras
        hidden = other.hidden
        thinkingAnimated = other.thinkingAnimated
        likeStatus = other.likeStatus
    }

    override fun resolve(): ListItem {
        return ChatMessageItem(message, needRetry).apply {
            copyFrom(this@ChatMessageItem)
            lastMessage = this@ChatMessageItem.lastMessage
            dirty = this@ChatMessageItem.dirty
            hidden = this@ChatMessageItem.hidden
        }
    }

    override fun mergeWith(other: ListItem): Map<String, Any>? {
        if(other !is ChatMessageItem) return null
        val ret = linkedMapOf<String, Any>()
        // A change in finish state alone also emits content, so a message that finishes refreshes
        // even if its preview text is the same.
        if(message.contentPreview != other.message.contentPreview || message.isFinished != other.message.isFinished) {
            ret["content"] = other.message.contentPreview ?: ""
        }
        // Reasoning is sent only when the newer item has non-empty reasoning that differs, so
        // clearing it adds no key.
        if(other.message.generalMessageContent?.reasoning?.isNotEmpty() == true &&
            message.generalMessageContent?.reasoning != other.message.generalMessageContent?.reasoning) {
            ret["reasoning"] = other.message.generalMessageContent?.reasoning ?: ""
        }
        if(other.needRetry != needRetry) {
            ret["need_retry"] = other.needRetry
        }
        if(message.isVisibleText != other.message.isVisibleText) {
            ret["show_loading"] = other.message.isVisibleText
        }
        if(message.sportChartData?.sportZones != other.message.sportChartData?.sportZones ||
            message.chainOfThoughtDTO != other.message.chainOfThoughtDTO ||
            message.thinking != other.message.thinking) {
            ret["loading_part"] = true
        }
        if(message.richContentDTO != other.message.richContentDTO) {
            // Replaces any text stored under content above with true when the rich content
            // differs.
            ret["content"] = true
        }
        // A pin change is also reported under last_message, carrying the newer lastMessage value;
        // for example, pinned going from false to true with lastMessage unchanged still yields
        // last_message.
        if(lastMessage != other.lastMessage || pinned != other.pinned) {
            ret["last_message"] = other.lastMessage
        }
        if(other.dirty != dirty) {
            ret["timestamp"] = Unit
        }
        return if(ret.isNotEmpty()) ret else null
    }

    override fun getLabel() = message.localId ?: if(message.messageId.isNullOrBlank()) {
        hashCode().toString()
    } else message.messageId!!

    /**
     * Compares the fields mergeWith watches plus messageId and contentTitle; a contentTitle change
     * alone makes labels differ while mergeWith adds no key.
     */
    override fun hasSameLabel(other: ListItem): Boolean {
        if(other !is ChatMessageItem) return false
        return message.messageId == other.message.messageId &&
                message.contentPreview == other.message.contentPreview &&
                message.generalMessageContent?.reasoning == other.message.generalMessageContent?.reasoning &&
                message.contentTitle == other.message.contentTitle &&
                message.isFinished == other.message.isFinished &&
                message.isVisibleText == other.message.isVisibleText &&
                message.sportChartData?.sportZones == other.message.sportChartData?.sportZones &&
                message.chainOfThoughtDTO == other.message.chainOfThoughtDTO &&
                message.thinking == other.message.thinking &&
                message.richContentDTO == other.message.richContentDTO &&
                other.lastMessage == lastMessage &&
                other.pinned == pinned &&
                other.needRetry == needRetry &&
                other.dirty == dirty
    }
}
