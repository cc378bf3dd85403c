/*
 * Top-level emoji payload: grouped emoji lists plus a signMd5 string.
 */
package app.emoji

import com.google.gson.annotations.SerializedName

data class EmojiResponse(
    @SerializedName("emojiWrapList") var emojiWrapDtoList: MutableList<EmojiWrapDto>,
    @SerializedName("signMd5") var signMd5: String
)
