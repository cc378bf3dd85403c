/*
 * One school title entry with an icon, text, a merged icon and an optional redirect link.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolTitleList(
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("text")
    val text: String = "",
    @SerializedName("mergeIconUrl")
    val mergeIconUrl: String = "",
    @SerializedName("redirectUrl")
    val redirectUrl: String? = null
)
