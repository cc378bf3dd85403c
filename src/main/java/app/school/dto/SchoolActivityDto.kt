/*
 * Gson-mapped school activity response bundling activity details, match info, splash data and a
 * few scalar settings. Every parameter has a default, so Gson builds it through the no-argument
 * constructor.
 */
package app.school.dto

import app.school3.SchoolMatchInfo
import com.google.gson.annotations.SerializedName

data class SchoolActivityDto(
    @SerializedName("activityInfo") val activityInfo: SchoolActivityInfo? = null,
    @SerializedName("schoolMatchInfo") val schoolMatchInfo: SchoolMatchInfo? = null,
    @SerializedName("activityStage") val activityStage: Int? = -1,
    @SerializedName("activityNum") val activityNum: Int? = 3,
    @SerializedName("rnVersion") val rnVersion: String? = null,
    @SerializedName("rewardSplashRedirectUrl") val rewardSplashRedirectUrl: String? = null,
    @SerializedName("luckySplash") val luckySplash: SplashInfo? = null
) {
    override fun toString(): String = """SchoolActivityDto(activityInfo=$activityInfo, schoolMatchInfo=$schoolMatchInfo, activityStage=$activityStage, activityNum=$activityNum, rnVersion=$rnVersion, rewardSplashRedirectUrl=$rewardSplashRedirectUrl, luckySplash=$luckySplash)"""
}
