/*
 * Decides whether a chat message triggers a notification: it rejects local drafts and messages
 * whose content type is missing or not in allowedTypes, and it also rejects a role-2, type-21
 * message that replies to its own ID.
 */
package app.evnorex

import app.chart.model.ChatMessage

/**
 * 消息通知过滤器
 *
 * 统一不同消息来源的过滤逻辑，确保只通知有效消息
 */
object MessageFilter {

    /**
     * 需要通知的消息类型
     */
    val allowedTypes = setOf(21, 31)

    /**
     * 判断消息是否需要发送通知
     *
     * @param message 要判断的消息
     * @return true 如果应该发送通知，false 否则
     */
    @JvmStatic
    fun shouldNotify(message: ChatMessage): Boolean {
        // 1. 跳过草稿消息
        if (message.isLocalDraft) {
            return false
        }

        // 2. 只处理需要通知的消息类型
        val contentType = message.messageContentType ?: return false
        if (contentType !in allowedTypes) {
            return false
        }

        // 3. 跳过内容类型21回复本消息的消息
        return !shouldSkipReplyToSelf(message)
    }

    /**
     * 判断是否应该跳过内容类型21回复本消息的消息
     *
     * @param message 要判断的消息
     * @return true 如果是内容类型21回复本消息，应该跳过
     */
    private fun shouldSkipReplyToSelf(message: ChatMessage): Boolean {
        val messageId = message.messageId
        val replyMessageId = message.replyMessageId

        // Example: messageId "a", replyMessageId "a", role 2 and type 21 gives true, so the
        // message is skipped; an empty messageId or a null or empty replyMessageId gives false, so
        // it is still notified.
        return messageId.isNotEmpty() &&
                !replyMessageId.isNullOrEmpty() &&
                message.chatMessageRole == 2 &&
                message.messageContentType == 21 &&
                messageId == replyMessageId
    }
}
