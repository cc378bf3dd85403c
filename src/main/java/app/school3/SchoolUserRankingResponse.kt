/*
 * Wraps a nullable list of user rankings whose default is an empty list.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolUserRankingResponse(@SerializedName("userRankingList") val userRankingList: List<UserRanking>? = emptyList<UserRanking>())
