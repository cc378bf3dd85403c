/*
 * Carries the detail fields of one route as Gson reads them: badge, climb, rates, description,
 * scenery image URLs, tag groups and a segment flag. Every field is nullable.
 */
package app.jalvenor

import com.google.gson.annotations.SerializedName

data class JalveNorDetail(
    @SerializedName("badgeContent")
    val badgeContent: String? = null,       // 角标内容
    @SerializedName("elevationGain")
    val elevationGain: Double? = null,      // 累计爬升
    @SerializedName("shadeRate")
    val shadeRate: Double? = null,          // 遮阴率
    @SerializedName("streetLampRate")
    val streetLampRate: Double? = null,     // 路灯率
    @SerializedName("envRateType")
    val envRateType: Int? = null,           // 环境比率类型
    @SerializedName("description")
    val description: String? = null,        // 简介
    @SerializedName("sceneryPicUrls")
    val sceneryPicUrls: List<String>? = null, // 路线景点图
    @SerializedName("detailTags")
    val detailTags: List<JalveNorDetailTag>? = null, // 路线细节标签
    @SerializedName("hasSegments")
    val hasSegments: Boolean? = null        // 是否有分段数据
) {
    /**
     * Returns a new instance that differs only in badgeContent and leaves the receiver unchanged.
     * The new instance shares the same list references as the receiver.
     */
    fun withBadgeContent(badgeContent: String?): JalveNorDetail = copy(badgeContent = badgeContent)
}
