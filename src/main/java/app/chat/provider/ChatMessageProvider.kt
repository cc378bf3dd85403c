/*
 * Loads pages of a conversation's chat messages from the chat API, caches older pages in the local
 * repository, and sends user messages while recording their send status. initManager must run
 * first, because it sets the conversation id, repository and conversation entity that loading and
 * sending depend on. fetchMessages and sendRequest both go through loadMessages, which collects
 * the API flow, reports timing, updates the paging fields and hands the result to a callback.
 * sendMessage resolves a send through a one-shot result callback and then stores the returned
 * message.
 */
package app.chat.provider

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import app.chat.ChatApiHolder
import app.chat.GetChatListRequest
import app.chat.SendChatMessageRequest
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import com.dorbevo.sigma.chat.database.ChatRepositoryProvider
import app.chat.entity.ConversationEntity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.CancellationException
import app.chat.sig.SigEventReporter
import app.log.AppLog
import app.chart.model.ChatMessage
import app.chart.model.ReferMessage
import app.chart.model.UserMessage
import app.chat.repository.ChatRepository

/**
 * Provides chat messages from the chat API and caches them in the local repository.
 */
class ChatMessageProvider : AbstractMessageProvider() {

    /**
     * Holds the next cursor and the has-more flag from the most recent first-page load; older-page
     * loads update cursor and hasMoreBefore instead.
     */
    data class LatestPagingState(
        val nextCursor: String?,
        val hasMoreBefore: Boolean
    )

    /**
     * Page size sent with every list request.
     */
    private val pageSize = 20

    /**
     * Set by initManager; sendMessage fails with a null result while this is still null.
     */
    private var conversation: ConversationEntity? = null
    /**
     * Set by initManager; loadMessages hands null to its callback while this is still null.
     */
    private var conversationId: String? = null
    private var repository: ChatRepository? = null
    private var pagingState: LatestPagingState? = null
    /**
     * Cursor for the next older-page request. Only older-page loads advance it, and initManager
     * and bindPageArgs reset it to null.
     */
    private var cursor: String? = null
    /**
     * Starts true and becomes false once an older-page response reports it is the last page;
     * isAvailable returns it.
     */
    private var hasMoreBefore = true

    override suspend fun initManager(context: Context, conversationId: String) {
        this.conversationId = conversationId
        // The repository is assigned before getOrCreateConversation runs, because that lookup and
        // insert go through it.
        repository = ChatRepositoryProvider.getRepository(context)
        conversation = getOrCreateConversation(conversationId)
        cursor = null
        hasMoreBefore = true
        AppLog.logInfo(TAG, "Conversation initialized: $conversationId")
    }

    /**
     * Clears pagingState and loads the newest page with no cursor and no focus id; the result is
     * not written to the repository.
     */
    override suspend fun fetchMessages(callback: (List<ChatMessage>?) -> Unit) {
        pagingState = null
        loadMessages(
            startMsgId = null,
            endMsgId = null,
            isGetMore = false,
            callback = callback
        )
    }

    /**
     * Loads an older page starting at the stored cursor, with the caller's message id sent as the
     * focus id.
     */
    override suspend fun sendRequest(startMsgId: String?, callback: (List<ChatMessage>?) -> Unit) {
        loadMessages(
            startMsgId = cursor,
            endMsgId = startMsgId,
            isGetMore = true,
            callback = callback
        )
    }

    /**
     * The page args are not read; paging state is simply reset, so the next older-page load starts
     * again without a cursor.
     */
    override fun bindPageArgs(chatPageArgs: ChatPageArgs) {
        cursor = null
        hasMoreBefore = true
    }

    override suspend fun onMessageReceived(message: ChatMessage) {
        // Writes the received message over its stored row; nothing happens while the repository is
        // null.
        repository?.messageDao?.updateMessage(ChatRepository.toMessageEntity(message))
    }

    override suspend fun processMessage(
        message: ChatMessage,
        referMessage: ReferMessage?,
        consultScene: String?
    ): ChatMessage? {
        // Sends with status publishing on and no result callback, so the message's status is
        // updated and the server message is stored.
        return sendMessage(message, referMessage, consultScene, true, null)
    }

    override fun isAvailable(): Boolean {
        return hasMoreBefore
    }

    /**
     * If the repository is null, the lookup yields null and the insert is skipped, so a fresh
     * entity is returned without being stored.
     */
    private suspend fun getOrCreateConversation(conversationId: String): ConversationEntity {
        // When no stored conversation exists, one is built with createTime, updateTime and
        // lastMessageTime all set to now and then inserted.
        val conversation = repository?.conversationDao?.getConversationById(conversationId)
            ?: ConversationEntity(
                conversationId = conversationId,
                title = null,
                createTime = System.currentTimeMillis(),
                updateTime = System.currentTimeMillis(),
                lastMessage = null,
                lastMessageTime = System.currentTimeMillis(),
                unreadCount = 0,
                isArchived = false
            ).also { repository?.conversationDao?.insertConversation(it) }
                .also { AppLog.logInfo(TAG, "Conversation created: $conversationId") }
        AppLog.logDebug(TAG, "Conversation loaded: $conversation")
        return conversation
    }

    private suspend fun loadMessages(
        startMsgId: String?,
        endMsgId: String?,
        isGetMore: Boolean,
        callback: (List<ChatMessage>?) -> Unit
    ) {
        // The start time is taken before the init check, so every cost report covers the whole
        // call.
        val overallStart = SystemClock.elapsedRealtime()
        val requestConversationId = conversationId
        if (requestConversationId == null) {
            AppLog.logError(TAG, "loadMessageBeforeMessages error: Conversation not initialized")
            callback(null)
            return
        }

        // Holds the list from the latest successful emission; each successful emission replaces it
        // rather than adding to it.
        var messages = emptyList<ChatMessage>()
        var apiReturned = false
        try {
            val request = GetChatListRequest(
                conversationId = requestConversationId,
                pageSize = pageSize,
                cursor = startMsgId,
                focusId = endMsgId
            )
            // The catch operator logs and reports upstream flow errors without rethrowing, so
            // collection just ends and the method falls through to the callback.
            ChatApiHolder.chatApi().getChatList(request)
                .catch { error ->
                    AppLog.logError(TAG, "Load messages error", error)
                    chatManager?.let { SigEventReporter.reportMessageListCost(
                        it,
                        durationMs = SystemClock.elapsedRealtime() - overallStart,
                        scene = "chatbox",
                        success = false,
                        serverMsg = error.message ?: "unknown error",
                        serverCode = -1
                    ) }
                }
                .collect { responseBody ->
                    val data = responseBody?.data
                    // A response that is missing, unsuccessful or has no data leaves messages and
                    // the paging fields unchanged, but it is still reported below.
                    if (responseBody?.success != true || data == null) {
                        AppLog.logError(TAG, "Load messages api unsuccessful")
                    } else {
                        val loadedMessages = data.getMessages().toList()
                        if (isGetMore) {
                            // The ids come from the list kept from an earlier emission of this
                            // same call. On the first emission the set is empty, so every loaded
                            // message is inserted.
                            val existingMessageIds = messages.mapTo(HashSet()) { it.messageId }
                            loadedMessages.forEach { message ->
                                if (message.messageId !in existingMessageIds) {
                                    // A failed insert is logged and skipped, so one bad row does
                                    // not stop the remaining messages or the callback.
                                    try {
                                        repository?.insertMessage(message)
                                    } catch (e: SQLiteException) {
                                        AppLog.logError(
                                            TAG,
                                            "Cache message error ignored: msgId=${message.messageId}, " +
                                                "messageConvId=${message.conversationId}, requestConvId=$requestConversationId",
                                            e
                                        )
                                    }
                                }
                            }
                        }
                        // Marks that a successful response arrived, so an empty page is handed on
                        // as an empty list rather than null.
                        apiReturned = true
                        messages = loadedMessages
                        if (isGetMore) {
                            // For example, a response with isLast true sets hasMoreBefore to
                            // false, and isAvailable then returns false.
                            hasMoreBefore = !data.isLast()
                            cursor = data.getNextCursor()
                        } else {
                            // First-page results update only pagingState, leaving cursor and
                            // hasMoreBefore as they were.
                            this@ChatMessageProvider.pagingState = LatestPagingState(data.getNextCursor(), !data.isLast())
                        }
                    }
                    // One cost report is sent per emitted response, with success set only when the
                    // response flag is true.
                    chatManager?.let { SigEventReporter.reportMessageListCost(
                        it,
                        durationMs = SystemClock.elapsedRealtime() - overallStart,
                        scene = "chatbox",
                        success = responseBody?.success == true,
                        serverMsg = responseBody?.msg.orEmpty(),
                        serverCode = responseBody?.code ?: -1
                    ) }
                }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine's cancellation propagates; in that case
            // the callback is not called.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as one from building the request or getting the API, is
            // logged and reported, and the method then falls through to the callback.
            AppLog.logError(TAG, "Load messages error", e)
            chatManager?.let { SigEventReporter.reportMessageListCost(
                it,
                durationMs = SystemClock.elapsedRealtime() - overallStart,
                scene = "chatbox",
                success = false,
                serverMsg = e.message ?: "unknown error",
                serverCode = -1
            ) }
        }
        // Report null when no successful response arrived and no cursor was given.
        callback(if (messages.isEmpty() && !apiReturned && startMsgId == null) null else messages)
    }

    /**
     * Sends one message and returns the server's copy, or null on failure. When resultCallback is
     * given, it is called at most once, before any database write.
     */
    suspend fun sendMessage(
        message: ChatMessage,
        referMessage: ReferMessage?,
        consultScene: String?,
        publishStatusUpdate: Boolean,
        resultCallback: ((Boolean) -> Unit)?,
        hiddenQuery: String? = null
    ): ChatMessage? {
        var resultDelivered = false
        // Guards the callback so later failure paths cannot deliver a second result; an exception
        // thrown by the callback is logged and swallowed.
        fun invokeOnce(success: Boolean) {
            if (resultDelivered) return
            resultDelivered = true
            try { resultCallback?.invoke(success) } catch (th: Throwable) { AppLog.logError(TAG, "Business result callback failed", th) }
        }
        val localConversation = conversation
        if (localConversation == null) {
            AppLog.logError(TAG, "Conversation not initialized when sending")
            invokeOnce(false)
            return null
        }

        // firstOrNull takes only the first emission. Because catch swallows flow errors, a failed
        // flow yields a null response instead of throwing here.
        val response = try {
            val request = SendChatMessageRequest(
                messageId = message.messageId,
                conversationId = localConversation.conversationId,
                message = message.contentPreview ?: "",
                retryCount = message.retryCount,
                source = message.source,
                geoLocation = messageStore,
                referMessage = referMessage,
                richContents = message.richContentDTO?.takeIf { it.isNotEmpty() },
                chatScene = consultScene,
                hiddenQuery = hiddenQuery
            )
            ChatApiHolder.chatApi().sendChatMessage(request)
                .catch { error ->
                    AppLog.logError(TAG, "Send message error", error)
                }.firstOrNull()
        } catch (e: Exception) {
            AppLog.logError(TAG, "Send message error", e)
            invokeOnce(false)
            return null
        }

        try {
            // The result callback is delivered before any database write.
            val ok = response?.success == true && response.code == 0
            // Success needs both the success flag and code 0; for example, success true with code
            // 5 reports false.
            if (ok) {
                invokeOnce(true)
            } else {
                invokeOnce(false)
            }

            // The result has already been delivered as false here, so only the message's own
            // status is marked FAILED.
            if (response == null) {
                message.userMessageContent?.sendStatus = UserMessage.SendStatus.FAILED
                return null
            } else if (!publishStatusUpdate) {
                // Without status publishing, the message is neither changed nor stored, and it is
                // returned only on full success.
                return if (response.success && response.code == 0) message else null
            } else {
                // The status depends on the success flag alone, so a successful response with a
                // nonzero code still marks the message SENT.
                if (response.success) {
                    message.userMessageContent?.sendStatus = UserMessage.SendStatus.SENT
                } else {
                    message.userMessageContent?.sendStatus = UserMessage.SendStatus.FAILED
                }
                // The server's copy is stored when present; otherwise the local message is stored.
                val serverMessage = response.data?.message ?: message
                // A retried message already has a row, so that row is updated; a first send
                // inserts a new row.
                if (message.retryCount > 0) {
                    repository?.messageDao?.updateMessage(ChatRepository.toMessageEntity(serverMessage))
                    AppLog.logDebug(TAG, "updateMessage success=${response.success}")
                } else {
                    repository?.insertMessage(serverMessage)
                    AppLog.logDebug(TAG, "insertMessage success=${response.success}")
                }
                AppLog.logDebug(TAG, "sendMessage success=${response.success}")
                // This can be null even on success when the response carries no message.
                return response.data?.message
            }
        } catch (e: Exception) {
            // If a database write throws after the callback already received true, invokeOnce does
            // nothing, so the caller keeps true while the method returns null.
            AppLog.logError(TAG, "Send message error", e)
            invokeOnce(false)
            return null
        }
    }

    companion object {
        private const val TAG = "Sig-Pvd-Chat"
    }
}
