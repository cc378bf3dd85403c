/*
 * Gson request body carrying one message id under the JSON key msgId.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class ActivateMessageRequest(
    @SerializedName("msgId")
    val msgId: String? = null
)
