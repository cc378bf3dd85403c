/*
 * Carries an optional school id and a match date that defaults to 0, not null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SchoolActivityRequest(
    @SerializedName("schoolId") val schoolId: String? = null,
    @SerializedName("matchDate") val matchDate: Long? = 0,
)
