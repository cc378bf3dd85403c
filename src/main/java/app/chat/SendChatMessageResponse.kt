package app.chat

import app.chart.model.ChatMessage
import com.google.gson.annotations.SerializedName

/** send 接口的返回数据 */
data class SendChatMessageResponse(
    @SerializedName("userMessage")
    val message: ChatMessage? = null
)
