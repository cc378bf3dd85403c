/*
 * Gson paging request: conversationId is sent as conversationUuid, focusId as msgId, and pageSize
 * defaults to 20.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class GetChatListRequest(
    @SerializedName("conversationUuid")
    val conversationId: String? = null,
    @SerializedName("pageSize")
    val pageSize: Int = 20,
    @SerializedName("cursor")
    val cursor: String? = null,
    @SerializedName("msgId")
    val focusId: String? = null
)
