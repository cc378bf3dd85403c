package app.school

import com.google.gson.annotations.SerializedName

/**
 *  学校统计信息的数据类。
 *
 *  包含学校的基本信息、累计距离、排名、排名变化和积点信息。
 *
 *  字段:
 *  - schoolId: 学校 ID
 *  - name: 学校名称
 *  - badgeImgUrl: 学校徽章图片 URL
 *  - totalDistance: 累计距离
 *  - rankings: 当前排名
 *  - rankingTrend: 排名变化趋势
 *  - point: 积点信息
 *
 * 所有字段均可能为空 (nullable)。
 */
data class SchoolStatInfo(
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
)
