package app.school

import com.google.gson.annotations.SerializedName

// 学校围栏气泡
data class SchoolFenceBubble(
    @SerializedName("schoolInfo")
    val schoolInfo: FenceSchoolInfo? = null,
    @SerializedName("schoolRankings")
    val schoolRankings: Int? = null,
    @SerializedName("schoolTotalDistance")
    val schoolTotalDistance: Long? = null,
    @SerializedName("entryCount")
    val entryCount: Int? = null
)
