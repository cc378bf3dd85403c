/*
 * Holds one school's ranking data for sharing, filled by Gson from the JSON keys named in
 * @SerializedName, with value-style toString, equals and hashCode.
 */
package app.share4

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a missing JSON key leaves it null; the totalDistance key
 * lands in schoolTotalDistance.
 */
class ShareSchoolRankInfo (
    //schoolRankings
    @SerializedName("schoolRankings")
    val schoolRankings: Int?= null,
    //entryCount
    @SerializedName("entryCount")
    val entryCount: Int?= null,
    //totalDistance
    @SerializedName("totalDistance")
    val schoolTotalDistance: Long?= null,
    //schoolId
    @SerializedName("schoolId")
    val schoolId: String? = null,
    //schoolName
    @SerializedName("schoolName")
    val schoolName: String? = null,
    @SerializedName("badgeImgUrl")
    val badgeImgUrl: String? = null
) {
    override fun toString(): String {
        return "ShareSchoolRankInfo(schoolId=${schoolId}, schoolName=${schoolName}, badgeImgUrl=${badgeImgUrl}, schoolRankings=${schoolRankings}, schoolTotalDistance=${schoolTotalDistance}, entryCount=${entryCount})"
    }

    /**
     * Two instances are equal when all six properties match, with null matching only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareSchoolRankInfo) return false

        if (schoolId != other.schoolId) return false
        if (schoolName != other.schoolName) return false
        if (badgeImgUrl != other.badgeImgUrl) return false
        if (schoolRankings != other.schoolRankings) return false
        if (schoolTotalDistance != other.schoolTotalDistance) return false
        if (entryCount != other.entryCount) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null property contributes 0, and the running value is multiplied by 31 before each
        // next field is added, so equal instances hash alike.
        var result = schoolId?.hashCode() ?: 0
        result = 31 * result + (schoolName?.hashCode() ?: 0)
        result = 31 * result + (badgeImgUrl?.hashCode() ?: 0)
        result = 31 * result + (schoolRankings?.hashCode() ?: 0)
        result = 31 * result + (schoolTotalDistance?.hashCode() ?: 0)
        result = 31 * result + (entryCount?.hashCode() ?: 0)
        return result
    }
}
