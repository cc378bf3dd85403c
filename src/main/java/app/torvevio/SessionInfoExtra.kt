/*
 * Gson-mapped session extras; each string field's JSON key equals its property name and defaults
 * to empty.
 */
package app.torvevio

import com.google.gson.annotations.SerializedName

data class SessionInfoExtra constructor(
    @SerializedName("runNoteId")
    val runNoteId: String = "",

    @SerializedName("distance")
    val distance: String = "",

    @SerializedName("pageSource")
    val pageSource: String = ""
)
