/*
 * Splash data from JSON: link and image URLs, school name, schoolRankings number and user ID, all
 * nullable. The first three are val; the last four are var and can be reassigned after parsing.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SplashInfo(
    @SerializedName("allUsersSplashLink")
    val allUsersSplashLink: String? = null,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null,
    @SerializedName("schoolRankingsUrl")
    val schoolRankingsUrl: String? = null,
    @SerializedName("badgeImgUrl")
    var badgeImgUrl: String? = null,
    @SerializedName("schoolName")
    var schoolName: String? = null,
    @SerializedName("schoolRankings")
    var schoolRankings: Int? = null,
    @SerializedName("userId")
    var userId: String? = null,
)
