/*
 * Describes a match card as Gson reads it: icon URLs, avatar strings, content text, a button name
 * with its link, a card link and cardType. Every field is nullable and defaults to null.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolMatchCard(
    @SerializedName("titleIconUrl") val titleIconUrl: String? = null,
    @SerializedName("periodIconUrl") val periodIconUrl: String? = null,
    @SerializedName("userAvatarList") val userAvatarList: List<String>? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("buttonName") val buttonName: String? = null,
    @SerializedName("buttonLinkUrl") val buttonLinkUrl: String? = null,
    @SerializedName("cardLinkUrl") val cardLinkUrl: String? = null,
    @SerializedName("cardType") val cardType: Int? = null
)
