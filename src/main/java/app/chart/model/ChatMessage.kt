/*
 * Models one chat message as read from JSON through Gson, plus @Transient fields that exist only
 * for messages built on the device. The derived properties and toString use messageContentType to
 * decide which content object holds the message's text. mergeWith folds a later copy of the same
 * message into the current one: a copy whose index shows it is older is ignored, and otherwise
 * newer non-null values win field by field. The companion factory builds unsent messages locally,
 * giving each one a dashless random UUID as its localId.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * 聊天消息数据模型类，包含消息内容和状态等信息
 */
data class ChatMessage(
    @SerializedName("messageUuid")
    val messageId: String = "",
    @SerializedName("conversationUuid")
    val conversationId: String? = null,
    @SerializedName("chatMessageRole")
    val chatMessageRole: Int? = null,
    @SerializedName("messageContentType")
    val messageContentType: Int = 21,
    @SerializedName("isFinished")
    val isFinished: Boolean? = true,
    @SerializedName("index")
    val index: Int? = null,
    @SerializedName("isFirstOfDay")
    val isFirstOfDay: Boolean? = null,
    @SerializedName("createTime")
    val createTime: Long? = null,
    @SerializedName("sportReportDTO")
    val sportReportContent: SportReportContent? = null,
    @SerializedName("generalChatDTO")
    val generalMessageContent: GeneralChat? = null,
    @SerializedName("replyMessageUuid")
    val replyMessageId: String? = null,
    @SerializedName("userMessageDTO")
    val userMessageContent: UserMessage? = null,
    @SerializedName("systemNotificationDTO")
    val systemNotificationContent: SystemNotificationContent? = null,
    @SerializedName("cardMessageDTO")
    val cardMessageContent: CardMessage? = null,
    @SerializedName("sportChartsDTO")
    val sportChartData: SportChartData? = null,
    @SerializedName("content")
    val errorContent: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("retry_count")
    var retryCount: Int = 0,
    @SerializedName("referMessage")
    val referMessage: ReferMessage? = null,

    // ============ 本地发送消息专用字段（不参与 JSON 解析） ============

    /**
     * 本地消息ID（UUID），用于本地消息的唯一标识
     */
    @Transient
    val localId: String? = null,

    /**
     * 本地消息序号
     */
    @Transient
    val localSequence: Int = 0,

    /**
     * 是否为本地草稿消息
     */
    @Transient
    val isLocalDraft: Boolean = false,

    /**
     * 本地文件路径
     */
    @Transient
    val localFileName: String? = null,

    /**
     * 本地缩略图
     */
    @Transient
    val localThumbnail: String? = null,

    /**
     * 是否为纯本地消息
     */
    @Transient
    val isLocalOnly: Boolean = false,

    // ============ 展示属性 ============

    /**
     * 思考过程数据
     */
    @SerializedName("chainOfThoughtDTO")
    val chainOfThoughtDTO: ChainOfThoughtDto? = null,

    /**
     * 结构化思考数据
     */
    @SerializedName("thinking")
    val thinking: ThinkingBlock? = null,

    /**
     * 富文本内容列表，合并时同一类型的新版本覆盖旧版本
     */
    @SerializedName("richContents")
    val richContentDTO: List<RichContent>? = null,

    /**
     * 消息展示状态
     */
    @SerializedName("displayStatus")
    val displayStatus: Int? = null,

    /**
     * 消息候选优先级，未知时为 null
     */
    @SerializedName("candidatePriority")
    val candidatePriority: Int? = null
) {

    // True for type 11 always, and for type 21 only when the general content's intent is 1 or 2,
    // and then only if the role is not 5; a null role counts as visible. For example, type 21 with
    // intent 3 gives false, and type 11 with role 5 gives false.
    val isVisibleText: Boolean
        get() = when (this.messageContentType) {
            11 -> true
            21 -> {
                val intent = this.generalMessageContent?.intent
                intent == 1 || intent == 2
            }
            else -> false
        } && (this.chatMessageRole == null || this.chatMessageRole != 5)

    // Picks the text from whichever content object matches the type, and types 61 and 71 share
    // sportChartData. Any other type gives null, as does a matching content object that is
    // missing.
    val contentPreview: String?
        get() = when (this.messageContentType) {
            11 -> this.sportReportContent?.report
            21 -> this.generalMessageContent?.content
            31 -> this.userMessageContent?.content
            51 -> this.cardMessageContent?.content
            61, 71 -> this.sportChartData?.content
            else -> null
        }

    // Only types 11 and 21 carry a reasoning field, so every other type yields null here.
    val contentTitle: String?
        get() = when (this.messageContentType) {
            11 -> this.sportReportContent?.reasoning
            21 -> this.generalMessageContent?.reasoning
            else -> null
        }

    fun hasSportChartData(): Boolean {
        return this.sportChartData != null
    }

    // Returns true only when both messages have the same non-blank messageId and both indexes are
    // non-null with this one smaller. For example, the same id with index 3 against 5 gives true.
    // A blank id, as on a fresh placeholder, or any null index gives false, so callers treat the
    // pair as not comparable.
    fun isOlderVersionOf(candidate: ChatMessage?): Boolean {
        if (candidate == null || messageId.isBlank() || messageId != candidate.messageId) {
            return false
        }
        val currentIndex = index
        val candidateIndex = candidate.index
        return currentIndex != null && candidateIndex != null && currentIndex < candidateIndex
    }

    // A null or unrecognised type falls back to testing for type 21.
    fun isReportOfType(type: String?): Boolean {
        return when (type) {
            "sportReport" -> this.messageContentType == 11
            "heartReport" -> this.messageContentType == 61
            "cadenceReport" -> this.messageContentType == 71
            else -> this.messageContentType == 21
        }
    }

    // Incoming values override this message's values, and unless a rule below says otherwise, a
    // null incoming value keeps the existing one. Calling it with an older version returns this
    // unchanged.
    fun mergeWith(newMessage: ChatMessage): ChatMessage {
        if (newMessage.isOlderVersionOf(this)) {
            return this
        }
        val mergedContentType = newMessage.messageContentType
        // Once finished, a message stays finished. Otherwise the incoming flag is taken as is, so
        // an old value of false merged with a null gives null.
        val mergedIsFinished: Boolean? = if (this.isFinished == true) true else newMessage.isFinished
        // 普通对话内容按字段合并，新值为空时沿用旧值
        val oldGeneralContent = this.generalMessageContent
        val newGeneralContent = newMessage.generalMessageContent
        // A missing side takes the other side whole. When both exist, each of the four fields
        // falls back to the old value if the new one is null, so partial updates do not erase
        // earlier text.
        val mergedGeneralContent = if (newGeneralContent == null) {
            oldGeneralContent
        } else if (oldGeneralContent == null) {
            newGeneralContent
        } else {
            GeneralChat(
                newGeneralContent.content ?: oldGeneralContent.content,
                newGeneralContent.reasoning ?: oldGeneralContent.reasoning,
                newGeneralContent.isChitChat ?: oldGeneralContent.isChitChat,
                newGeneralContent.intent ?: oldGeneralContent.intent
            )
        }
        val mergedChainOfThoughtDto = newMessage.chainOfThoughtDTO ?: this.chainOfThoughtDTO
        val newThinking = newMessage.thinking
        // The incoming block is used only if isReadyToShow, and it inherits the old avatarKey when
        // its own is blank. If it is not used, the old block is kept only if it is itself ready,
        // so the result can be null even when both sides had a block.
        val mergedThinking: ThinkingBlock? = (newThinking?.takeIf { it.isReadyToShow() }?.let { incoming ->
            incoming.copy(avatarKey = if (incoming.avatarKey.isNullOrBlank()) this.thinking?.avatarKey else incoming.avatarKey)
        } ?: this.thinking?.takeIf { it.isReadyToShow() })
        // A null or empty new list keeps the old list, and an empty old list is replaced by the
        // new list whole. Otherwise old items are replaced by type in their old order and new
        // types are appended. For example, old [A1, B1] with new [B2, C1] gives [A1, B2, C1]. If
        // the new list repeats a type, the last one wins the replacement.
        val mergedRichContent = newMessage.richContentDTO?.takeIf { it.isNotEmpty() }?.let { newList ->
            this.richContentDTO?.takeIf { it.isNotEmpty() }?.let { oldList ->
                val newByType = newList.associateBy { it.type }
                val merged = oldList.map { newByType[it.type] ?: it }.toMutableList()
                val existingTypes = oldList.map { it.type }.toSet()
                merged.addAll(newList.filter { it.type !in existingTypes })
                merged
            } ?: newList
        } ?: this.richContentDTO
        // messageId keeps the old value when the new one is blank. messageContentType, retryCount
        // and isLocalDraft always come from newMessage. localId and localSequence always stay from
        // this, and isLocalOnly is ORed. candidatePriority and localThumbnail are not listed, so
        // copy keeps this message's values.
        return this.copy(
            messageId = newMessage.messageId.takeUnless { it.isBlank() } ?: messageId,
            conversationId = newMessage.conversationId ?: this.conversationId,
            chatMessageRole = newMessage.chatMessageRole ?: this.chatMessageRole,
            messageContentType = mergedContentType,
            isFinished = mergedIsFinished,
            index = newMessage.index ?: this.index,
            isFirstOfDay = newMessage.isFirstOfDay ?: this.isFirstOfDay,
            createTime = newMessage.createTime ?: this.createTime,
            sportReportContent = newMessage.sportReportContent ?: this.sportReportContent,
            generalMessageContent = mergedGeneralContent,
            replyMessageId = newMessage.replyMessageId ?: this.replyMessageId,
            userMessageContent = newMessage.userMessageContent ?: this.userMessageContent,
            systemNotificationContent = newMessage.systemNotificationContent ?: this.systemNotificationContent,
            cardMessageContent = newMessage.cardMessageContent ?: this.cardMessageContent,
            sportChartData = newMessage.sportChartData ?: this.sportChartData,
            errorContent = newMessage.errorContent ?: this.errorContent,
            source = newMessage.source ?: this.source,
            retryCount = newMessage.retryCount,
            referMessage = newMessage.referMessage ?: this.referMessage,
            localId = this.localId,
            localSequence = this.localSequence,
            isLocalDraft = newMessage.isLocalDraft,
            localFileName = newMessage.localFileName ?: this.localFileName,
            isLocalOnly = newMessage.isLocalOnly || this.isLocalOnly,
            chainOfThoughtDTO = mergedChainOfThoughtDto,
            thinking = mergedThinking,
            richContentDTO = mergedRichContent,
            displayStatus = newMessage.displayStatus ?: this.displayStatus
        )
    }

    // Prints a fixed subset of fields. Content is shown only for types 11, 21, 31 and 51, so other
    // types print content=null even when chart data exists.
    override fun toString(): String {
        return buildString {
            append("ChatMessage(")
            append("msgId='").append(messageId).append("', ")
            append("replyMsgId=").append(replyMessageId).append(",")
            append("localId=").append(localId).append(",")
            append("convId=").append(conversationId).append(", ")
            append("msgContentType=").append(messageContentType).append(", ")
            append("isFinished=").append(isFinished).append(", ")
            append("index=").append(index).append(", ")
            append("createTime=").append(createTime).append(", ")
            append("display=").append(displayStatus).append(", ")
            append("priority=").append(candidatePriority).append(", ")
            append("content=").append(when (messageContentType) {
                11 -> sportReportContent
                21 -> generalMessageContent
                31 -> userMessageContent
                51 -> cardMessageContent
                else -> null
            }).append(", ")
            append("thinking=").append(thinking).append(", ")
            append("richContent=")
            append(richContentDTO)
            append(", )")
        }
    }

    // Both factories give a new message a fresh localId and the current time as createTime.
    companion object MessageFactory {

        /**
         * 创建一个未完成的本地占位消息，预生成 localId。
         */
        fun createAssistantPlaceholder(conversationId: String?, replyToMessageId: String? = null, isLocalOnly: Boolean = false): ChatMessage {
            // Removing the dashes leaves the 32 hex digits of the random UUID.
            val localId = UUID.randomUUID().toString().replace("-", "")
            val now = System.currentTimeMillis()
            // messageId stays at its empty default, so isOlderVersionOf never rejects a merge into
            // this placeholder and the first merged message's id replaces the blank one. It starts
            // unfinished with an empty GeneralChat so that streamed content and reasoning can be
            // merged in.
            return ChatMessage(
                conversationId      = conversationId,
                chatMessageRole     = 2,
                messageContentType  = 21,
                isFinished          = false,
                createTime          = now,
                generalMessageContent = GeneralChat(content = null, reasoning = null),
                replyMessageId      = replyToMessageId,
                localId             = localId,
                isLocalDraft        = true,
                isLocalOnly         = isLocalOnly
            )
        }

        fun createUserMessage(
            conversationId: String?,
            content: String?,
            source: String?,
            referMessage: ReferMessage?,
            localFileName: String?,
            localThumbnail: String?,
            richContentDTO: List<RichContent>?
        ): ChatMessage {
            // The same dashless UUID serves as both messageId and localId until a merge brings in
            // a non-blank id.
            val localId = UUID.randomUUID().toString().replace("-", "")
            val userMessageContent = UserMessage(
                content = content,
                sendStatus = UserMessage.SendStatus.SENDING
            )
            val createTime = System.currentTimeMillis()

            // Role 1, type 31, already finished, with the user content marked SENDING.
            return ChatMessage(
                messageId = localId,
                conversationId = conversationId,
                chatMessageRole = 1,
                messageContentType = 31,
                isFinished = true,
                createTime = createTime,
                userMessageContent = userMessageContent,
                source = source,
                referMessage = referMessage,
                localId = localId,
                isLocalDraft = false,
                localFileName = localFileName,
                localThumbnail = localThumbnail,
                richContentDTO = richContentDTO
            )
        }
    }
}
