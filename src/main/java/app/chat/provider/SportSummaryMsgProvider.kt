/*
 * Loads a paged list of sport-summary report messages for the note `selfId` and sends user chat
 * messages in that note's scene. `sendRequest` and `fetchMessages` both go through
 * `launchReportRequest`, which collects the report-query flow into `ReportCollector`. The
 * collector turns each response into a list via `buildMessageList`, hands it to the callback, then
 * reports the elapsed time. `lastCursor` and `hasMore` are shared paging state: `bindPageArgs`
 * resets them, and `buildMessageList` updates them.
 */
package app.chat.provider

import android.content.Context
import android.os.SystemClock
import app.chart.model.ChatMessage
import app.chart.model.ReferMessage
import app.chat.ChatApiHolder
import app.chat.ReportQueryRequest
import app.chat.ReportQueryResponse
import app.chat.SendChatMessageRequest
import app.chat.sig.SigEventReporter
import app.log.AppLog
import app.response.BaseResponse
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

/**
 * 运动总结消息。
 */
class SportSummaryMsgProvider(private val selfId: String) : AbstractMessageProvider() {

    /**
     * Cursor for the next page; null means the next request is handled as a first page.
     */
    private var lastCursor: String? = null
    /**
     * Returned by `isAvailable`; it changes only on responses to requests flagged `isFirstPage`.
     */
    private var hasMore: Boolean = true
    private var userName: String = ""
    /**
     * Holds the `reportType` from the page args and is sent with each report query.
     */
    private var sessionId: String? = null

    override suspend fun initManager(ctx: Context, name: String) {
        // Resets the cursor but leaves `hasMore` and `sessionId` as they were.
        userName = name
        lastCursor = null
    }

    override suspend fun fetchMessages(cb: (List<ChatMessage>?) -> Unit) {
        // Always asks from the start with `isFirstPage` false, so `buildMessageList` never updates
        // paging state or adds a placeholder for this call.
        launchReportRequest(cursor = null, isFirstPage = false, cb = cb)
    }

    override suspend fun sendRequest(textMessage: String?, cb: (List<ChatMessage>?) -> Unit) {
        // Pages on from the stored cursor with `isFirstPage` true, so each response advances
        // `lastCursor`.
        launchReportRequest(cursor = lastCursor, isFirstPage = true, cb = { list ->
            cb(list)
        })
    }

    override fun bindPageArgs(pageArgs: ChatPageArgs) {
        // Starts paging over for the new page args; the next `sendRequest` counts as a first page
        // again.
        lastCursor = null
        hasMore = true
        sessionId = pageArgs.reportType
    }

    override fun isAvailable(): Boolean = hasMore

    override suspend fun processMessage(
        msg: ChatMessage,
        referMessage: ReferMessage?,
        reportType: String?
    ): ChatMessage? {
        // There are two failure paths: flow errors are caught by `catch`, and anything else by the
        // outer try. Both give null.
        return try {
            val req = SendChatMessageRequest(
                messageId = msg.messageId,
                conversationId = userName,
                message = msg.userMessageContent?.content ?: "",
                chatScene = "sport_note",
                noteId = selfId,
                createTime = System.currentTimeMillis(),
                retryCount = msg.retryCount,
                source = msg.source,
                geoLocation = messageStore,
                referMessage = referMessage,
                richContents = msg.richContentDTO?.takeIf { it.isNotEmpty() }
            )
            // `catch` only logs upstream errors and emits nothing, so `firstOrNull` yields null
            // and the result is null.
            val response = ChatApiHolder.chatApi().sendChatMessage(req)
                .catch { e ->
                    AppLog.logError("Sig-Pvd-SportSummary", "Error sending message: " + e.message)
                }
                .firstOrNull()
            response?.data?.message
        } catch (e: Exception) {
            AppLog.logError("Sig-Pvd-SportSummary", "Error sending message: " + e.message)
            null
        }
    }

    /**
     * 报告拉取。
     */
    private suspend fun launchReportRequest(
        cursor: String?,
        isFirstPage: Boolean,
        cb: (List<ChatMessage>?) -> Unit
    ) {
        // Start time for the cost report, so the duration covers the request plus list building.
        val start = SystemClock.elapsedRealtime()
        try {
            val request = ReportQueryRequest(
                noteId = selfId,
                geoLocation = messageStore,
                cursor = cursor,
                pageSize = 20,
                reportType = sessionId
            )
            ChatApiHolder.chatApi().getReportQuery(request)
                .catch { e ->
                    AppLog.logError(
                        "Sig-Pvd-SportSummary",
                        "Report query failed: ${e.message}",
                        e
                    )
                    // The caller gets null before the failed cost is reported, with code -1.
                    cb(null)
                    val duration = SystemClock.elapsedRealtime() - start
                    chatManager?.let { SigEventReporter.reportMessageListCost(
                        it,
                        duration,
                        "sport_summary",
                        false,
                        e.message ?: "unknown error",
                        -1
                    ) }
                }
                .collect(ReportCollector(isFirstPage, cb, start))
        } catch (e: Exception) {
            // Handles exceptions that escape the flow's `catch`, such as those thrown while
            // building the request or inside the collector.
            AppLog.logError(
                "Sig-Pvd-SportSummary",
                "Unexpected error in report probe",
                e
            )
            cb(null)
        }
    }

    /**
     * 根据报告响应构造可展示的消息列表。
     */
    private suspend fun buildMessageList(
        response: BaseResponse<ReportQueryResponse?>?,
        isFirstPage: Boolean
    ): List<ChatMessage>? {
        // A null response or any non-zero code counts as no data.
        val resp = if (response != null && response.code == 0) response.data else null
        // Only a page requested without a cursor is the first page; later pages get no
        // placeholder and mark nothing read.
        val firstPage = isFirstPage && lastCursor == null
        if (resp == null) {
            val placeholder = ChatMessage.MessageFactory.createAssistantPlaceholder(selfId, null)
            // Only a first page shows a lone placeholder on failure; other pages return null.
            return if (firstPage) listOf(placeholder) else null
        }
        // For example, with nextCursor "c1" and isLast false, lastCursor becomes "c1" and hasMore
        // stays true. An isLast of null sets hasMore to false.
        if (isFirstPage) {
            lastCursor = resp.nextCursor
            hasMore = resp.isLast == false
        }
        val list = mutableListOf<ChatMessage>()
        list.addAll(resp.messages.orEmpty())
        // Any status other than 1 or 2 returns the server messages unchanged.
        when (resp.reportStatus) {
            2 -> {
                if (firstPage) {
                    val firstMsg = list.firstOrNull()
                    // Marks only the first message's note as read, and only on a first page.
                    firstMsg?.sportReportContent?.noteId?.let {
                        markSportMessageRead(it)
                    }
                }
            }
            1 -> {
                // 若没有属于本人且未完成的报告，则在列表开头插入占位消息
                val hasActiveReport = list.any {
                    // An active report is a type-11 message with a non-blank id, for this note,
                    // that is not yet finished.
                    it.messageContentType == 11 &&
                            !it.messageId.isBlank() &&
                            it.sportReportContent?.noteId == selfId &&
                            it.isFinished != true
                }
                if (firstPage && !hasActiveReport) {
                    list.add(0, ChatMessage.MessageFactory.createAssistantPlaceholder(selfId, null))
                }
            }
        }
        return list
    }

    /**
     * FlowCollector 接收报告并转换为消息列表。
     */
    private inner class ReportCollector(
        private val isFirstPage: Boolean,
        private val cb: (List<ChatMessage>?) -> Unit,
        private val start: Long
    ) : FlowCollector<BaseResponse<ReportQueryResponse?>?> {
        override suspend fun emit(value: BaseResponse<ReportQueryResponse?>?) {
            val list = buildMessageList(value, isFirstPage)
            // Hands the callback a copy of the built list, or null when there is nothing to show.
            cb(list?.toList())
            val duration = SystemClock.elapsedRealtime() - start
            // Success is reported only when the response says success; a null response is reported
            // with code 0 and an empty message.
            chatManager?.let { SigEventReporter.reportMessageListCost(
                it,
                duration,
                "sport_summary",
                value?.success == true,
                value?.msg ?: "",
                value?.code ?: 0
            ) }
        }
    }
}
