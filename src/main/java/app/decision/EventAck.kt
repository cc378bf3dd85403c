package app.decision

import com.google.gson.annotations.SerializedName

/**
 * 商业事件上报响应
 * 描述服务端是否接收本次事件上报请求
 */
data class EventAck(
    @SerializedName("eventId") val eventId: String = "",
    @SerializedName("accepted") val accepted: Boolean = false
)
