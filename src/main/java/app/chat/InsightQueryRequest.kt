package app.chat

import com.google.gson.annotations.SerializedName

/** 洞察查询请求 JSON。 */
data class InsightQueryRequest (
    @SerializedName("insightId")
    val insightId: String?,
    @SerializedName("pageSize")
    private val pageSize: Int = 20,
    @SerializedName("cursor")
    val cursor: String?
)
