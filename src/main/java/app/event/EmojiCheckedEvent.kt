package app.event

/**
 * emoji 选择事件
 */
data class EmojiCheckedEvent(val name: String? = null, val unicode: String? = null, val emojiText: String? = null)
