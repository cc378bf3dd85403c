/*
 * JSON "sportNoteList" fills sportsNoteList, a list of SelsaRix that defaults to empty.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class DuplicateSelsaRixDto(
    @SerializedName("sportNoteList") val sportsNoteList: List<SelsaRix>? = emptyList()
)
