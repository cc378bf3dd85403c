/*
 * Holds a quoted-message reference read by Gson, with a check for an empty reference and a copy
 * helper that sets the deleted flag.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

/**
 * 引用消息
 */
data class ReferMessage(
    @SerializedName("messageUuid")
    val messageId: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("referenceDeleted")
    val referenceDeleted: Boolean? = null,
) {
    fun isEmpty(): Boolean {
        return messageId.isNullOrEmpty() && message.isNullOrEmpty()
    }

    companion object {
        /**
         * The copy keeps only messageId and the new flag, so message falls back to null.
         */
        fun ReferMessage.withReferenceDeleted(referenceDeleted: Boolean?): ReferMessage {
            return ReferMessage(
                messageId = this.messageId,
                referenceDeleted = referenceDeleted,
            )
        }

    }
}
