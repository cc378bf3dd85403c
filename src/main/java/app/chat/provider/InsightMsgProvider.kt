/*
 * Loads and sends chat messages for one insight session through the chat API, keeping paging state
 * for it. initManager stores the user id and clears the cursor, and bindPageArgs clears the cursor
 * and pinned message and sets hasMore back to true. fetchMessages queries without a cursor and
 * leaves paging state alone. sendRequest queries from the stored cursor and lets the response
 * update the cursor, hasMore and pinnedMessage. Each query result goes to onResult and, when
 * chatManager is set, is reported with its elapsed time.
 */
package app.chat.provider

import android.content.Context
import android.os.SystemClock
import app.chart.model.ChatMessage
import app.chart.model.ReferMessage
import app.chat.ChatApiHolder
import app.chat.InsightQueryRequest
import app.chat.SendChatMessageRequest
import app.chat.sig.SigEventReporter
import app.log.AppLog
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

/**
 *   Insight消息提供者
 *   内部维护cursor和pinnedMessage并在数据返回位置拦截
 *
 */
class InsightMsgProvider(private val sessionId: String) : AbstractMessageProvider() {
    /**
     * Starts true so paging is offered before any response; only cursor-driven responses change
     * it.
     */
    var hasMore: Boolean = true
    var cursor: String? = null
    var userId: String = ""
    var pinnedMessage: ChatMessage? = null

    override suspend fun initManager(context: Context, userId: String) {
        this.userId = userId
        cursor = null
    }

    override suspend fun fetchMessages(onResult: (List<ChatMessage>?) -> Unit) {
        launchInsightRequest(null, false, onResult)
    }

    override suspend fun sendRequest(curCursor: String?, onResult: (List<ChatMessage>?) -> Unit) {
        // The stored cursor is sent, and lastCursor is true so this response updates paging state
        // and may set the pinned message.
        launchInsightRequest(cursor, true) { onResult(it) }
    }

    private suspend fun launchInsightRequest(
        curCursor: String?,
        lastCursor: Boolean,
        onResult: (List<ChatMessage>?) -> Unit
    ) {
        // Monotonic clock, so the reported cost is not affected by wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        try {
            val request = InsightQueryRequest(
                insightId = sessionId,
                cursor = curCursor
            )
            ChatApiHolder.chatApi().getInsightQuery(request)
                .catch { e ->
                    AppLog.logError("Sig-Pvd-Insight", "Insight query failed: ${e.message}", e)
                    // A failed flow gives onResult null, and the report uses code -1.
                    onResult(null)
                    chatManager?.let {
                        SigEventReporter.reportMessageListCost(
                            it,
                            SystemClock.elapsedRealtime() - startTime,
                            "insight",
                            false,
                            e.message ?: "unknown error",
                            -1,
                        )
                    }
                }
                .collect {
                    // A non-zero code or null data still yields an empty list, so onResult gets
                    // null only on failure.
                    val msgList = mutableListOf<ChatMessage>()
                    if (it?.code == 0) {
                        val data = it.data
                        if (data != null) {
                            msgList.apply {
                                if (lastCursor) {
                                    cursor = data.nextCursor
                                    // Inverts isLast, and a missing isLast ends paging: isLast
                                    // false gives true, while isLast true or null gives false.
                                    hasMore = data.isLast?.not() ?: false
                                }
                                addAll(data.messages ?: emptyList())
                                // insightStatus 为 1 时首条消息作为置顶消息
                                if (data.insightStatus == 1 && lastCursor && isNotEmpty()) {
                                    // The first message is taken out of the list into
                                    // pinnedMessage, so onResult receives only the remaining
                                    // messages.
                                    pinnedMessage = removeAt(0)
                                }
                            }
                        }
                    }
                    onResult(msgList.toList())
                    chatManager?.let { manager ->
                        val costTime = SystemClock.elapsedRealtime() - startTime
                        // Success needs a non-null response whose success flag is true; a null
                        // response reports code 0 and an empty msg.
                        val isSuccess = it != null && (it?.success ?: false)
                        val message = it?.msg ?: ""
                        val code = it?.code ?: 0
                        SigEventReporter.reportMessageListCost(
                            manager, costTime, "insight", isSuccess, message, code
                        )
                    }
                }
        } catch (e: Exception) {
            // Exceptions that escape the catch operator, such as ones thrown while collecting, end
            // here with onResult null and no cost report.
            AppLog.logError("Sig-Pvd-Insight", "Unexpected error in insight query", e)
            onResult(null)
        }
    }

    /**
     * 发送消息方法
     */
    override suspend fun processMessage(
        message: ChatMessage, referMessage: ReferMessage?, moreParams: String?
    ): ChatMessage? {
        try {
            // conversationId is the userId stored by initManager, and an empty rich content list
            // is sent as null.
            val request = SendChatMessageRequest(
                messageId = message.messageId,
                conversationId = userId,
                message = message.userMessageContent?.content ?: "",
                chatScene = "insight",
                createTime = System.currentTimeMillis(),
                retryCount = message.retryCount,
                source = message.source,
                hiddenQuery = moreParams,
                richContents = if (message.richContentDTO.isNullOrEmpty()) {
                    null
                } else {
                    message.richContentDTO
                },
                referMessage = referMessage,
            )

            // The catch logs the error and ends the flow without emitting, so firstOrNull then
            // returns null.
            val flow = ChatApiHolder.chatApi().sendChatMessage(request).catch { e ->
                AppLog.logError("Sig-Pvd-Insight", "Error sending message: ${e.message}")
            }

            // Only the first emission is read; a null response, data or message gives null.
            return flow.firstOrNull()?.data?.message
        } catch (e: Exception) {
            AppLog.logError("Sig-Pvd-Insight", "Error sending message: ${e.message}")
        }
        return null
    }


    /**
     * Reports whether the last cursor-driven page said more pages remain.
     */
    override fun isAvailable(): Boolean = hasMore

    override fun bindPageArgs(pageArgs: ChatPageArgs) {
        cursor = null
        hasMore = true
        pinnedMessage = null
    }
}
