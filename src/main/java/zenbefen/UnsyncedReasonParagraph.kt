/*
 * Gson-mapped paragraph text with a style that defaults to "normal".
 */
package zenbefen

import com.google.gson.annotations.SerializedName

data class UnsyncedReasonParagraph(
    @SerializedName("text") val text: String? = null,
    @SerializedName("style") val style: String? = "normal",
)
