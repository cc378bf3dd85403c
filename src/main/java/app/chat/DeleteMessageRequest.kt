/*
 * Gson request body holding two optional UUID strings, conversationUuid and messageUuid.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class DeleteMessageRequest(
    @SerializedName("conversationUuid")
    val conversationUuid: String? = null,
    @SerializedName("messageUuid")
    val messageUuid: String? = null
)
