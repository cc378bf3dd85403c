/*
 * Gson-mapped pair of run note id and distance, both kept as strings.
 */
package app.cache2

import com.google.gson.annotations.SerializedName

data class RunningInfo(
    @SerializedName("runNoteId")
    val runNoteId: String = "",

    @SerializedName("distance")
    val distance: String = ""
)
