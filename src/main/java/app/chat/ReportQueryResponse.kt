package app.chat

import app.chart.model.ChatMessage
import com.google.gson.annotations.SerializedName

/** 报告查询的返回数据 */
data class ReportQueryResponse(
    /** report 会话状态 */
    @SerializedName("reportStatus")
    var reportStatus: Int = 0,

    @SerializedName("messages")
    var messages: List<ChatMessage>? = null,

    @SerializedName("nextCursor")
    var nextCursor: String? = null,

    @SerializedName("isLast")
    var isLast: Boolean? = null
)
