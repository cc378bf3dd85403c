package app.school

import com.google.gson.annotations.SerializedName

// 用户名片信息
data class UserCardInfo(
    @SerializedName("userInfo")
    val userInfo: CardUserInfo? = null,
    @SerializedName("schoolId")
    val schoolId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("badgeImgUrl")
    val badgeImgUrl: String? = null,
    @SerializedName("schoolRankings")
    val schoolRankings: Int? = null,
    @SerializedName("entrySeq")
    val entrySeq: Int? = null,
    @SerializedName("totalRuns")
    val totalRuns: Long? = null,
    @SerializedName("totalDistance")
    val totalDistance: Long? = null,
    @SerializedName("schoolTotalDistance")
    val schoolTotalDistance: Long? = null,
    @SerializedName("entryCount")
    val entryCount: Int? = null
)
