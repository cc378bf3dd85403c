/*
 * Carries one optional text body that Gson reads from the JSON key content.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class TextContent(
    @SerializedName("content")
    val content: String? = null,
) {
    override fun toString(): String = "TextContent(content=$content)"
}
