/*
 * One group of EmojiItem entries, tagged with an integer type.
 */
package app.emoji

import com.google.gson.annotations.SerializedName

data class EmojiWrapDto(
    @SerializedName("emojiList") var emojiList: MutableList<EmojiItem>,
    @SerializedName("type") var type: Int
)
