/*
 * Holds one bubble's display data, including its precomputed bubble width and total width.
 */
package bubble

data class BubbleItem(
    val id: String = "",
    val userId: String = "",
    val avatar: String = "",
    val isMe: Boolean = false,
    val bubbleEmoji: String? = null,
    val bubbleText: String = "",
    val bubbleTs: Long = 0,
    var expandOnFirstImpression: Boolean = false,
    val calculatedBubbleWidth: Float = 0f,  // 气泡部分的宽度
    val totalWidth: Float = 0f  // 总宽度
) {
    /**
     * A null emoji makes isEmpty() null, and null != false is true. So text "" with a null emoji
     * counts as empty.
     */
    fun isBubbleEmpty(): Boolean = (bubbleText.isEmpty() && (bubbleEmoji?.isEmpty() != false))
}
