/*
 * Converts chat messages to database rows and stores them, then refreshes the owning
 * conversation's latest-message summary. insertMessage maps through toMessageEntity, which
 * serializes the single content field picked by the content type code, merges ready thinking data
 * into that JSON, and copies the other fields, storing nested values as JSON strings.
 */
package app.chat.repository

import app.chart.model.ChatMessage
import app.chat.entity.ChatMessageEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dorbevo.sigma.chat.database.ChatDatabase

/**
 * 对话仓储类
 *
 * 负责将消息写入数据库,并更新所属对话的最新消息信息
 */
class ChatRepository(database: ChatDatabase) {
    val conversationDao = database.sessionDao()
    val messageDao = database.messageDao()

    /**
     * The message row is written before the conversation update. A message without a conversation
     * id is still stored; only the summary step is skipped. That step receives the preview, the
     * message's creation time and the current clock time.
     */
    suspend fun insertMessage(message: ChatMessage) {
        val entity = toMessageEntity(message)
        messageDao.insertMessage(entity)

        val conversationId = message.conversationId
        if (conversationId != null) {
            conversationDao.updateLastMessage(
                conversationId,
                message.contentPreview,
                message.createTime,
                System.currentTimeMillis()
            )
        }
    }

    companion object {
        fun toMessageEntity(message: ChatMessage): ChatMessageEntity {
            val gson = Gson()
            // 按消息内容类型序列化对应的内容
            val contentJson = when (message.messageContentType) {
                11 -> {
                    message.sportReportContent?.let { gson.toJson(it) }
                }
                21 -> {
                    message.generalMessageContent?.let { gson.toJson(it) }
                }
                31 -> {
                    message.userMessageContent?.let { gson.toJson(it) }
                }
                41 -> {
                    message.systemNotificationContent?.let { gson.toJson(it) }
                }
                51 -> {
                    message.cardMessageContent?.let { gson.toJson(it) }
                }
                else -> {
                    // An unlisted type code leaves the content null, as does a listed code whose
                    // matching field is null.
                    null
                }
            }

            // Thinking data is merged only when it is present and ready to show. The content JSON
            // is parsed into an object, or an empty one when content is null, and gains a
            // "_thinking" key, so {"text":"hi"} is stored as {"text":"hi","_thinking":{...}}.
            // Otherwise the content JSON is stored unchanged.
            val finalContentJson = message.thinking?.takeIf { it.isReadyToShow() }?.let { thinking ->
                val payload = contentJson
                    ?.let { gson.fromJson(it, JsonObject::class.java) }
                    ?: JsonObject()
                payload.add("_thinking", gson.toJsonTree(thinking))
                gson.toJson(payload)
            } ?: contentJson

            return ChatMessageEntity(
                messageId = message.messageId,
                conversationId = message.conversationId,
                chatMessageRole = message.chatMessageRole,
                messageContentType = message.messageContentType,
                isFinished = message.isFinished,
                isFirstOfDay = message.isFirstOfDay,
                createTime = message.createTime,
                content = finalContentJson,
                errorContent = message.errorContent,
                source = message.source,
                retryCount = message.retryCount,
                referMessage = message.referMessage?.let { gson.toJson(it) },
                localId = message.localId,
                // A message carries no like status of its own; a stored row starts unrated.
                likeStatus = 0,
                displayStatus = message.displayStatus,
                candidatePriority = message.candidatePriority
            )
        }
    }
}
