package app.post

import com.google.gson.annotations.SerializedName

/**
 * Body of the track picture update (/quidd/sport/track/pic/update): the note whose track picture
 * changes, the new picture and the note's images.
 */
data class TrackPicRequest(
    @SerializedName("noteId") val noteId: String,
    @SerializedName("trackPic") val trackPic: TrackPic,
    @SerializedName("images") val images: List<*>
)

/** A track picture: its uploaded file key and its picture type. */
data class TrackPic(
    @SerializedName("fileKey") val fileKey: String,
    @SerializedName("type") val type: Int
)
