package app.school

import com.google.gson.annotations.SerializedName

/**
 *  学校跑步信息的返回数据类。
 *
 *  字段：
 *  - totalDistance: 累计距离
 *  - schoolTotalDistance: 学校累计距离
 *  - schoolCount: 学校数量
 *  - luckySchoolCount: 幸运学校数量
 *  - winUserCount: 中奖人数
 *  - luckyNumber: 幸运数字
 *
 *  所有字段可能为空 (nullable)。
 */
data class SchoolRunInfoResponse(
    @SerializedName("totalDistance")
    val totalDistance: Long? = 0,
    @SerializedName("schoolTotalDistance")
    val schoolTotalDistance: Long? = totalDistance,
    @SerializedName("schoolCount")
    val schoolCount: Int? = 0,
    @SerializedName("luckySchoolCount")
    val luckySchoolCount: Int? = 0,
    @SerializedName("winUserCount")
    val winUserCount: Int? = 0,
    @SerializedName("luckyNumber")
    val luckyNumber: Int? = 0,
)
