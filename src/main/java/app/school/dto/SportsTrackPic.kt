/*
 * Gson-mapped holder for one picture URL, null when the JSON omits it.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SportsTrackPic(
    @SerializedName("picUrl")
    val picUrl: String? = null
)
