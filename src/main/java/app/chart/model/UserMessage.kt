/*
 * Holds one user message with a mutable sending state that defaults to SENT. toString prints only
 * the content length, or null, so the message text never appears in that output.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

/**
 * 用户输入消息Data
 */
data class UserMessage(
    @SerializedName("content")
    val content: String? = null,

    /**
     * 消息发送状态：
     * - SENDING: 发送中
     * - SENT: 发送成功
     * - FAILED: 发送失败
     */
    @SerializedName("send_status")
    var sendStatus: SendStatus = SendStatus.SENT
) {
    override fun toString(): String {
        return "UserMessage(content=${content?.length})"
    }

    enum class SendStatus {
        SENDING,
        SENT,
        FAILED,
    }
}
