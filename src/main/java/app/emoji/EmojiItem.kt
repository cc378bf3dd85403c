/*
 * Gson model for one emoji; the JSON key fontSize fills size.
 */
package app.emoji

import com.google.gson.annotations.SerializedName

data class EmojiItem(
    @SerializedName("modTxt") var modTxt: String, 
    @SerializedName("fontSize") var size: Int,
    @SerializedName("unicode") var unicode: String
)
