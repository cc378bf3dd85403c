/*
 * Only content appears in toString; reasoning, isChitChat and intent are left out there, while the
 * data class still compares and hashes all four fields.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

/**
 * 通用聊天 Data。
 *
 * 包含 AI 回复内容（content），以及可选的内部推理（reasoning）。
 */
data class GeneralChat(
    /**
     * AI 回复的文本内容。
     */
    @SerializedName("content")
    val content: String? = null,

    /**
     * AI 的内部推理过程描述。
     */
    @SerializedName("reasoning")
    val reasoning: String? = null,

    /**
     * 是否为闲聊性质
     */
    @SerializedName("chitChat")
    val isChitChat: Boolean? = true,

    /**
     * 意图类型
     */
    @SerializedName("intent")
    val intent: Int? = 0,
) {
    /**
     * 内容超过 20 个字符时仅打印前后各 10 个字符，避免过长输出。
     */
    override fun toString(): String {
        val sb = StringBuilder(64)
        sb.append("GeneralChat{content=")
        val content = content
        // Content longer than 20 characters is cut. With 25 characters, indices 0 to 9 are
        // appended, then "...", then indices 15 to 24, so the middle 5 are dropped. Shorter
        // content is appended whole, and null prints as "null".
        if (content != null && content.length > 20) {
            sb.append(content, 0, 10)
            sb.append("...")
            sb.append(content, content.length - 10, content.length)
        } else { sb.append(content) }
        sb.append('}')
        return sb.toString()
    }
}
