/*
 * Holds one card message read by Gson. Every field is optional, and the JSON key deeplink is
 * stored in link.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class CardMessage(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("tag")
    val tag: MessageTag? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("deeplink")
    val link: String? = null,
    @SerializedName("trackParams")
    val trackParams: String? = null,
) {
    /**
     * Prints content only as its length and leaves out trackParams, so long bodies and tracking
     * data stay out of the string.
     */
    override fun toString(): String =
        "CardMessage(" +
            "content=${content?.length}, title=$title, type=$type, tag=$tag, " +
            "subtitle=$subtitle, imageUrl=$imageUrl, link=$link)"
}
