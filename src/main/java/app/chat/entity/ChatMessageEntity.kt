/*
 * Immutable record of one chat message: conversation link, sender role, content type, body or
 * error text, retry count, like status and display fields, with most fields nullable.
 */
package app.chat.entity

data class ChatMessageEntity(
    val messageId: String,
    val conversationId: String?, //消息所对应的会话Id
    val chatMessageRole: Int?, //消息发送的角色
    val messageContentType: Int, //消息类型
    val isFinished: Boolean?, //消息是否完成
    val isFirstOfDay: Boolean?, //是否为当天首条消息
    val createTime: Long?, //消息创建时间
    val content: String?, //消息主体
    val errorContent: String?, //错误内容，包含错误码和提示
    val source: String?, //消息调用的源
    val retryCount: Int, //消息重试的次数
    val referMessage: String?, //消息回复引用的消息
    val localId: String?,
    val likeStatus: Int,
    val displayStatus: Int?,
    val candidatePriority: Int?
)
