/*
 * Gson-read tag with text, a color and a send status taken from the key send_status.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class MessageTag(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("send_status")
    private var sendStatus: SendStatus? = null,
) {
    /**
     * Gson matches these by constant name, so the JSON must carry SENDING, SENT or FAILED exactly.
     */
    enum class SendStatus {
        SENDING,
        SENT,
        FAILED,
    }

    override fun toString(): String =
        "Tag(content=$content, color=$color, sendStatus=$sendStatus)"
}
