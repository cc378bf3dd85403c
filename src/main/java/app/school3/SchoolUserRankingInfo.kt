/*
 * Gson model of one user's school ranking entry, with run and gif info.
 */
package app.school3

import app.school.SchoolUser
import com.google.gson.annotations.SerializedName

/**
 * The JSON key selfFlag fills the self property.
 */
data class SchoolUserRankingInfo(
    @SerializedName("schoolUser") val schoolUser: SchoolUser? = null,
    @SerializedName("gifInfo") val gifInfo: GifInfo? = null,
    @SerializedName("runInfo") val runInfo: RunInfo? = null,
    @SerializedName("selfFlag") val self: Boolean? = null
)
