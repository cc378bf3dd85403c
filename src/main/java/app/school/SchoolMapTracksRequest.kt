/*
 * Gson request for map tracks; none of the three fields has a default, so callers must supply
 * each.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolMapTracksRequest(
    @SerializedName("schoolId")
    private val schoolId: String,
    @SerializedName("location")
    private val location: LocationPoint,
    @SerializedName("radiusM")
    private val radiusM: Int
)
