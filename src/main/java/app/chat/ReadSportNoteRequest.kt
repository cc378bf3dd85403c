/*
 * Gson request body naming a note; mode defaults to "query".
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class ReadSportNoteRequest (
    @SerializedName("noteId")
    val noteId: String? = null,

    @SerializedName("mode")
    val mode: String? = "query"
)
