/*
 * Gson-mapped request body pairing a primaryNoteId with secondaryNoteIds; defaults are an empty
 * string and an empty list, not null.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class SelectedSelsaRixRequest(
    @SerializedName("primaryNoteId") val primaryNoteId: String? = "",
    @SerializedName("secondaryNoteIds") val secondaryNoteIds: List<String>? = emptyList()
)
