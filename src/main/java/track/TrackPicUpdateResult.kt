package track

import com.google.gson.annotations.SerializedName

/**
 * Reply of the track picture update (/quidd/sport/track/pic/update): the note, its picture's url
 * and the note's image items, each with its type and url.
 */
data class TrackPicUpdateResult(
    @SerializedName("noteId") val noteId: String?,
    @SerializedName("picUrl") val picUrl: String?,
    @SerializedName("items") val items: List<Item>?,
) {
    data class Item(
        @SerializedName("type") val type: Int,
        @SerializedName("picUrl") val picUrl: String?,
    )
}
