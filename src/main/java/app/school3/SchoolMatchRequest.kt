/*
 * Parameters passed to getSchoolMatch: a school id and match date, both non-null.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolMatchRequest(
    @SerializedName("schoolId")
    val schoolId: String,
    @SerializedName("matchDate")
    val matchDate: Long,
)
