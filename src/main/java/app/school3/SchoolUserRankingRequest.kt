/*
 * Request body for one school's user ranking. It has hand-written equals, hashCode and toString
 * that use the four constructor fields plus activityNum.
 */
package app.school3

import com.google.gson.annotations.SerializedName
import hash.HashCombiner

/**
 * data class = SchoolUserRankingRequest
 */
class SchoolUserRankingRequest(
    @SerializedName("schoolId") val schoolId: String,
    @SerializedName("matchDate") val matchDate: Long? = 0L,
    @SerializedName("limit") val limit: Int = 0,
    @SerializedName("periodType") val periodType: Int = 0
) {

    /**
     * This is not a constructor parameter, so instances built in code keep 0. It still counts in
     * equality, hashing and toString.
     */
    @SerializedName("activityNum")
    val activityNum: Int = 0
    override fun hashCode(): Int {
        // First computes (schoolId hash * 31 + matchDate hash) * 31, where a null matchDate hashes
        // to 0. It folds in limit and then periodType through HashCombiner.combineHash, then adds
        // activityNum's hash. The five fields match those compared in equals.
        return activityNum.hashCode() +
            HashCombiner.combineHash(
                periodType,
                HashCombiner.combineHash(
                    limit,
                    (schoolId.hashCode() * 31 + matchDate.hashCode()) * 31,
                    31
                ),
                31
            )
    }

    override fun toString(): String =
        "SchoolUserRankingRequest(schoolId=$schoolId, matchDate=$matchDate, limit=$limit, periodType=$periodType, activityNum=$activityNum)"

    override fun equals(other: Any?): Boolean =
        if (this === other) true
        else if (other !is SchoolUserRankingRequest) false
        else {
            schoolId == other.schoolId &&
                matchDate == other.matchDate &&
                limit == other.limit &&
                periodType == other.periodType &&
                activityNum == other.activityNum
        }
}
