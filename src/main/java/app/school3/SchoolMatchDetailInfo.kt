/*
 * Holds one school's details in a school match as JSON read by Gson: each key is mapped by its
 * SerializedName, and every field is nullable, so readers must handle a missing value.
 */
package app.school3

import app.school.SchoolPoint
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key absent from the JSON keeps its default: totalRunUsers
 * and totalGifts fall back to 0 and all the others to null. An explicit JSON null still yields
 * null.
 */
data class SchoolMatchDetailInfo(
    @SerializedName("schoolId")
    val schoolId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("badgeImgUrl")
    val badgeImgUrl: String? = null,
    @SerializedName("totalDistance")
    val totalDistance: Long? = null,
    @SerializedName("rankings")
    val rankings: Int? = null,
    @SerializedName("rankingTrend")
    val rankingTrend: Int? = null,
    @SerializedName("point")
    val point: SchoolPoint? = null,
    @SerializedName("luckySchoolCount")
    val luckySchoolCount: Int? = null,
    @SerializedName("hasAwardUserCount")
    val hasAwardUserCount: Int? = null,
    @SerializedName("currSchoolHasAwardUserCount")
    val currSchoolHasAwardUserCount: Long? = null,
    @SerializedName("currSchoolTotalDistance")
    val currSchoolTotalDistance: Long? = null,
    @SerializedName("totalRunUsers")
    val totalRunUsers: Long? = 0,
    @SerializedName("totalGifts")
    val totalGifts: Long? = 0,
    @SerializedName("schoolDynamicInfoList")
    val schoolDynamicInfoList: List<SchoolUserDynamicInfo>? = null,
)
