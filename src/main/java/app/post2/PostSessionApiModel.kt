/*
 * Gson serializes this JSON form of a saved post session, writing each private field under its
 * annotated name.
 */
package app.post2

import com.google.gson.annotations.SerializedName

/**
 * Only equipmentId has a default, an empty string. Every other field must be passed.
 */
data class PostSessionApiModel(
    @SerializedName("noteId")
    private val noteId: String,
    @SerializedName("mood")
    private val moodEmoji: String?,
    @SerializedName("title")
    private val postTitle: String?,
    @SerializedName("content")
    private val postBody: String?,
    @SerializedName("equipmentId")
    private val equipmentId: String? = "",
    @SerializedName("picList")
    private val imageList: List<PostImageModel>?,
)
