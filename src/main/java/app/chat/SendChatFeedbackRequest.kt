/*
 * Gson request body for message feedback; its conversationId and messageId properties serialize as
 * conversationUuid and messageUuid.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class SendChatFeedbackRequest(
    @SerializedName("conversationUuid")
    val conversationId: String? = null,
    @SerializedName("messageUuid")
    val messageId: String? = null,
    @SerializedName("feedbackType")
    val feedbackType: Int? = null
)
