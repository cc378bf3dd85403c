package app.chat

import app.chart.model.ReferMessage
import app.chart.model.RichContent
import app.location4.Location2
import com.google.gson.annotations.SerializedName

/** send 接口请求体 */
data class SendChatMessageRequest(
    @SerializedName("messageUuid")
    val messageId: String? = null,
    /** 对话唯一标识 */
    @SerializedName("conversationUuid")
    val conversationId: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("chatScene")
    val chatScene: String? = "chat_box",
    @SerializedName("noteId")
    val noteId: String? = null,
    /** 消息创建时间 */
    @SerializedName("createTime")
    val createTime: Long? = null,
    @SerializedName("retryCount")
    val retryCount: Int? = null,
    @SerializedName("source")
    val source: String? = null,
    /** 地址信息 */
    @SerializedName("geoLocation")
    val geoLocation: Location2? = null,
    /** 引用消息 */
    @SerializedName("referMessage")
    val referMessage: ReferMessage? = null,
    /** 富文本列表 */
    @SerializedName("richContents")
    val richContents: List<RichContent>? = null,
    /** 隐藏查询参数 */
    @SerializedName("hiddenQuery")
    val hiddenQuery: String? = null
)
