package app.chat.entity

/**
 * Creation, update time and unread count are required; title and last-message fields may be null.
 */
data class ConversationEntity(
    val conversationId: String, //会话id
    val title: String?, //会话标题
    val createTime: Long, //会话创建时间
    val updateTime: Long, //会话更新时间
    val lastMessage: String?, //最后一条消息
    val lastMessageTime: Long?, //最后一条消息时间
    val unreadCount: Int, //当前会话未读消息数
    val isArchived:Boolean
)
