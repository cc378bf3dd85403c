/*
 * Gson-mapped pair of a note ID and its cover image URL, both optional.
 */
package app.valleno.upload

import com.google.gson.annotations.SerializedName

data class ListNote(

    @SerializedName("noteId")
    val noteId: String? = null,

    @SerializedName("coverImgUrl")
    val coverImgUrl: String? = null
)
