package app.chat

import app.chart.model.ChatMessage
import com.google.gson.annotations.SerializedName

/** 洞察查询的返回数据 */
data class InsightQueryResponse (
    /** 洞察会话状态 */
    @SerializedName("insightStatus")
    val insightStatus: Int = 0,
    @SerializedName("messages")
    val messages: List<ChatMessage>? = null,
    /** 下一页游标 */
    @SerializedName("nextCursor")
    val nextCursor: String? = null,
    @SerializedName("isLast")
    val isLast : Boolean ?= true,
)
